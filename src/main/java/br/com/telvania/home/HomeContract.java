/*
 * Declares the two sides of the home screen's presenter split. View lists what HomeActivity
 * implements so the presenter can add feed items, track events, open screens and update stored
 * settings and promotions. Interaction lists response handlers, each receiving the parsed result
 * together with a RetrofitError, plus the logged-user check.
 */
package br.com.telvania.home;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.home.HomeResponse;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.api.model.jsonsettings.Promotion;
import br.com.telvania.api.model.stampspromo.StampPromotionResponse;
import br.com.telvania.api.model.user.User;
import br.com.telvania.mvp.BaseViewContract;

import java.util.ArrayList;
import java.util.List;

public class HomeContract {

    /**
     * HomeActivity implements this; its UI-changing methods switch to the main thread themselves,
     * so callers need not.
     */
    interface View extends BaseViewContract {
        void goToVisitor(String url);

        void trackImpressionProducts(List<Recommendation> recommendationList);

        void trackPromoViewBanners(ArrayList<Banner> mHomeItemsGA);

        void openActivity(Class classe);

        /**
         * deepLinkExtra is the extra key and deepLinkValue its string value.
         */
        void openActivity(Class classe, String deepLinkExtra, String deepLinkValue);

        void openSigninSignupActivityForResult(Class nextClass);

        void clearUserData();

        void trackingUser(User user);

        void activateCampaign();

        void showBarNavigationFree();

        void initDinitializeLordatra();

        void initMenu();

        void updatePreferences(JsonSettingsResponse response);

        void addRecommendationItem(Recommendation listItem);

        void addBannerItem(Banner listItem);

        void setPromotion(boolean isPromotion, Promotion promotion);

        void showViewOps();

        void hideViewOps();

        void trackOpsPage();

        /**
         * The first offer creates the countdown pager from productSet; later offers are added to
         * that same pager.
         */
        void addOfferToCountdown(DailyOfferProduct offerProduct, ProductSet productSet);

        void sendDeepLinkEventApsalar();

    }

    interface Interaction {
        /**
         * The activity's visitor path calls this with a parsed response and a null error.
         */
        void handleHomeResponse(HomeResponse homeResponse, RetrofitError error);

        void handleStampsPromotionResponse(StampPromotionResponse promotionResponse, RetrofitError error);

        void handleJsonSettingsResponse(JsonSettingsResponse settingsResponse, RetrofitError error);

        void handleVisitor(RetrofitError error);

        void verifyLoggedUser(User user);
    }

}
