/*
 * Wraps three cart-screen API requests (cart contents, marketplace shipping by zip code, and user
 * data) as ApiClient.NetworkCall jobs posted on the default EventBus. Each job reports through a
 * single CartContract.Interaction callback, passing either the response with a null error or a
 * null response with the RetrofitError. A null interaction silently drops the result.
 */
package br.com.telvania.cart;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CalcShippingResponse;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Keeps no state; each call builds its own network job.
 */
public class CartRepository {

    public void loadCart(final CartContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                // On success the error argument is null, and handleError passes a null response,
                // so implementers must check which argument is set.
                CartResponse cartResponse = api.requestCart();
                if (interaction != null) {
                    interaction.onCartLoaded(cartResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onCartLoaded(null, error);
                }
            }
        });
    }

    public void calculateShipping(final String zip, final CartContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                // The zip is split by the index ranges 0–5 and 5–8 into an initial and a final
                // part, which the marketplace shipping request takes separately.
                String cepInicial = Utils.executeSubstring(zip, 0, 5);
                String cepFinal = Utils.executeSubstring(zip, 5, 8);

                // Only this request's outcome reaches onShippingCalculate; the zip itself is not
                // passed back.
                CalcShippingResponse calcShippingResponse = api.calcMkpShipping(cepInicial, cepFinal);
                if (interaction != null) {
                    interaction.onShippingCalculate(calcShippingResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onShippingCalculate(null, error);
                }
            }
        });
    }

    public void loadUserDataCart(final CartContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                // Same result and error contract as loadCart, delivered through onUserDataCart.
                UserResponse userResponse = api.getUserData();
                if(interaction != null) {
                    interaction.onUserDataCart(userResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if(interaction != null) {
                    interaction.onUserDataCart(null, error);
                }
            }
        });
    }

}
