package br.com.telvania.api.model.order;

import java.io.Serializable;

/**
 * Freight of one seller in an order.
 */
public class Shipping implements Serializable {

    private String sellerId;
    private String seller;
    private String price;
    private String eta;

    public String getSellerId() {
        return sellerId;
    }

    public String getSeller() {
        return seller;
    }

    public String getPrice() {
        return price;
    }

    public String getEta() {
        return eta;
    }
}
