/*
 * Describes one product line of an order: display name, links, thumbnail, a price pair, gift data,
 * labelled primary and secondary values, seller, per-stage status and shipping tracking. Every
 * member is a plain field with a pass-through accessor. The nested types PriceOrderProduct,
 * ProductOrderStatus, ShippingTracking and Seller carry the finer detail.
 */
package br.com.telvania.api.model.order;

import br.com.telvania.api.model.product.Seller;

import java.io.Serializable;

public class ProductOrder implements Serializable {

    private String gift_price;

    private String name;

    private String url;

    /**
     * amount and quantity are separate ints that both default to 0 when absent; nothing here keeps
     * them in step.
     */
    private int amount;

    /**
     * Both a tracking object and a bare trackingUrl string are kept, and each is read and set
     * independently.
     */
    private ShippingTracking shippingTracking;

    private String secondary_value;

    private String primary_value;

    private PriceOrderProduct price;

    /**
     * Declared as Object, so Gson yields whatever shape the JSON has, such as a map for an object
     * or a list for an array. Callers must check the runtime type before casting.
     */
    private Object personalization;

    private String trackingUrl;

    private String secondary_label;

    private String primary_label;

    /**
     * Accessors for the snake-case fields keep the field name verbatim, as in isis_gift and
     * getprimary_label.
     */
    private boolean is_gift;

    private ProductOrderStatus status;

    private String thumb;

    private int quantity;

    /**
     * This is the same Seller type that Product uses, imported from the product package.
     */
    private Seller seller;

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public boolean isis_gift() {
        return is_gift;
    }

    public void setis_gift(boolean is_gift) {
        this.is_gift = is_gift;
    }

    public ProductOrderStatus getStatus() {
        return status;
    }

    public void setStatus(ProductOrderStatus status) {
        this.status = status;
    }

    public String getsecondary_label() {
        return secondary_label;
    }

    public void setsecondary_label(String secondary_label) {
        this.secondary_label = secondary_label;
    }

    public String getprimary_value() {
        return primary_value;
    }

    public void setprimary_value(String primary_value) {
        this.primary_value = primary_value;
    }

    public String getgift_price() {
        return gift_price;
    }

    public void setgift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getprimary_label() {
        return primary_label;
    }

    public void setprimary_label(String primary_label) {
        this.primary_label = primary_label;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ShippingTracking getShippingTracking() {
        return shippingTracking;
    }

    public void setShippingTracking(ShippingTracking shippingTracking) {
        this.shippingTracking = shippingTracking;
    }

    public String getsecondary_value() {
        return secondary_value;
    }

    public void setsecondary_value(String secondary_value) {
        this.secondary_value = secondary_value;
    }

    public PriceOrderProduct getPrice() {
        return price;
    }

    public void setPrice(PriceOrderProduct price) {
        this.price = price;
    }

    public Object getPersonalization() {
        return personalization;
    }

    public void setPersonalization(Object personalization) {
        this.personalization = personalization;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
