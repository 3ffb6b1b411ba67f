package br.com.telvania.wishlist;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.wishlist.WishListResponse;
import br.com.telvania.api.model.wishlist.WishListValue;
import br.com.telvania.mvp.BaseViewContract;

public interface WishlistContract {

    /**
     * Wishlist screen. emptyWishList and showOps fill the same empty view, and hideEmptyView hides
     * it.
     */
    interface View extends BaseViewContract {
        void handleWishList(WishListValue wishListValue);
        void emptyWishList();
        void goToLogin();
        void hideEmptyView();
        void sendShortCutGA(String module);
        void showOps();
    }

    interface Interaction {
        void loadWishList();
        void onWishListLoaded(WishListResponse response, RetrofitError error);
        void validateData(String data);
        void checkLoggedUser();
    }
}
