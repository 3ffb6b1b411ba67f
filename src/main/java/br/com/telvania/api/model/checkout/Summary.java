/*
 * Order summary for checkout: totals, shipping price, points, gift pack price, discounts, the
 * delivery address and the ordered items. Several values come in pairs, a plain one and an ncard_
 * one (total, shipping price, points), and money values stay as the strings the server formats.
 */
package br.com.telvania.api.model.checkout;

import br.com.telvania.api.model.address.ShippingAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Summary implements Serializable {

    /**
     * These fields carry no SerializedName, so under Gson's default naming their JSON keys match
     * the field names exactly, underscores included.
     */
    private String total;
    private String ncard_total;
    /**
     * Int points stay 0 when the JSON omits them, since Gson leaves an absent primitive field at
     * its default.
     */
    private int ncard_multiplus_points;
    private String shipping_price;
    private String ncard_shipping_price;
    private int multiplus_points;
    /**
     * Nested address object; remains null when the JSON does not include it.
     */
    private ShippingAddress delivery_address;
    private String gift_pack_price;
    /**
     * Starts as an empty list, so a new instance returns an empty list instead of null until the
     * setter replaces it.
     */
    private List<OrderItem> order_items = new ArrayList<>();
    /**
     * Discount strings are kept as sent; nothing in this class subtracts them from total.
     */
    private String discount_value;
    private String cupon_discount_value;
    private String ncard_saving;


    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getNcard_total() {
        return ncard_total;
    }

    public void setNcard_total(String ncard_total) {
        this.ncard_total = ncard_total;
    }

    public String getGift_pack_price() {
        return gift_pack_price;
    }

    public void setGift_pack_price(String gift_pack_price) {
        this.gift_pack_price = gift_pack_price;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public ShippingAddress getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(ShippingAddress delivery_address) {
        this.delivery_address = delivery_address;
    }

    public List<OrderItem> getOrder_items() {
        return order_items;
    }

    public void setOrder_items(List<OrderItem> order_items) {
        this.order_items = order_items;
    }

    public String getCupon_discount_value() {
        return cupon_discount_value;
    }

    public void setCupon_discount_value(String cupon_discount_value) {
        this.cupon_discount_value = cupon_discount_value;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public String getNcard_shipping_price() {
        return ncard_shipping_price;
    }

    public void setNcard_shipping_price(String ncard_shipping_price) {
        this.ncard_shipping_price = ncard_shipping_price;
    }

    public int getMultiplus_points() {
        return multiplus_points;
    }

    public void setMultiplus_points(int multiplus_points) {
        this.multiplus_points = multiplus_points;
    }

    public String getNcard_saving() {
        return ncard_saving;
    }

    public void setNcard_saving(String ncard_saving) {
        this.ncard_saving = ncard_saving;
    }

    public int getNcard_multiplus_points() {
        return ncard_multiplus_points;
    }

    public void setNcard_multiplus_points(int ncard_multiplus_points) {
        this.ncard_multiplus_points = ncard_multiplus_points;
    }
}
