package br.com.telvania.api.model.order;

import br.com.telvania.api.model.address.ShippingAddress;

import java.io.Serializable;
import java.util.List;

/**
 * A placed order: number, date, status, payment type, address, products, the freight of each
 * seller and the money values as the server writes them.
 */
public class OrderItem implements Serializable {

    private String id;
    private String submitted_date;
    private StatusItem orderStatus;
    private String payment_type;
    private ShippingAddress shipping_address;
    private List<ProductOrder> products;
    private List<Shipping> shippings;
    private String giftCertificateTotal;
    private String discount;
    private String total;

    public String getId() {
        return id;
    }

    public String getsubmitted_date() {
        return submitted_date;
    }

    public StatusItem getOrderStatus() {
        return orderStatus;
    }

    public String getpayment_type() {
        return payment_type;
    }

    public ShippingAddress getshipping_address() {
        return shipping_address;
    }

    public List<ProductOrder> getProducts() {
        return products;
    }

    public List<Shipping> getShippings() {
        return shippings;
    }

    public String getGiftCertificateTotal() {
        return giftCertificateTotal;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTotal() {
        return total;
    }
}
