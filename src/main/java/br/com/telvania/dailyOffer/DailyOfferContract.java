/*
 * Callbacks through which DailyOfferRepository delivers daily-offer and mini product detail
 * results. On success the error is null; on failure the response is null.
 */
package br.com.telvania.dailyOffer;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.DailyOfferProductResponse;
import br.com.telvania.api.model.product.ProductDetailResponse;

public class DailyOfferContract {

    public interface Interaction {
        void handleDailyOfferResponse(DailyOfferProductResponse response, RetrofitError error);

        void handleMiniPdp(DailyOfferProduct currentOfferProduct, ProductDetailResponse response, RetrofitError error);
    }

}
