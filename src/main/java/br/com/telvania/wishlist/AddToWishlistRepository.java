package br.com.telvania.wishlist;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.wishlist.WishListResponse;

import de.greenrobot.event.EventBus;

public class AddToWishlistRepository {

    /**
     * Sends the product id and its SKU code; the answer reaches the interaction off the UI thread.
     */
    public void addToWishList(final Product product, final AddToWishlistContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                WishListResponse response = api.addToWishList(product.getIdForce(), product.getSkuCode());
                interaction.onWishListAdded(product, response, null);
            }

            @Override
            public void handleError(RetrofitError error) {
                interaction.onWishListAdded(product, null, error);
            }
        });
    }
}
