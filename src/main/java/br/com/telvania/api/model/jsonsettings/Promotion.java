/*
 * Carries one promotion's start date, end date, target URL and banner as plain strings, each bound
 * to a fixed snake-case JSON key by @SerializedName. Because it is Serializable, the object can
 * also pass through Java serialization.
 */
package br.com.telvania.api.model.jsonsettings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Promotion implements Serializable{
    /**
     * Dates are kept unparsed, and nothing here compares them with the current time.
     */
    @SerializedName("promotion_start_date")
    private String promotionStartDate;

    @SerializedName("promotion_end_date")
    private String promotionEndDate;

    @SerializedName("promotion_url")
    private String promotionUrl;

    @SerializedName("promotion_banner")
    private String promotionBanner;

    public String getPromotionStartDate() {
        return promotionStartDate;
    }

    public void setPromotionStartDate(String promotionStartDate) {
        this.promotionStartDate = promotionStartDate;
    }

    public String getPromotionEndDate() {
        return promotionEndDate;
    }

    public void setPromotionEndDate(String promotionEndDate) {
        this.promotionEndDate = promotionEndDate;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public String getPromotionBanner() {
        return promotionBanner;
    }

    public void setPromotionBanner(String promotionBanner) {
        this.promotionBanner = promotionBanner;
    }
}
