/*
 * Carries out the product detail network calls by posting ApiClient.NetworkCallHttp jobs on the
 * default EventBus. Each job's doWork calls the Api and hands the result to the interaction, while
 * handleError hands over the error with null data. The presenter is the interaction in this
 * package. With a null interaction, results are dropped.
 */
package br.com.telvania.pdp;

import br.com.telvania.addtocart.AddToCartRepository;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.api.model.user.UserResponse;

import de.greenrobot.event.EventBus;

public class ProductDetailRepository extends AddToCartRepository {

    /**
     * Always reports refresh as false. On an error both the response and the product are null, so
     * only the error branch of the presenter's four-argument onProductLoaded can run.
     */
    public void loadProduct(final Product product, final String url, final ProductDetailContract.Interaction interaction) {

        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {

                ProductDetailResponse productDetailResponse = api.getProduct(url);
                if (interaction != null) {
                    interaction.onProductLoaded(productDetailResponse, product, false, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onProductLoaded(null, null, false, error);
                }
            }

            @Override
            public void handleVisitor(RetrofitError error) {
                if (interaction != null) interaction.handleVisitor(error);
            }
        });
    }

    /**
     * Requests the cart and then the user data within one job, and both are reported together, so
     * the presenter checks each of them.
     */
    public void loadCart(final ProductDetailContract.Interaction interaction) {

        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                CartResponse cartResponse = api.requestCart();
                UserResponse userResponse = api.getUserData();

                if (interaction != null) {
                    interaction.onCartLoad(userResponse, cartResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onCartLoad(null, null, error);
                }
            }
        });
    }

    /**
     * Both the SKU and the app code come prepared from the presenter. An error arrives as a null
     * response with the error set.
     */
    public void loadSnapshotReview(final String sku, final String appCode, final ProductDetailContract.Interaction interaction) {

        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {

                final SnapshotResponse snapshotResponse = api.getSnapshotReview(sku, appCode);

                if (interaction != null)
                    interaction.addToReviewResponse(snapshotResponse, null);
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.addToReviewResponse(null, error);
                }
            }
        });
    }

}
