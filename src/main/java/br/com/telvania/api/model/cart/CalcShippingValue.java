/*
 * Shipping quote for the cart: the zip code, a calculated flag, a single price and time, the list
 * of shipping options and a ShippingTotal breakdown. Extending the empty CalcShippingNull lets it
 * stand wherever that type is expected.
 */
package br.com.telvania.api.model.cart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalcShippingValue extends CalcShippingNull {
    private boolean multiple;
    private String multiple_message;
    private String discount;
    private String zipCode;
    private boolean calculate;
    /**
     * Gson fills this from the JSON key shipping_seller rather than seller.
     */
    @SerializedName("shipping_seller")
    private String seller;
    private String shipping_price;
    private String shipping_time;
    /**
     * Package-private, unlike the other fields, so code in this package can reach it directly as
     * well as through getShippings.
     */
    List<Shipping> shippings;

    /**
     * Whole-cart totals; ShippingTotal holds the individual price strings.
     */
    private ShippingTotal total;

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    /**
     * Accessor names keep the fields' underscores and so break the usual getXxx pattern; Gson
     * reads the fields by reflection, not these methods.
     */
    public String getmultiple_message() {
        return multiple_message;
    }

    public void setmultiple_message(String multiple_message) {
        this.multiple_message = multiple_message;
    }

    public String getshipping_price() {
        return shipping_price;
    }

    public void setshipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public String getshipping_time() {
        return shipping_time;
    }

    public void setshipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public ShippingTotal getTotal() {
        return total;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setTotal(ShippingTotal total) {
        this.total = total;
    }

    public boolean isCalculate() {
        return calculate;
    }

    public void setCalculate(boolean calculate) {
        this.calculate = calculate;
    }

    public List<Shipping> getShippings() {
        return shippings;
    }

    public void setShippings(List<Shipping> shippings) {
        this.shippings = shippings;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }
}
