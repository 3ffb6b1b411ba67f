package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * The freight the user picked for one seller, kept on the device. The schedule indexes point into
 * the option's dates and shifts; -1 means none picked.
 */
public class SelectedShippingOption implements Serializable {

    private String sellerId;
    private String sellerName;
    private ShippingOption shipping;
    private int scheduleDateSelected = -1;
    private int scheduleShiftSelected = -1;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public ShippingOption getShipping() {
        return shipping;
    }

    public void setShipping(ShippingOption shipping) {
        this.shipping = shipping;
    }

    public int getScheduleDateSelected() {
        return scheduleDateSelected;
    }

    public void setScheduleDateSelected(int scheduleDateSelected) {
        this.scheduleDateSelected = scheduleDateSelected;
    }

    public int getScheduleShiftSelected() {
        return scheduleShiftSelected;
    }

    public void setScheduleShiftSelected(int scheduleShiftSelected) {
        this.scheduleShiftSelected = scheduleShiftSelected;
    }
}
