/*
 * Catalog product model filled from JSON. It holds identifiers, media, price, seller, stamps,
 * attributes and a list of hidden name/value fields. Most members are pass-through accessors, with
 * some exceptions: the hidden-field lookups find skuCode, skuId or productId by name, getIdForce
 * falls back to the productId lookup, and loyalty points are stored as text but exposed as an int.
 * A product can nest another Product as its bogo.
 */
package br.com.telvania.api.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {

    private Object frameStyle;

    private Image image;

    private Image images;

    private String base_sku;

    private Cta cta;

    private boolean oneclick;

    private String sku;

    private String url;

    private String id;

    private String shipping;

    private String remaining;

    private Price price;

    private GtmData gtmData;

    /**
     * The wildcard element type lets setAttributes store a list of any Attribute subtype.
     */
    private List<? extends Attribute> attributes = new ArrayList<Attribute>();

    /**
     * Starts empty, so the lookups below find nothing, rather than failing, when the key is
     * absent. They loop without a null check, so this list and each entry's name must be non-null.
     */
    private List<HiddenField> hidden_fields = new ArrayList<HiddenField>();

    private String name;

    private int rating;

    private Stamp[] stamps;

    private Badge badge;
    
    /**
     * This field has the same type as its owner, so Gson reads it recursively, with its own hidden
     * fields and points.
     */
    private Product bogo;
    
    private NCardProductDetails ncard;
    
    private Seller seller;
    
    /**
     * Stored as a String, while its accessors take and return an int and convert in each
     * direction.
     */
    private String multiplus_points;
    
    public Object getFrameStyle() {
        return frameStyle;
    }

    public void setFrameStyle(Object frameStyle) {
        this.frameStyle = frameStyle;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Image getImages() {
        return images;
    }

    public void setImages(Image images) {
        this.images = images;
    }

    public String getBaseSku() {
        return base_sku;
    }

    public void setBaseSku(String base_sku) {
        this.base_sku = base_sku;
    }

    public Cta getCta() {
        return cta;
    }

    public void setCta(Cta cta) {
        this.cta = cta;
    }

    public boolean isOneclick() {
        return oneclick;
    }

    public void setOneclick(boolean oneclick) {
        this.oneclick = oneclick;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }
    
    /**
     * Returns id when it is set, otherwise the value of the productId hidden field. For example,
     * with id null and a hidden field productId=123, the result is "123". With id null and no such
     * field, the result is null.
     */
    public String getIdForce() {
        return id != null ? id : getProductId();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public List<HiddenField> getHidden_fields() {
        return hidden_fields;
    }

    public void setHidden_fields(List<HiddenField> hidden_fields) {
        this.hidden_fields = hidden_fields;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public Stamp[] getStamps() {
        return stamps;
    }

    public void setStamps(Stamp[] stamps) {
        this.stamps = stamps;
    }

    public List<? extends Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<? extends Attribute> attributes) {
        this.attributes = attributes;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public GtmData getGtmData() {
        return gtmData;
    }

    public void setGtmData(GtmData gtmData) {
        this.gtmData = gtmData;
    }

    public Product getBogo() {
        return bogo;
    }

    public void setBogo(Product bogo) {
        this.bogo = bogo;
    }

    /**
     * Returns the value of the first hidden field named exactly skuCode. Later duplicates are
     * ignored, and null means no field matched.
     */
    public String getSkuCode(){
        for (HiddenField hiddenField : hidden_fields)
            if(hiddenField.getName().equals("skuCode"))
                return hiddenField.getValue();
        return null;
    }

    /**
     * Same first-match scan as getSkuCode, keyed on skuId.
     */
    public String getSkuId(){
        for (HiddenField hiddenField : hidden_fields)
            if(hiddenField.getName().equals("skuId"))
                return hiddenField.getValue();
        return null;
    }

    /**
     * Same scan keyed on productId; getIdForce uses it as the fallback id.
     */
    public String getProductId(){
        for (HiddenField hiddenField : hidden_fields)
            if(hiddenField.getName().equals("productId"))
                return hiddenField.getValue();
        return null;
    }

    public NCardProductDetails getNcard() {
        return ncard;
    }

    public void setNcard(NCardProductDetails ncard) {
        this.ncard = ncard;
    }

    /**
     * Parses the stored text. Null or non-numeric text such as "12a" yields 0 instead of an
     * exception, while "150" yields 150.
     */
    public int getMultiplus_points() {
        try {
            return Integer.parseInt(multiplus_points);
        } catch (Exception ex){
            return 0;
        }
    }

    /**
     * Stores the decimal text of the int, so 150 becomes "150" and reading it back gives 150.
     */
    public void setMultiplus_points(int multiplus_points) {
        this.multiplus_points = multiplus_points + "";
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }
}
