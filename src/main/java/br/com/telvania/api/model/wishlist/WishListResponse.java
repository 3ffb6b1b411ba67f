/*
 * Narrows ResponseVO's value to WishListValue; all four wish list calls in RetrofitApi return this
 * type.
 */
package br.com.telvania.api.model.wishlist;

import br.com.telvania.api.model.ResponseVO;

public class WishListResponse extends ResponseVO<WishListValue> {

    @Override
    public WishListValue getValue() {
        return value;
    }

    @Override
    public void setValue(WishListValue value) {
        this.value = value;
    }
}
