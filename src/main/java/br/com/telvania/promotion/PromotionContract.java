/*
 * Contract between PromotionActivity and PromotionPresenter: the presenter drives the loading,
 * error, empty and banner states through View, and the repository reports results back through
 * Interaction.
 */
package br.com.telvania.promotion;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.promotion.PromotionResponse;
import br.com.telvania.mvp.BaseViewContract;

import java.util.ArrayList;

public class PromotionContract {

    interface View extends BaseViewContract {

        void showViewOps();

        void hideViewOps();

        void emptyPromotion();

        void addBannerItem(Banner banner);

        void trackPromoViewBanners(ArrayList<Banner> bannersGA);

        void sendShortCutGA(String module);

    }

    interface Interaction {

        void loadPromotions(String currentCampaign);

        /**
         * Called with either a response and a null error, or a null response and an error.
         */
        void handlePromotionResponse(PromotionResponse promotionResponse, RetrofitError retrofitError);

        void validateData(String data);

    }
}
