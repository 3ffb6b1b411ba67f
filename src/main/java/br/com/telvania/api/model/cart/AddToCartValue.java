/*
 * Cart contents returned after an item is added: a total, the item list, the product just added,
 * and price and payment texts, all filled by Gson from the response JSON.
 */
package br.com.telvania.api.model.cart;

import br.com.telvania.api.model.product.Product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddToCartValue implements Serializable {

    private int total;
    /**
     * Typed as Object, so whatever JSON shape arrives is kept; callers must check the runtime type
     * before casting it.
     */
    private Object remaining;
    private List<CartItem> items;
    /**
     * Gson fills this from the JSON key last_added rather than from the field name.
     */
    @SerializedName("last_added")
    private Product lastAdded;
    private String payment_condition;
    /**
     * Kept as the string the server sends; nothing in this class parses it into a number.
     */
    private String subtotal;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getRemaining() {
        return remaining;
    }

    public void setRemaining(Object remaining) {
        this.remaining = remaining;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    public Product getLastAdded() {
        return lastAdded;
    }

    public void setLastAdded(Product lastAdded) {
        this.lastAdded = lastAdded;
    }

    public String getPayment_condition() {
        return payment_condition;
    }

    public void setPayment_condition(String payment_condition) {
        this.payment_condition = payment_condition;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }
}
