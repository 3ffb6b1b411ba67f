/*
 * View callbacks for an order summary screen: product, discount, coupon, seller shipping and total
 * values arrive as strings, and the address arrives as a model.
 */
package br.com.telvania.mvp;

import br.com.telvania.api.model.address.ShippingAddress;

public interface BaseOrderContract extends BaseViewContract {

    void addProductValues(String productValues);

    void showCheckoutTotal(String totalValue);

    void addDiscount(String discount);

    void addShippingSellerValues(String text, String sellerValues);

    void addCoupon(String coupon);

    void showShippingAddress(ShippingAddress shippingAddress);
}
