/*
 * Turns each cart or product request into a network-call object posted on the default EventBus.
 * The object's doWork receives an Api, makes the call and passes the response to the interaction
 * with a null error. Its handleError passes the RetrofitError with null data instead. addToCart
 * posts a NetworkCall, while the two product lookups post NetworkCallHttp. The three requests
 * share no state, and the repository holds no fields.
 */
package br.com.telvania.addtocart;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.AddToCartResponse;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AddToCartRepository {


    /**
     * The params map is sent as-is, so its content is whatever the presenter built.
     */
    public void addToCart(final AddToCartContract.Interaction interaction, final HashMap<String, String> params) {

        EventBus.getDefault().post(new ApiClient.NetworkCall() {

            @Override
            public void doWork(Api api) {
                AddToCartResponse data = api.addToCart(params);
                // With a null interaction, the request still runs but its result is dropped.
                if (interaction != null) {
                    interaction.onProductAdded(data, null);
                }
            }

            @Override
            public void handleError(RetrofitError retrofitError) {
                if (interaction != null) {
                    interaction.onProductAdded(null, retrofitError);
                }
            }
        });
    }

    public void getProductByAttributes(final AddToCartContract.Interaction interaction, final Product product,
                                       final String color, final String flavor, final String size, final String volume) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                // The product's SKU code, SKU id and id are read when doWork runs, alongside the
                // chosen attribute values.
                ProductDetailResponse data = api.getProductComplete(product.getSkuCode(), product.getSkuId(), product.getIdForce(), color, flavor, size, volume, true);
                if (interaction != null) {
                    interaction.onProductLoaded(data, product, null);
                }
            }

            @Override
            public void handleError(RetrofitError retrofitError) {
                if (interaction != null) {
                    // On error, the product argument is null, unlike the success path that returns
                    // the original product; the shown presenter ignores it either way.
                    interaction.onProductLoaded(null, null, retrofitError);
                }
            }
        });
    }

    public void getMiniPdp(final AddToCartContract.Interaction interaction, final Product product, final String color, final String flavor, final String size, final String volume) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                // This call takes the same arguments as the full lookup, but it calls the mini
                // endpoint and reports through onMiniPdpLoaded.
                ProductDetailResponse data = api.getProductMini(product.getSkuCode(), product.getSkuId(), product.getIdForce(), color, flavor, size, volume, true);
                if (interaction != null) {
                    interaction.onMiniPdpLoaded(data, product, null);
                }
            }

            @Override
            public void handleError(RetrofitError retrofitError) {
                if (interaction != null) {
                    interaction.onMiniPdpLoaded(null, null, retrofitError);
                }
            }
        });
    }

}
