package br.com.telvania.api.model.wishlist;

import java.io.Serializable;
import java.util.List;

/**
 * The user's wish list.
 */
public class WishListValue implements Serializable {

    private List<GiftItem> giftItems;

    public List<GiftItem> getGiftItems() {
        return giftItems;
    }
}
