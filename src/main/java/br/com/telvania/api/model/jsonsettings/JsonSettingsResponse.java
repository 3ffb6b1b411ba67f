/*
 * Holds a settings document read from JSON: a carrier list and texts, two pairs of date strings, a
 * departments URL, feature flags, a nested Promotion, a stamp promotion URL and a list of custom
 * department items. Gson fills the fields reflectively. The accessors only pass values through,
 * with no parsing or checks, so dates and URLs stay as the raw strings the JSON carried.
 */
package br.com.telvania.api.model.jsonsettings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JsonSettingsResponse {
    /**
     * Starts as an empty list, so callers can iterate it without a null check when the key is
     * absent from the JSON. An explicit JSON null still replaces it with null.
     */
    private List<String> carriers = new ArrayList<String>();
    private String bn_start_date;
    private String bn_end_date;

    /**
     * The annotation pins the JSON key, so the camel-case Java name can change without affecting
     * parsing. This pair is stored separately from bn_start_date and bn_end_date.
     */
    @SerializedName("bn_start_date_2016")
    private String bnStartDate2016;

    @SerializedName("bn_end_date_2016")
    private String bnEndDate2016;

    private String carrier_title;
    private String carrier_text;
    private String departments_url;
    /**
     * Primitive flags read as false whenever the key is missing.
     */
    private boolean direct_talk_enabled;

    @SerializedName("lordatra_enabled")
    private boolean lordatraEnabled;

    private Promotion promotion;

    @SerializedName("stamp_promotion_url_talbetra")
    private String stampPromotionUrl;
    
    /**
     * Has no initializer, unlike carriers, so it is null when the key is absent.
     */
    @SerializedName("custom_department_zt")
    private List<CustomDepartmentItem> customDepartmentZt;
    

    public List<String> getCarriers() {
        return carriers;
    }

    public void setCarriers(List<String> carriers) {
        this.carriers = carriers;
    }

    public String getBnStartDate() {
        return bn_start_date;
    }

    public void setBnStartDate(String bnStartDate) {
        this.bn_start_date = bnStartDate;
    }

    public String getBnEndDate() {
        return bn_end_date;
  }

    public void setBnEndDate(String bnEndDate) {
        this.bn_end_date = bnEndDate;
    }

    public String getBnStartDate2016() {
        return bnStartDate2016;
    }

    public void setBnStartDate2016(String bnStartDate2016) {
        this.bnStartDate2016 = bnStartDate2016;
    }

    public String getBnEndDate2016() {
        return bnEndDate2016;
    }

    public void setBnEndDate2016(String bnEndDate2016) {
        this.bnEndDate2016 = bnEndDate2016;
    }

    public String getCarrier_title() {
        return carrier_title;
    }

    public void setCarrier_title(String carrier_title) {
        this.carrier_title = carrier_title;
    }

    public String getCarrier_text() {
        return carrier_text;
    }

    public void setCarrier_text(String carrier_text) {
        this.carrier_text = carrier_text;
    }

    public String getDepartments_url() {
        return departments_url;
    }

    public void setDepartments_url(String departments_url) {
        this.departments_url = departments_url;
    }

    public boolean isDirectTalkEnabled() {
        return direct_talk_enabled;
    }

    public void setDirectTalkEnabled(boolean directTalkEnabled) {
        this.direct_talk_enabled = directTalkEnabled;
    }

    public boolean getLordatraEnabled() {
        return lordatraEnabled;
    }

    public void setLordatraEnabled(boolean lordatraEnabled) {
        this.lordatraEnabled = lordatraEnabled;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public String getStampPromotionUrl() {
        return stampPromotionUrl;
    }

    public void setStampPromotionUrl(String stampPromotionUrl) {
        this.stampPromotionUrl = stampPromotionUrl;
    }

	public List<CustomDepartmentItem> getCustomDepartmentZt() {
		return customDepartmentZt;
	}

	public void setCustomDepartmentZt(List<CustomDepartmentItem> customDepartmentZt) {
		this.customDepartmentZt = customDepartmentZt;
	}
}
