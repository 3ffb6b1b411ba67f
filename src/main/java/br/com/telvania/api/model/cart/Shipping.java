package br.com.telvania.api.model.cart;

import java.io.Serializable;

/**
 * Freight quote of one seller for the cart: seller name and id, price and delivery time as the
 * server writes them.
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
