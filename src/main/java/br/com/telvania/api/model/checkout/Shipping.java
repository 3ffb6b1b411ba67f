package br.com.telvania.api.model.checkout;

import java.io.Serializable;
import java.util.List;

/**
 * Delivery group of one seller at checkout: the seller, the items it ships and the freight
 * options to choose from.
 */
public class Shipping implements Serializable {

    private String sellerId;
    private String shippingSeller;
    private List<ShippingItem> shippingItems;
    private List<ShippingOption> shippingOptions;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getShippingSeller() {
        return shippingSeller;
    }

    public List<ShippingItem> getShippingItems() {
        return shippingItems;
    }

    public List<ShippingOption> getShippingOptions() {
        return shippingOptions;
    }
}
