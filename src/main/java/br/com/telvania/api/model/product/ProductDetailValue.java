/*
 * Full product detail: everything in Product plus a description, shipping message, presale flag,
 * gallery, characteristics, recommendations, a banner and a few loosely typed fields. It can be
 * built empty for Gson, or from an existing Product. In the second case the shared fields are
 * copied and the detail-only fields stay at their defaults.
 */
package br.com.telvania.api.model.product;

import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.home.Recommendation;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailValue extends Product {

    private String description;

    private String shippingMessage;

    /**
     * Two getters, isIsPresale and isPresale, both return this same field.
     */
    private boolean isPresale;

    /**
     * Typed as Object, so the runtime shape follows the JSON; callers must check it before
     * casting.
     */
    private Object superDiscountEndDate;

    private String similarProductsSearch;

    private boolean liquidPixelAvailability;

    private Object download;

    private Banner banner;

    /**
     * These lists start empty, so an absent key leaves an empty list rather than null.
     */
    private List<Gallery> gallery = new ArrayList<Gallery>();

    private List<Characteristic> characteristics = new ArrayList<Characteristic>();

    private List<Recommendation> recommendations = new ArrayList<Recommendation>();

    /**
     * Gson can construct instances through this no-arg constructor, so the list initializers above
     * apply.
     */
    public ProductDetailValue() {

    }

    /**
     * Copies fifteen of Product's fields by reference, so lists such as hidden_fields and
     * attributes are shared with productExtra. frameStyle, images, cta, id, shipping, remaining,
     * rating and bogo are not copied and keep their defaults. Because id stays null, getIdForce on
     * the copy falls back to the productId hidden field.
     */
    public ProductDetailValue(Product productExtra) {
        this.setAttributes(productExtra.getAttributes());
        this.setBaseSku(productExtra.getBaseSku());
        this.setBadge(productExtra.getBadge());
        this.setSku(productExtra.getSku());
        this.setName(productExtra.getName());
        this.setImage(productExtra.getImage());
        this.setStamps(productExtra.getStamps());
        this.setUrl(productExtra.getUrl());
        this.setPrice(productExtra.getPrice());
        this.setOneclick(productExtra.isOneclick());
        this.setHidden_fields(productExtra.getHidden_fields());
        this.setGtmData(productExtra.getGtmData());
        this.setNcard(productExtra.getNcard());
        this.setSeller(productExtra.getSeller());
        // Points pass through the int getter, so a source value such as "12a" is stored here as
        // "0", and "0150" becomes "150".
        this.setMultiplus_points(productExtra.getMultiplus_points());
    }

    public Object getSuperDiscountEndDate() {
        return superDiscountEndDate;
    }

    public void setSuperDiscountEndDate(Object superDiscountEndDate) {
        this.superDiscountEndDate = superDiscountEndDate;
    }

    public boolean isIsPresale() {
        return isPresale;
    }

    public void setIsPresale(boolean isPresale) {
        this.isPresale = isPresale;
    }

    public boolean isLiquidPixelAvailability() {
        return liquidPixelAvailability;
    }

    public void setLiquidPixelAvailability(boolean liquidPixelAvailability) {
        this.liquidPixelAvailability = liquidPixelAvailability;
    }

    public Object getDownload() {
        return download;
    }

    public void setDownload(Object download) {
        this.download = download;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Declared to return Object although the field is a Banner, so callers must cast the result to
     * use it.
     */
    public Object getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public String getShippingMessage() {
        return shippingMessage;
    }

    public void setShippingMessage(String shippingMessage) {
        this.shippingMessage = shippingMessage;
    }

    public List<Gallery> getGallery() {
        return gallery;
    }

    public void setGallery(List<Gallery> gallery) {
        this.gallery = gallery;
    }

    public List<Characteristic> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(List<Characteristic> characteristics) {
        this.characteristics = characteristics;
    }

    public List<Recommendation> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(List<Recommendation> recommendations) {
        this.recommendations = recommendations;
    }

    public boolean isPresale() {
        return isPresale;
    }

    public String getSimilarProductsSearch() {
        return similarProductsSearch;
    }

    public void setSimilarProductsSearch(String similarProductsSearch) {
        this.similarProductsSearch = similarProductsSearch;
    }
}
