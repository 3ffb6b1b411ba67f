/*
 * Holds one product shown by the daily offer service: two display-name lines, code, image,
 * details, URL, tracking parameter, exclusion codes, countdown start and end strings, a duration
 * in milliseconds and an optional complete product detail. Fields are set and read through plain
 * accessors with no checks, so values come back exactly as they were given.
 */
package br.com.telvania.api.model.dailyoffer;

import br.com.telvania.api.model.product.ProductDetailValue;

import java.io.Serializable;

/**
 * Modelo utilizado para exibição de um produto proveniente do serviço Daily Offer
 *
 * @see br.com.telvania.api.model.dailyoffer
 */
public class DailyOfferProduct implements Serializable {
    private String displayNameLine1;
    private String displayNameLine2;
    private String productCode;
    private String productImage;
    private String productDetails;
    private String productUrl;
    private String trackingParam;
    /**
     * The getter returns this same array and the setter stores the caller's array, so a change
     * made on either side is seen by the other.
     */
    private String[] productExclusion;

    /**
     * Start and end are kept as raw strings; nothing here parses them or checks that the end comes
     * after the start.
     */
    private String countDownEndTime;
    private String countDownStartTime;

    /**
     * Stored separately from the countdown strings and never derived from them here, so whoever
     * sets the fields must keep the two consistent.
     */
    private long durationInMilis;

    /**
     * Null until setCompleteProduct is called.
     */
    private ProductDetailValue completeProduct;

    public String getDisplayNameLine1() {
        return displayNameLine1;
    }

    public void setDisplayNameLine1(String displayNameLine1) {
        this.displayNameLine1 = displayNameLine1;
    }

    public String getDisplayNameLine2() {
        return displayNameLine2;
    }

    public void setDisplayNameLine2(String displayNameLine2) {
        this.displayNameLine2 = displayNameLine2;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String[] getProductExclusion() {
        return productExclusion;
    }

    public void setProductExclusion(String[] productExclusion) {
        this.productExclusion = productExclusion;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getTrackingParam() {
        return trackingParam;
    }

    public void setTrackingParam(String trackingParam) {
        this.trackingParam = trackingParam;
    }

    public String getCountDownStartTime() {
        return countDownStartTime;
    }

    public void setCountDownStartTime(String countDownStartTime) {
        this.countDownStartTime = countDownStartTime;
    }

    public String getCountDownEndTime() {
        return countDownEndTime;
    }

    public void setCountDownEndTime(String countDownEndTime) {
        this.countDownEndTime = countDownEndTime;
    }

    public long getDurationInMilis() {
        return durationInMilis;
    }

    public void setDurationInMilis(long durationInMilis) {
        this.durationInMilis = durationInMilis;
    }

    public ProductDetailValue getCompleteProduct() {
        return completeProduct;
    }

    public void setCompleteProduct(ProductDetailValue completeProduct) {
        this.completeProduct = completeProduct;
    }

    @Override
    public String toString() {
        // Both display lines must be non-null, since each is trimmed before the two are joined
        // with one space; for example "  Smart " and "TV 50 " give "Smart TV 50".
        return String.format("%s %s", displayNameLine1.trim(), displayNameLine2.trim());
    }
}
