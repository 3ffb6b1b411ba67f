/*
 * Requests daily-offer data by posting ApiClient.NetworkCallHttp jobs on the default EventBus. In
 * each job, doWork makes the Api call and handleError receives a RetrofitError. Both outcomes go
 * to the DailyOfferContract.Interaction passed in; if that is null, the outcome is dropped.
 */
package br.com.telvania.dailyOffer;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.DailyOfferProductResponse;
import br.com.telvania.api.model.product.ProductDetailResponse;

import de.greenrobot.event.EventBus;

public class DailyOfferRepository {

    public void callDailyOffer(final DailyOfferContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                // The offer feed is always read from the same fixed JSON path, so callDailyOffer
                // needs no arguments besides the callback.
                DailyOfferProductResponse response = api.getDailyOfferProduct("offers/ns_DailyOffer_Prod.json");
                if (interaction != null) {
                    interaction.handleDailyOfferResponse(response, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleDailyOfferResponse(null, error);
                }
            }
        });
    }

    public void callMiniPdp(final DailyOfferProduct product, final String url, final DailyOfferContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                ProductDetailResponse response = api.getProductMini(url);
                if (interaction != null) {
                    interaction.handleMiniPdp(product, response, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    // On failure the product is not passed back, so the handler cannot tell which
                    // offer the failed request was for.
                    interaction.handleMiniPdp(null, null, error);
                }
            }
        });
    }


}
