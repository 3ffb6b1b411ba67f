/*
 * Sends cart change requests by posting ApiClient.NetworkCall objects on the default EventBus.
 * Whatever runs a call invokes doWork with an Api, or handleError on failure. All three methods
 * send api.updateCart with the given params and differ only in which Interaction callback gets the
 * result, so the kind of change is carried entirely in the params. With a null interaction the
 * request is still posted, but no one is told the result.
 */
package br.com.telvania.cart;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CartResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CartProductItemRepository {

    /**
     * Quantity change; both the response and any error go to onCartLoaded.
     */
    public void updateProductCart(final HashMap<String, String> params, final CartProductItemContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                CartResponse cartResponse = api.updateCart(params);
                // The response is passed on as returned, with no null check here; the callbacks
                // treat a null response as a failure.
                if (interaction != null)
                    interaction.onCartLoaded(cartResponse, null);

            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null)
                    interaction.onCartLoaded(null, error);
            }
        });
    }

    /**
     * Gift-wrap toggle; results go to onGiftCartLoaded.
     */
    public void addGiftProductCart(final HashMap<String, String> params, final CartProductItemContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                CartResponse cartResponse = api.updateCart(params);
                if (interaction != null)
                    interaction.onGiftCartLoaded(cartResponse, null);

            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null)
                    interaction.onGiftCartLoaded(null, error);
            }
        });
    }

    /**
     * Removal; results go to onRemoveProductCart.
     */
    public void removeProductCart(final HashMap<String, String> params, final CartProductItemContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                CartResponse cartResponse = api.updateCart(params);
                if (interaction != null)
                    interaction.onRemoveProductCart(cartResponse, null);

            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null)
                    interaction.onRemoveProductCart(null, error);
            }
        });
    }
}
