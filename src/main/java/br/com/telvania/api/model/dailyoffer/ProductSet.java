/*
 * Groups daily offer products under a header with a title, a description, button text and a start
 * time, in the shape Gson reads from JSON.
 */
package br.com.telvania.api.model.dailyoffer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Modelo utilizado como container para lista de produtos
 *
 * @see br.com.telvania.api.model.dailyoffer
 */
public class ProductSet implements Serializable {

    /**
     * Maps the JSON key startTime, which matches the field name, and keeps it as an unparsed
     * string.
     */
    @SerializedName("startTime")
    private String startTime;

    /**
     * These header fields carry no annotation, so Gson matches them by their capitalized field
     * names unless its naming policy is changed.
     */
    private String HeaderDisplayName;

    private String HeaderDescription;

    private String ButtonText;

    /**
     * Read from the JSON key products. It starts as an empty list, so the getter returns an empty
     * list rather than null until the setter or deserialization replaces it.
     */
    @SerializedName("products")
    private List<DailyOfferProduct> dailyOfferProducts = new ArrayList<>();

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getHeaderDisplayName() {
        return HeaderDisplayName;
    }

    public void setHeaderDisplayName(String headerDisplayName) {
        HeaderDisplayName = headerDisplayName;
    }

    public String getHeaderDescription() {
        return HeaderDescription;
    }

    public void setHeaderDescription(String headerDescription) {
        HeaderDescription = headerDescription;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public List<DailyOfferProduct> getDailyOfferProducts() {
        return dailyOfferProducts;
    }

    public void setDailyOfferProducts(List<DailyOfferProduct> dailyOfferProducts) {
        this.dailyOfferProducts = dailyOfferProducts;
    }
}
