/*
 * Price breakdown for a shipping quote, holding the actual price, original price, saving and
 * payment condition as strings. The getters for original_price and saving are declared to return
 * Object, so callers must cast the result to String.
 */
package br.com.telvania.api.model.cart;

public class ShippingTotal {
    private String actual_price;
    private String original_price;
    private String saving;
    private String payment_condition;

    public String getactual_price() {
        return actual_price;
    }

    public void setactual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public Object getoriginal_price() {
        return original_price;
    }

    public void setoriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getpayment_condition() {
        return payment_condition;
    }

    public void setpayment_condition(String payment_condition) {
        this.payment_condition = payment_condition;
    }

    public Object getSaving() {
        return saving;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }
}
