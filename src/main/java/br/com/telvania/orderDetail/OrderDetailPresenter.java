/*
 * Turns one OrderItem into a fixed sequence of view calls: title, status and optional status
 * button, date, address, coupon and discount rows, one fee row per shipping, then products with
 * dividers, subtotal, payment type and total. The products subtotal is summed from each product's
 * price subtotal, parsed by Utils, then formatted back into a string. Shippings are indexed by
 * seller id so each product is rendered with its seller's shipping. Each helper method wraps one
 * static utility call in an instance method.
 */
package br.com.telvania.orderDetail;

import br.com.telvania.R;
import br.com.telvania.api.model.order.OrderItem;
import br.com.telvania.api.model.order.ProductOrder;
import br.com.telvania.api.model.order.Shipping;
import br.com.telvania.api.model.order.TrackingStatus;
import br.com.telvania.order.TrackingStatusUtils;
import br.com.telvania.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class OrderDetailPresenter {

    private OrderDetailContract.View view;
    /**
     * Running sum of product subtotals, reset at the start of each parseOrder call so that
     * repeated calls do not accumulate.
     */
    private double totalProducts;

    public OrderDetailPresenter(OrderDetailContract.View view) {
        this.view = view;
    }

    public void parseOrder(OrderItem orderItem) {
        if (orderItem != null) {
            totalProducts = 0;

            view.showActionBarTitle(view.getContext().getString(R.string.order_detail_activity_title_prefix, orderItem.getId()));
            if (orderItem.getOrderStatus() != null) {
                // The status id is a string parsed with Integer.valueOf, so a non-numeric id
                // throws NumberFormatException.
                TrackingStatus trackingStatus = getTrackingStatus(orderItem.getOrderStatus().getId());
                view.showOrderDetailsStatus(orderItem.getOrderStatus().getStatus(), trackingStatus.getColor());

                // Billet awaiting payment (status 10) or approved credit card payment (status 12)
                if (orderItem.getpayment_type().equalsIgnoreCase(view.getContext().getString(R.string.order_detail_billet)) && trackingStatus.getId() == 10) {
                    // The %s is filled with the order id; for example, order "123" gives the
                    // default_https string followed by "/checkout/boletoPopup.jsp?orderId=123".
                    String urlBoleto = view.getContext().getString(R.string.default_https) + "/checkout/boletoPopup.jsp?orderId=%s";
                    String billetUrl = String.format(urlBoleto, orderItem.getId());
					view.showStatusButton(R.string.order_detail_see_billet, true, billetUrl);
                } else if (orderItem.getpayment_type().equalsIgnoreCase(view.getContext().getString(R.string.order_detail_credit_card)) && trackingStatus.getId() == 12) {
					view.showStatusButton(R.string.order_detail_payment_detail, false, null);
                }
            }

            view.showOrderDetailsDate(view.getContext().getString(R.string.order_text_label_date, orderItem.getsubmitted_date()));

            view.showShippingAddress(orderItem.getshipping_address());

            //Add gift certificate if exists
            if (!Utils.isNullOrEmpty(orderItem.getGiftCertificateTotal()) && !orderItem.getGiftCertificateTotal().equals(view.getContext().getString(R.string.cart_shipping_zero_value))) {
				view.addCoupon("- " + orderItem.getGiftCertificateTotal());
            }

            //Add discount if exists
            if (!Utils.isNullOrEmpty(orderItem.getDiscount()) && !orderItem.getDiscount().equals(view.getContext().getString(R.string.cart_shipping_zero_value))) {
				view.addDiscount("- " + orderItem.getDiscount());
            }


            List<ProductOrder> productOrders = orderItem.getProducts();
            // A later shipping with the same seller id replaces the earlier one. Shippings with a
            // null seller id still get a fee row but can never be matched to a product.
            HashMap<Integer, Shipping> shippingsGrouped = createShippingsGrouped();
            //Add all shippings
            for (Shipping shipping : orderItem.getShippings()) {
                if (shipping.getSellerId() != null) {
                    shippingsGrouped.put(Integer.valueOf(shipping.getSellerId()), shipping);
                }
				view.addShippingSellerValues(shipping.getSeller(), shipping.getPrice());
            }

            for (int i = 0; i < productOrders.size(); i++) {
                ProductOrder productOrder = productOrders.get(i);

                if (productOrder.getPrice() != null) {
                    // A product without a price adds nothing to the subtotal.
                    totalProducts += transformPriceToDouble(productOrder.getPrice().getSubtotal());
                }

                // A product without a seller is not rendered but still gets a divider.
                if (productOrder.getSeller() != null) {
					view.addProduct(shippingsGrouped.get(Integer.valueOf(productOrder.getSeller().getId())), productOrder);
                }

				// True only at the last index; for example, 3 products give false, false, true.
				view.addDivider(i == productOrders.size() - 1);
            }

			// Added after the loop because the subtotal is known only once every product has been
			// summed; the activity then places the row at the top.
			view.addProductValues(transformPriceToString(totalProducts));
			view.showPaymentType(orderItem.getpayment_type());
            view.showCheckoutTotal(orderItem.getTotal());
        }
    }

    public HashMap<Integer, Shipping> createShippingsGrouped() {
        return new HashMap<>();
    }

    public double transformPriceToDouble(String subTotal) {
        return Utils.transformPriceToDouble(subTotal, view.getContext());
    }

    public TrackingStatus getTrackingStatus(String orderItemId) {
        // Receives the order status id from parseOrder; Integer.valueOf throws
        // NumberFormatException for non-numeric input.
        return TrackingStatusUtils.getStatusById("", Integer.valueOf(orderItemId));
    }

    public String transformPriceToString(double totalProducts) {
        return Utils.transformPriceToString(totalProducts, view.getContext());
    }

}
