package br.com.telvania.api.model.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One freight choice. value is the option code sent back when it is chosen; schedule is present
 * only for options delivered on a chosen date and shift.
 */
public class ShippingOption implements Serializable {

    private String value;
    private String name;
    private String price;
    @SerializedName("ncard_price")
    private String ncardPrice;
    private String eta;
    private boolean selected;
    private ShippingSchedule schedule;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNcardPrice() {
        return ncardPrice;
    }

    public String getEta() {
        return eta;
    }

    public boolean isSelected() {
        return selected;
    }

    public ShippingSchedule getSchedule() {
        return schedule;
    }
}
