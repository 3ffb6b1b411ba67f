/*
 * Holds an ordered product's unit price and subtotal as unparsed strings. No arithmetic links the
 * two here, so the subtotal is whatever the source supplied.
 */
package br.com.telvania.api.model.order;

import java.io.Serializable;

public class PriceOrderProduct implements Serializable {

    private String unit_price;
    private String subtotal;

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getunit_price() {
        return unit_price;
    }

    public void setunit_price(String unit_price) {
        this.unit_price = unit_price;
    }
}
