/*
 * Drives the home screen: it fetches settings, home content and the daily offer through the two
 * repositories, receives their results as callbacks, and pushes the outcome into the view.
 * Settings, the stamp promotion, the server date and the daily-offer set are kept in
 * SharedPreferences. The class reads and writes those values through its own getters and setters,
 * each of which needs the view's context. The daily offer runs in two steps:
 * handleDailyOfferResponse resets and fills the saved set's header, then one mini-PDP call per
 * active offer adds each available product through handleMiniPdp.
 */
package br.com.telvania.home;

import br.com.telvania.api.Api;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.DailyOfferProductResponse;
import br.com.telvania.api.model.dailyoffer.DailyOfferProductValue;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.home.HomeResponse;
import br.com.telvania.api.model.home.HomeValue;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.api.model.jsonsettings.Promotion;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.stampspromo.StampPromotionResponse;
import br.com.telvania.api.model.stampspromo.StampPromotionValue;
import br.com.telvania.api.model.user.User;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.dailyOffer.DailyOfferContract;
import br.com.telvania.dailyOffer.DailyOfferManager;
import br.com.telvania.dailyOffer.DailyOfferRepository;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.order.OrdersActivity;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.ui.activity.AppboyFeedActivity;
import br.com.telvania.ui.activity.MyAccountActivity;
import br.com.telvania.utils.LordatraManager;
import br.com.telvania.utils.FirebaseManager;
import br.com.telvania.utils.Utils;
import br.com.telvania.wishlist.WishListActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomePresenter implements HomeContract.Interaction, DailyOfferContract.Interaction {

    private HomeContract.View view;
    private HomeRepository repository;
    private DailyOfferRepository dailyOfferRepository;
    private ProductSet savedDailyOfferProductSet;

    public HomePresenter(HomeContract.View view, HomeRepository repository,
                         DailyOfferRepository dailyOfferRepository) {
        this.view = view;
        this.repository = repository;
        this.dailyOfferRepository = dailyOfferRepository;
    }

    @Override
    public void verifyLoggedUser(User user) {
        // A user object with no email is treated as stale, so its data is cleared. A null user
        // skips the clearing but is still passed to tracking.
        if (user != null && Utils.isNullOrEmpty(user.getEmail())) {
            view.clearUserData();
        }
        view.trackingUser(user);
    }

    @Override
    public void handleJsonSettingsResponse(JsonSettingsResponse jsonSettings, RetrofitError error) {

        if (error == null) {

            if (jsonSettings != null) {
                boolean updatePromotion = true;
                boolean promotionUrlIsNull = Utils.isNullOrEmpty(jsonSettings.getStampPromotionUrl());
                // This is the copy stored before this response, taken before updatePreferences is
                // called with the new settings.
                JsonSettingsResponse jsonStored = getJsonSettings();

                // The promotion is fetched again unless the new URL is non-empty, equals the
                // stored URL, and a promotion is already cached.
                if (!promotionUrlIsNull
                        && jsonStored != null
                        && jsonStored.getStampPromotionUrl() != null
                        && jsonStored.getStampPromotionUrl().equals(jsonSettings.getStampPromotionUrl())
                        && getStampsPromotion() != null) {
                    updatePromotion = false;
                }

                view.updatePreferences(jsonSettings);

                // The free navigation bar is shown whenever Lordatra is disabled or already
                // initialized.
                if (jsonSettings.getLordatraEnabled() && !isInitializedLordatra()) {
                    view.initDinitializeLordatra();
                } else {
                    view.showBarNavigationFree();
                }

                verifyCampaigns(jsonSettings);

                // There are three outcomes. An empty URL removes the cached promotion, an
                // unchanged URL with a cache does nothing, and any other case fetches it.
                if (updatePromotion && !promotionUrlIsNull) {
                    repository.getStampPromotion(jsonSettings.getStampPromotionUrl(), this);
                } else if (promotionUrlIsNull) {
                    removeStampPromo();
                }
            }
            // initMenu runs for every response without an error, even when the settings are null.
            view.initMenu();
        }
    }

    public StampPromotionValue getStampsPromotion() {
        return SharedPreferencesManager.getStampsPromotion(view.getContext());
    }


    @Override
    public void handleStampsPromotionResponse(StampPromotionResponse promotionResponse, RetrofitError error) {
        if (error == null && promotionResponse != null) {
            setStampsPromotion(promotionResponse);
        }
    }

    @Override
    public void handleHomeResponse(HomeResponse homeResponse, RetrofitError error) {

        // The loader is hidden and the daily offer is requested on every home response, including
        // errors.
        view.hideLoading();
        loadDailyOffer();

        if (error == null && homeResponse != null && homeResponse.getValue() != null
                && homeResponse.getValue().getPage_data() != null
                && !homeResponse.getValue().getPage_data().isEmpty()) {
            ArrayList<HomeValue> recommendations = homeResponse.getValue().getPage_data();
            ArrayList<Banner> bannersGA = new ArrayList<>();

            // The remote count is capped to the number of sections. For example, a count of 5 with
            // 3 sections shows 3.
            int bannerCount = getRemotePropertyBannerCount();
            if (bannerCount > recommendations.size()) {
                bannerCount = recommendations.size();
            }

            for (int i = 0; i < bannerCount; i++) {
                // The position is passed 1-based. An index of -1 skips that slot.
                int index = getBannerIndex(bannerCount, i);

                if (index != -1) {
                    HomeValue item = recommendations.get(index);

                    view.trackImpressionProducts(item.getRecommendations());

                    Banner banner = null;
                    if(item.getBanners() != null && !item.getBanners().isEmpty()) {
                        banner = item.getBanners().get(0);
                    }

                    // Only the section's first banner is displayed, and only when it has an image.
                    // All of that section's banners are still collected for promo-view tracking.
                    if (banner != null) {
                        if (!Utils.isNullOrEmpty(banner.getImage())) {
                            view.addBannerItem(banner);
                            bannersGA.addAll(item.getBanners());
                        }
                    }

                    if (item.getRecommendations() != null) {
                        for (Recommendation recommendationVO : item.getRecommendations()) {
                            if (recommendationVO.getProducts() != null && !recommendationVO.getProducts().isEmpty()) {
                                // A recommendation is shown only when it has products and a
                                // non-empty label.
                                if (!Utils.isNullOrEmpty(recommendationVO.getLabel())) {
                                    view.addRecommendationItem(recommendationVO);
                                }
                            }
                        }
                    }
                }
            }
            view.trackPromoViewBanners(bannersGA);
        } else {
            view.showViewOps();
            view.trackOpsPage();
        }
    }

    @Override
    public void handleVisitor(RetrofitError error) {
        view.goToVisitor(error.getExtra());
    }

    @Override
    public void handleDailyOfferResponse(DailyOfferProductResponse response, RetrofitError error) {
        // The stored set is replaced with an empty one first, so an error or empty response leaves
        // no offers from an earlier load.
        setSavedDailyOfferProductSet(new ProductSet());

        if (error == null && response != null && response.getValue() != null
                && response.getValue().getProductSets() != null) {
            // "Now" is the server date stored in preferences, in milliseconds, not the device
            // clock.
            Date currentDate = new Date(getDateServer());
            DailyOfferProductValue dailyOffer = response.getValue();

            savedDailyOfferProductSet = getSavedDailyOfferProductSet();

            savedDailyOfferProductSet.setHeaderDisplayName(dailyOffer.getHeaderDisplayName());
            savedDailyOfferProductSet.setHeaderDescription(dailyOffer.getHeaderDescription());
            savedDailyOfferProductSet.setButtonText(dailyOffer.getButtonText());

            List<ProductSet> productSets = dailyOffer.getProductSets();
            // The header fields are saved before any mini-PDP call starts, because handleMiniPdp
            // reads this stored set back.
            setSavedDailyOfferProductSet(savedDailyOfferProductSet);

            if (productSets != null) {
                DailyOfferManager.getInstance().verifyDailyOffer(currentDate, productSets, new DailyOfferManager.OnDailyOfferListener() {
                    @Override
                    public boolean handleDailyOfferProduct(DailyOfferProduct offerProduct, long durationInMillis, boolean betweenOfferTime) {
                        // Only offers inside their time window get a duration and a product
                        // lookup.
                        if (betweenOfferTime) {
                            offerProduct.setDurationInMilis(durationInMillis);
                            String productUrl = offerProduct.getProductDetails();
                            if (!Utils.isNullOrEmpty(productUrl)) {
                                // The mini-PDP URL is derived from the full product URL. For
                                // example, ".../get-complete-product-vo/123" becomes
                                // ".../get-mini-product-vo/123".
                                String miniPdpUrl = productUrl.replaceAll("(get-complete-product-vo)", "get-mini-product-vo");
                                dailyOfferRepository.callMiniPdp(offerProduct, miniPdpUrl, HomePresenter.this);
                            }
                        }

                        return false;
                    }
                });
            }
        }
    }

    /**
     * This method is synchronized so that concurrent mini-PDP callbacks do not interleave their
     * read, append and save of savedDailyOfferProductSet.
     */
    @Override
    public synchronized void handleMiniPdp(DailyOfferProduct offerProduct, ProductDetailResponse product, RetrofitError error) {
        if (error == null && product != null && product.getValue() != null
                && product.getValue().getAttributes() != null) {

            boolean isAvailable = false;
            // Size attributes are ignored. The product counts as available when any other
            // attribute has an item that is both selected and available. The break leaves only the
            // inner loop.
            for (Attribute attribute : product.getValue().getAttributes()) {
                if (attribute != null && Attribute.TYPE_SIZE != (attribute.getType())) {
                    for (AttributeItem item : attribute.getItems()) {
                        if (item.isSelected() && item.isAvailable()) {
                            isAvailable = true;
                            break;
                        }
                    }
                }
            }

            if (isAvailable) {
                // On the first available product, the set is reloaded from preferences, which
                // carries the header saved earlier, and given a fresh product list.
                if (savedDailyOfferProductSet.getDailyOfferProducts() == null || savedDailyOfferProductSet.getDailyOfferProducts().isEmpty()) {

                    savedDailyOfferProductSet = getSavedDailyOfferProductSet();
                    savedDailyOfferProductSet.setDailyOfferProducts(new ArrayList<DailyOfferProduct>());
                }

                offerProduct.setCompleteProduct(product.getValue());

                savedDailyOfferProductSet.getDailyOfferProducts().add(offerProduct);
                view.addOfferToCountdown(offerProduct, savedDailyOfferProductSet);

                // The set is saved after each added product, so the stored copy always holds every
                // product accepted so far.
                setSavedDailyOfferProductSet(savedDailyOfferProductSet);

            }
        }
    }

    /**
     * This routes a deep link by its subItem code. The codes p/pcampaign open a product with the
     * link as "deepLinkUrl", l/lcampaign open search with it as "id", and c and n open the cart
     * and the feed.
     */
    public void verifyDeepLink(String deepLink, String subItem, User user) throws Exception {
        if(!Utils.isNullOrEmpty(deepLink) || !Utils.isNullOrEmpty(subItem)) {
            view.sendDeepLinkEventApsalar();
            Class classe = null;
            String extraKey = null;
            if (subItem.equalsIgnoreCase("p") || subItem.equalsIgnoreCase("pcampaign")) {
                classe = ProductActivity.class;
                extraKey = "deepLinkUrl";
            } else if (subItem.equalsIgnoreCase("l") || subItem.equalsIgnoreCase("lcampaign")) {
                classe = SearchActivity.class;
                extraKey = "id";
            } else if (subItem.equalsIgnoreCase("c")) {
                classe = CartActivity.class;
            } else if (subItem.equalsIgnoreCase("n")) {
                classe = AppboyFeedActivity.class;
            }

            if (classe != null) {
                if (extraKey != null) {
                    view.openActivity(classe, extraKey, deepLink);
                } else {
                    view.openActivity(classe);
                }
            } else {
                // The codes w, o and a open wishlist, orders and account. These require a user:
                // without one, sign-in opens with the target class. The code e opens sign-in with
                // a null target. A logged-in user with an unknown code gets nothing.
                if (subItem.equalsIgnoreCase("w")) {
                    classe = WishListActivity.class;
                } else if (subItem.equalsIgnoreCase("o")) {
                    classe = OrdersActivity.class;
                } else if (subItem.equalsIgnoreCase("a")) {
                    classe = MyAccountActivity.class;
                }

                if (user == null) {
                    if (classe != null || subItem.equalsIgnoreCase("e")) {
                        view.openSigninSignupActivityForResult(classe);
                    }
                } else {
                    if (classe != null) {
                        view.openActivity(classe);
                    }
                }
            }
        }
    }

    /**
     * The cached settings are applied first. The free bar is always shown here, and then fresh
     * settings are always requested. They come back through handleJsonSettingsResponse, which may
     * override the bar choice.
     */
    public void verifyJsonSettings(JsonSettingsResponse jsonSettingsResponse) throws Exception {
        if (jsonSettingsResponse != null) {
            verifyCampaigns(jsonSettingsResponse);
            view.showBarNavigationFree();
            if (!Utils.isNullOrEmpty(jsonSettingsResponse.getStampPromotionUrl())) {
                repository.getStampPromotion(jsonSettingsResponse.getStampPromotionUrl(), this);
            }
        }
        repository.callJsonSettings(this);
    }

    public void loadHome(String currentCampaign ) {
        view.hideViewOps();
        view.showLoading();
        repository.callHome(currentCampaign ,this);
    }

    public void loadDailyOffer() {
        dailyOfferRepository.callDailyOffer(this);
    }

    private void verifyCampaigns(JsonSettingsResponse jsonSettingsResponse){
        // The campaign is only switched on here and never switched off by this method.
        boolean isBlackNovember = isBetweenDates(jsonSettingsResponse.getBnStartDate2016(), jsonSettingsResponse.getBnEndDate2016());
        if (isBlackNovember) {
            view.activateCampaign();
        }

        Promotion promotion = jsonSettingsResponse.getPromotion();
        if(promotion != null) {
            // The view receives the promotion together with whether the current time falls in its
            // start/end range.
            boolean isValidPromotion = isBetweenDates(promotion.getPromotionStartDate(), promotion.getPromotionEndDate());
            view.setPromotion(isValidPromotion, promotion);
        }
    }

    public int getRemotePropertyBannerCount() {
        return FirebaseManager.getRemotePropertyInt("talbetra_banner_count");
    }

    public int getBannerIndex(int bannerCount, int index){
        // The zero-based loop position becomes a 1-based position for FirebaseManager.
        return FirebaseManager.getBannerIndex(index+1, bannerCount);
    }

    public boolean isBetweenDates(String startDate, String endDate){
        return Utils.isBetweenDates(startDate, endDate);
    }

    public boolean isInitializedLordatra() {
        return LordatraManager.getsInstance().isInitializedLordatra();
    }

    public long getDateServer() {
        return SharedPreferencesManager.getDateServer(view.getContext());
    }

    public void setSavedDailyOfferProductSet(ProductSet savedDailyOfferProduct) {
        SharedPreferencesManager.setDailyOfferProducts(view.getContext(), savedDailyOfferProduct);
    }

    public ProductSet getSavedDailyOfferProductSet() {
        return SharedPreferencesManager.getDailyOfferProducts(view.getContext());
    }
    
    public void setStampsPromotion(StampPromotionResponse promotionResponse) {
        SharedPreferencesManager.setStampsPromotion(view.getContext(), promotionResponse.getValue());
    }

    public JsonSettingsResponse getJsonSettings() {
        // The settings are stored as a JSON string and parsed back with the shared Gson instance.
        return Api.GSON.fromJson(SharedPreferencesManager.getSettingsJson(view.getContext()), JsonSettingsResponse.class);
    }

    public void removeStampPromo() {
        // Storing null is how the cached stamp promotion is cleared.
        SharedPreferencesManager.setStampsPromotion(view.getContext(), null);
    }
}
