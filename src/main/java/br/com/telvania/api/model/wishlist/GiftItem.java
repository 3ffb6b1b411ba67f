package br.com.telvania.api.model.wishlist;

import br.com.telvania.api.model.product.Image;
import br.com.telvania.api.model.product.Price;
import br.com.telvania.api.model.product.Seller;

import java.io.Serializable;

/**
 * A product in the wish list, with the SKU the user saved (its colour or flavour, or volume).
 */
public class GiftItem implements Serializable {

    private String giftId;
    private String productId;
    private String skuId;
    private String name;
    private String url;
    private Price price;
    private Image image;
    private Integer rating;
    private Seller seller;
    private String color;
    private String flavor;
    private String volume;

    public String getGiftId() {
        return giftId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Price getPrice() {
        return price;
    }

    public Image getImage() {
        return image;
    }

    public Integer getRating() {
        return rating;
    }

    public Seller getSeller() {
        return seller;
    }

    public String getColor() {
        return color;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getVolume() {
        return volume;
    }
}
