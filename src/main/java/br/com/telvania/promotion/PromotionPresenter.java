/*
 * Loads promotions for a campaign and turns the result into screen states. loadPromotions clears
 * the error view, shows the loader and asks the repository, which answers through
 * handlePromotionResponse. That method hides the loader and then shows the error view, the empty
 * view, or one banner per page entry followed by one tracking call.
 */
package br.com.telvania.promotion;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.promotion.PromotionResponse;
import br.com.telvania.api.model.promotion.PromotionValue;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;

public class PromotionPresenter implements PromotionContract.Interaction {

    private PromotionContract.View mView;
    private PromotionRepository mRepository;

    public PromotionPresenter(PromotionContract.View view, PromotionRepository itRepository) {
        mView = view;
        mRepository = itRepository;
    }

    @Override
    public void loadPromotions(String currentCampaign) {
        mView.hideViewOps();
        mView.showLoading();

        mRepository.getPromotions(currentCampaign, this);
    }

    @Override
    public void handlePromotionResponse(PromotionResponse homeResponse, RetrofitError retrofitError) {
        mView.hideLoading();

        // A missing response, an unsuccessful flag or any error all lead to the same retryable
        // error view.
        if (homeResponse == null || !homeResponse.isSuccess() || retrofitError != null) {
            mView.showViewOps();
            return;
        }

        // Emptiness is judged on the first page entry only: if it has no banners, the empty state
        // is shown even when later entries have some.
        if (homeResponse.getValue().getPage_data() == null ||
                homeResponse.getValue().getPage_data().size() == 0 ||
                homeResponse.getValue().getPage_data().get(0).getBanners() == null ||
                homeResponse.getValue().getPage_data().get(0).getBanners().size() == 0) {
            mView.emptyPromotion();
        } else {
            ArrayList<Banner> bannersGA = new ArrayList<>();
            for (PromotionValue promoValue : homeResponse.getValue().getPage_data()) {
                if(promoValue.getBanners() != null && promoValue.getBanners().size() > 0) {
                    // Only the first banner of each entry is displayed, but all are tracked: an
                    // entry with three banners adds one view and three tracked items.
                    mView.addBannerItem(promoValue.getBanners().get(0));
                    bannersGA.addAll(promoValue.getBanners());
                }
            }

            mView.trackPromoViewBanners(bannersGA);
        }

    }

    @Override
    public void validateData(String data) {
        String shortCutModulePrefix =  mView.getContext().getString(R.string.ga_module_shortcut_prefix);

        // For data made of the prefix plus "X", the module becomes "X"; when the data is just the
        // prefix, the module is empty and nothing is sent.
        if(data.startsWith(shortCutModulePrefix)){
            String module = data.replace(shortCutModulePrefix,"");
            if(!Utils.isNullOrEmpty(module)){
                mView.sendShortCutGA(module);
            }
        }
    }
}
