package br.com.telvania.wishlist;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.wishlist.WishListResponse;

import de.greenrobot.event.EventBus;

public class WishlistRepository {

    /**
     * Posts the request as a network call on the default event bus. The callback gets either the
     * response with a null error, or a null response with the error. A null interaction is
     * skipped.
     */
    public void loadWishlist(final WishlistContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                WishListResponse favorite = api.getWishList();
                if (interaction != null) {
                    interaction.onWishListLoaded(favorite, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onWishListLoaded(null, error);
                }
            }
        });
    }
}
