package br.com.telvania.wishlist;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.wishlist.WishListResponse;
import br.com.telvania.mvp.BaseViewContract;

/**
 * Adding one product to the signed-in user's wish list, from the product page or the long-press
 * overlay of a grid item.
 */
public interface AddToWishlistContract {

    interface View extends BaseViewContract {

        void trackWishListEvent(Product product);

        void addToWishListSuccess();

        void addToWishListError(String error);

        /**
         * Signed out: the product is handed to the sign-in screen instead.
         */
        void goToLogin(Product product);
    }

    interface Interaction {

        void addToWishList(Product product);

        /**
         * Either the response with a null error, or a null response with the error.
         */
        void onWishListAdded(Product product, WishListResponse response, RetrofitError error);
    }
}
