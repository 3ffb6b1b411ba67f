/*
 * One product line shown with a shipping option: name, thumbnail, promo label, two prices and a
 * presale message, all kept as strings.
 */
package br.com.telvania.api.model.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingItem implements Serializable {

    private String name;
    private String thumb;
    /**
     * The three camelCase fields marked with SerializedName are filled from snake_case keys:
     * promo_label, ncard_price and presale_message.
     */
    @SerializedName("promo_label")
    private String promoLabel;
    private String price;
    /**
     * A second price alongside price, kept as the sent string with no parsing; nothing in this
     * class chooses between the two.
     */
    @SerializedName("ncard_price")
    private String ncardPrice;

    @SerializedName("presale_message")
    private String presaleMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPromoLabel() {
        return promoLabel;
    }

    public void setPromoLabel(String promoLabel) {
        this.promoLabel = promoLabel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNcardPrice() {
        return ncardPrice;
    }

    public void setNcardPrice(String ncardPrice) {
        this.ncardPrice = ncardPrice;
    }

    public String getPresaleMessage() {
        return presaleMessage;
    }

    public void setPresaleMessage(String presaleMessage) {
        this.presaleMessage = presaleMessage;
    }
}
