/*
 * Drives the product detail screen. It builds a product URL with the current campaign, has the
 * repository load it, and feeds each part of the answer to the view: price, gallery, attributes,
 * seller, recommendations, characteristics, reviews and the daily-offer countdown. Buying goes
 * through the repository's addToCart, and onProductAdded uses the isOneClick flag set just before
 * that call to choose between loading cart and user data for a confirmation screen or showing cart
 * dialogs. mTempProduct is both the URL source and the fallback display, and isRefreshProduct
 * carries the refresh flag from loadProductComplete to the three-argument onProductLoaded.
 * mProductSet carries the daily offers from verifyCountdown to its callback.
 */
package br.com.telvania.pdp;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.addtocart.AddToCartPresenter;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.AddToCartResponse;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Gallery;
import br.com.telvania.api.model.product.HiddenField;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.product.ProductDetailValue;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.api.model.stampspromo.StampPromotion;
import br.com.telvania.api.model.user.Card;
import br.com.telvania.api.model.user.User;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.dailyOffer.DailyOfferManager;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.CurrentCampaign;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailPresenter extends AddToCartPresenter implements ProductDetailContract.Interaction {
    public static final String SKUID = "skuId";
    public static final String SKUCODE = "skuCode";
    public static final String CAMPAIGN = "campaign";
    /**
     * How many characteristics are filled before the "more details" button. It is also the limit
     * verifyOpenMoreDetails collapses back to.
     */
    public final static int NUMBERS_OF_CHARACTERISTICS_OPEN = 3;
    /**
     * Passed to the view together with the description as the character count to show.
     */
    public final static int NUMBER_OF_CHARACTERS_PRODUCT_DETAILS = 140;
    /**
     * Set only in verifyCountdown when daily offers exist, and read in handleDailyOfferProduct, so
     * the countdown shows the set found by the last verifyCountdown.
     */
    ProductSet mProductSet;
    /**
     * Product handed in at construction. loadProduct overwrites its URL in place, and the
     * unsuccessful-response branch of onProductLoaded displays it.
     */
    Product mTempProduct;
    private ProductDetailContract.View view;
    private ProductDetailRepository repository;
    private String sku;
    /**
     * Set before every addToCart request and read when the answer arrives in onProductAdded.
     */
    private boolean isOneClick = false;
    /**
     * Written by loadProductComplete before refreshProduct runs, and read by the three-argument
     * onProductLoaded to choose between a full-page error and an error dialog.
     */
    private boolean isRefreshProduct = false;

    public ProductDetailPresenter(@NonNull ProductDetailContract.View view, @NonNull ProductDetailRepository repository,
                                  Product product) {
        super(view, repository);
        this.view = view;
        this.repository = repository;
        mTempProduct = product;
    }

    /**
     * The price decides everything: without an ncard or with an empty price, only hideNcardPrice
     * runs. With a price, installments are shown or hidden first and then the price is shown.
     */
    public void verifyNCardValues(Product product) {
        if (product.getNcard() != null && !Utils.isNullOrEmpty(product.getNcard().getPrice())) {
            String price = product.getNcard().getPrice();
            String installments = product.getNcard().getPayment_condition();
            if (!Utils.isNullOrEmpty(installments)) {
                view.showNcardInstallments(installments);
            } else {
                view.hideNcardInstallments();
            }
            view.showNcardPrice(price);
        } else {
            view.hideNcardPrice();
        }
    }

    /**
     * Clears the view's recommendations first, so a repeated call does not stack them. Invalid
     * entries are skipped. A valid entry gets a divider only when the entry right after it is also
     * valid. Example: [valid, invalid, valid] shows the first without a divider, skips the second,
     * and shows the third without a divider because it is last.
     */
    public void verifyRecommendations(List<Recommendation> lstRecommendations) {
        if (lstRecommendations != null && !lstRecommendations.isEmpty()) {
            view.clearRecommendations(lstRecommendations);

            int recommendationsSize = lstRecommendations.size();
            Recommendation actualRecommendation;
            Recommendation nextRecommendation;
            boolean hasNextRecommendation;
            for (int i = 0; i < recommendationsSize; i++) {
                //Verify and show a valid recommendation
                actualRecommendation = lstRecommendations.get(i);

                if (isValidRecommendation(actualRecommendation)) {
                    hasNextRecommendation = recommendationsSize > i + 1;
                    boolean nextRecommendationValid = false;

                    //Verify if the next recommendation is valid
                    if (hasNextRecommendation) {
                        nextRecommendation = lstRecommendations.get(i + 1);
                        nextRecommendationValid = isValidRecommendation(nextRecommendation);
                    }
                    //Shows recommendation with or without divider
                    view.showRecommendationListView(actualRecommendation, hasNextRecommendation && nextRecommendationValid);
                }

            }
        }
    }

    /**
     * Shows the button first, then fills up to three characteristics. At the first missing index
     * the button is hidden again. Example: 2 characteristics fills 2 and hides the button at i=2.
     * With 3 or more, exactly 3 are filled and the button stays.
     */
    public void verifyNumberOfCharacteristics(ProductDetailValue productDetailValue) {
        view.showButtonMoreDetails();
        for (int i = 0; i < NUMBERS_OF_CHARACTERISTICS_OPEN; i++) {
            if (productDetailValue.getCharacteristics() != null && productDetailValue.getCharacteristics().size() > i) {
                view.fillCharacteristicsDetails(productDetailValue.getCharacteristics().get(i));
            } else {
                view.hideButtonMoreDetails();
                break;
            }
        }
    }

    @Override
    public void verifyOpenMoreDetails(ProductDetailValue product, int countChild) {
        if (product == null) {
            return;
        }
        if (countChild > NUMBERS_OF_CHARACTERISTICS_OPEN) {
            view.hideMoreDetails(countChild, NUMBERS_OF_CHARACTERISTICS_OPEN);
        } else {
            view.showMoreDetails(product.getCharacteristics());
        }

    }

    /**
     * A recommendation needs a non-empty product list and a non-empty label to be shown.
     */
    private boolean isValidRecommendation(Recommendation recommendation) {
        boolean isValidRecommendation = false;
        if (recommendation.getProducts() != null && !recommendation.getProducts().isEmpty() && !Utils.isNullOrEmpty(recommendation.getLabel())) {
            isValidRecommendation = true;
        }
        return isValidRecommendation;
    }

    public void verifyGalleryProduct(List<Gallery> lstGallery) {
        // Only the first gallery entry is checked for items; the whole list is passed on once it
        // has some.
        if (lstGallery != null && !lstGallery.isEmpty() && lstGallery.get(0) != null && lstGallery.get(0).getItems() != null && !lstGallery.get(0).getItems().isEmpty()) {
            view.fillGallery(lstGallery);
        }
    }

    public void verifyMultiplusPoints(ProductDetailValue productDetailValue) {
        // Zero or negative points hide the points section.
        int multiplusPoints = productDetailValue.getMultiplus_points();
        if (multiplusPoints > 0) {
            view.showMultiplusPoints(multiplusPoints);
        } else {
            view.hideMultiplusPoints();
        }
    }

    /**
     * Builds a bare ProductDetailValue that carries only the product's id (from getIdForce) and
     * three hidden fields: skuCode, skuId and productId. loadProductComplete passes it to
     * refreshProduct as the request parameters.
     */
    public Product setParamsProductComplete(Product product) {
        // add skuCode/skuId/productId hidden fields to Product
        List<HiddenField> hidden_fields = new ArrayList<>();
        HiddenField hidden = new HiddenField();
        hidden.setName(SKUCODE);
        hidden.setValue(product.getSkuCode());
        hidden_fields.add(hidden);
        HiddenField hidden2 = new HiddenField();
        hidden2.setName(SKUID);
        hidden2.setValue(product.getSkuId());
        hidden_fields.add(hidden2);
        HiddenField hidden3 = new HiddenField();
        hidden3.setName("productId");
        hidden3.setValue(product.getProductId());
        hidden_fields.add(hidden3);

        ProductDetailValue productParam = new ProductDetailValue();
        productParam.setHidden_fields(hidden_fields);
        productParam.setId(product.getIdForce());
        return productParam;
    }

    @Override
    public void loadProduct(String productStringDeepLink) {
        String url = "";

        if (mTempProduct != null && mTempProduct.getUrl() != null) {
            if (mTempProduct.getUrl().contains(view.getContext().getString(R.string.deep_link_website_host))) {
                String[] split = mTempProduct.getUrl().split(view.getContext().getString(R.string.deep_link_website_host));
                String productHostEndPoint = split[1];
                mTempProduct.setUrl(productHostEndPoint);
            }
            if (mTempProduct.getUrl().startsWith("http") || mTempProduct.getUrl().startsWith("https")) {
                url = mTempProduct.getUrl();
            } else {
                url = executeSubstring(mTempProduct, 1);
            }
        } else if (productStringDeepLink != null) {
            url = productStringDeepLink.replace("//", "");
        }
        String currentCampaign = CurrentCampaign.getInstance().getCurrentCampaign();

        // append the campaign parameter, joining to an existing query if present
        url = url + (url.contains("?") ? "&" : "?") + CAMPAIGN + "=" + currentCampaign;

        view.showLoading();

        String safeUrl = getSafeUrl(url);
        // mTempProduct goes along with the request so the repository can hand it back to
        // onProductLoaded.
        repository.loadProduct(mTempProduct, safeUrl, this);
    }

    @Override
    public void loadProductComplete(Product product, HashMap<Integer, AttributeItem> itemHashMap, boolean isRefreshProduct) {
        view.hideSeller();
        if (product != null) {
            Product productParam = setParamsProductComplete(product);
            String attrColor = "";
            String attrFlavor = "";
            String attrSize = "";
            String attrVolume = "";
            if (itemHashMap != null) {
                if (itemHashMap.get(1) != null) {
                    attrColor = itemHashMap.get(1).getValue();
                } else {
                    attrColor = "";
                }
                if (itemHashMap.get(3) != null) {
                    attrFlavor = itemHashMap.get(3).getValue();
                } else {
                    attrFlavor = "";
                }
                if (itemHashMap.get(2) != null) {
                    attrSize = itemHashMap.get(2).getValue();
                } else {
                    attrSize = "";
                }
                if (itemHashMap.get(5) != null) {
                    attrVolume = itemHashMap.get(5).getValue();
                } else {
                    attrVolume = "";
                }
            }
            // Must be stored before refreshProduct so that the later three-argument
            // onProductLoaded knows this load was a refresh.
            this.isRefreshProduct = isRefreshProduct;

            refreshProduct(productParam, attrColor, attrFlavor, attrSize, attrVolume);
        }
    }

    @Override
    public void onProductLoaded(ProductDetailResponse response, Product product, RetrofitError error) {

        view.hideLoading();


        if (error != null) {
            if (!isRefreshProduct) {
                view.showOps();
            } else {
                view.showOpsDialog();
            }
        } else if (response.isSuccess()) {
            onProductLoaded(response, product, isRefreshProduct, null);
        } else {

            // For an unsuccessful response, the page falls back to the product passed in at
            // construction, when there is one.
            view.hideLoading();
            // The unavailable state gets the constructor product, which may be null. The price,
            // attributes and tracking from it are shown only when it exists.
            view.showUnavailable(mTempProduct);

            if (mTempProduct != null) {
                if (mTempProduct.getPrice() != null) {
                    view.showPriceProduct(mTempProduct.getPrice());
                }
                // fillAttributes takes a ProductDetailValue, so the constructor product's
                // attributes are copied into a new one.
                ProductDetailValue tempAttributeProduct = new ProductDetailValue();
                tempAttributeProduct.setAttributes(mTempProduct.getAttributes());
                view.fillAttributes(tempAttributeProduct);
                view.trackProductDetails(mTempProduct);
            }

        }
    }

    @Override
    public void onProductLoaded(ProductDetailResponse response, Product product, boolean refresh, RetrofitError error) {
        view.hideLoading();

        if (error != null) {
            if (!refresh) {
                view.showOps();
            } else {
                view.showOpsDialog();
            }
        } else {
            if (response != null && response.isSuccess() && response.getValue() != null) {
                ProductDetailValue productDetailValue = response.getValue();

                if (productDetailValue.getUrl() == null) {
                    // A null URL is replaced with "" before the value reaches the view.
                    productDetailValue.setUrl("");
                }

                if (productDetailValue.getPrice() != null) {
                    view.showPriceProduct(productDetailValue.getPrice());
                }

                verifyGalleryProduct(productDetailValue.getGallery());

                view.handleProductResponse(productDetailValue, refresh);

                if (productDetailValue.getBogo() != null) {
                    view.showBogo(productDetailValue.getBogo());
                } else {
                    view.hideBogo();
                }

                view.fillAttributes(productDetailValue);

                view.trackProductDetails(productDetailValue);
                verifyNCardValues(productDetailValue);

                // The check uses the incoming product's SKU code, but the code shown is the one
                // from the response.
                if (product != null && !Utils.isNullOrEmpty(product.getSkuCode())) {
                    view.showProductSkuCode(productDetailValue.getSkuCode());
                }

                if (!Utils.isNullOrEmpty(productDetailValue.getShippingMessage())) {
                    view.showProductShippingMessage(productDetailValue.getShippingMessage());
                }

                if (productDetailValue.getSeller() != null) {
                    view.showSeller(productDetailValue.getSeller(), productDetailValue.getSku());
                }

                verifyMultiplusPoints(productDetailValue);

                if (!refresh) {
                    // if refresh, all below data are already filled
                    verifyRecommendations(productDetailValue.getRecommendations());

                    if (!Utils.isNullOrEmpty(productDetailValue.getDescription())) {
                        view.showProductDescription(productDetailValue.getDescription(), NUMBER_OF_CHARACTERS_PRODUCT_DETAILS);
                    }

                    verifyNumberOfCharacteristics(productDetailValue);

                    if (productDetailValue.getGtmData() != null) {
                        view.sendFirebaseAnalytics(productDetailValue.getGtmData());
                    }

                    loadSnapshotReview(productDetailValue.getSku());
                }
                // Runs on both first load and refresh, so the countdown follows the selected SKU.
                verifyCountdown(productDetailValue);
            } else if (product != null) {
                // When the response is unusable but a product is known, a refresh is attempted
                // with no attribute values.
                loadProductComplete(product, new HashMap<>(0), refresh);
            } else {
                view.showUnavailable(null);
            }
        }
    }

    /**
     * OneClick
     */
    @Override
    public void oneClickBuy(ProductDetailValue pValue, HashMap<Integer, AttributeItem> itemHashMap, boolean isNotifyMe) {
        // notify user
        // isOneClick -> Buy right now. isNotifyMe -> Nofify me cases
        if (isNotifyMe) {
            view.showNotifyMeDialog();
            return;
        }

        // buy with only one click
        // check oneclick enabled
        if (pValue.isOneclick()) {
            if (!validateAttributeSelection(pValue, itemHashMap, true))
                return;

            // Tells onProductAdded to continue with cart and user loading instead of the cart
            // dialogs.
            isOneClick = true;
            view.showLoading();
            repository.addToCart(this, getAddToCartParams(pValue, itemHashMap));
        } else {
            view.showOneClickDialog();
        }
    }

    @Override
    public void buy(ProductDetailValue pValue, HashMap<Integer, AttributeItem> itemHashMap) {

        // Stops silently for a null product. When validation fails, validateAttributeSelection has
        // already shown the selection dialog.
        if (pValue == null || !validateAttributeSelection(pValue, itemHashMap, false)) {
            return;
        }
        // buy and go to cart
        view.trackBuyButton(pValue, itemHashMap);
        isOneClick = false;
        view.showLoading();
        repository.addToCart(this, getAddToCartParams(pValue, itemHashMap));
    }

    @Override
    public void onProductAdded(AddToCartResponse response, RetrofitError error) {
        // Dispatches on the mode recorded when the request was sent. In one-click mode, a user
        // without an email is sent to login; otherwise cart and user are loaded. In normal mode,
        // the success is tracked and either the stamp-promotion dialog or the go-to-cart dialog is
        // shown. A response that is not successful shows the add-to-cart error text.
        view.hideLoading();

        if (error != null) {
            view.showAddToCartOps();
        } else if (response != null && response.isSuccess()) {
            if (isOneClick) {
                User user = view.getUserSharedPreferencesManager();

                if (user == null || user.getEmail() == null) {
                    view.hideLoading();
                    view.goToLogin();
                } else {
                    repository.loadCart(this);
                }
            } else {
                view.trackAddToCartEvent();
                view.addToCartSuccess();
                StampPromotion promo = getStampPromotion(response.getValue().getLastAdded());
                if (promo != null) {
                    view.showPromotionStampDialog(response.getValue().getLastAdded(), promo);
                } else {
                    view.showGoToCartDialog();
                }
            }
        } else {
            view.showError(view.getContext().getString(R.string.cart_add_error));
        }
    }

    @Override
    public void onCartLoad(UserResponse userResponse, CartResponse cartResponse, RetrofitError error) {
        view.hideLoading();

        if (error != null || userResponse == null || cartResponse == null || !userResponse.isSuccess() || !cartResponse.isSuccess()) {
            view.showOpsDialog();
        } else {
            CartValue cartValue = cartResponse.getValue();
            User user = userResponse.getValue();

            if (!Utils.isNullOrEmpty(user.getFirstName())) {
                ArrayList<Card> cards = user.getCards();
                // The cards are detached while the user is written to shared preferences and then
                // put back. The stored copy has no cards, but the user passed to confirmation
                // still has them.
                user.setCards(null);

                view.setUserSharedPreferencesManager(user);

                user.setCards(cards);

                // Rebuilds the thumbnail map from the cart, using the large image when images
                // exist and the thumb otherwise.
                Utils.clearThumbsMap();

                for (ProductCart product : cartValue.getProducts()) {
                    Utils.putItemThumb(product.getReference(), product.getImages() != null ? product.getImages().getLarge() : product.getThumb());
                }

                view.goToConfirmation(cartValue, user);
            }
        }
    }

    @Override
    public void handleVisitor(RetrofitError error) {
        view.goToVisitor(error.getExtra());
    }

    /**
     * Returns false for a null or empty map and true only when every value is non-null. At the
     * first null value it gathers the labels of available items from size and volume attributes
     * only, shows them in the dialog and returns false. Example: size items P (available), M
     * (unavailable) and G (available) give ["P","G"].
     */
    public boolean validateAttributeSelection(ProductDetailValue product, HashMap<Integer, AttributeItem> itemHashMap, boolean isOneClick) {
        if (itemHashMap != null && itemHashMap.size() != 0 && itemHashMap.values().size() != 0) {
            for (AttributeItem itemSelected : itemHashMap.values()) {
                if (itemSelected == null) {
                    // an attribute is still unselected: offer the available options
                    ArrayList<String> values = new ArrayList<>();
                    // Starts as an empty array, so the dialog receives an empty array when the
                    // product has no size or volume attributes.
                    String[] valuesToString = values.toArray(new String[values.size()]);

                    for (Attribute attribute : product.getAttributes()) {
                        if (attribute.getType() != Attribute.TYPE_SIZE && attribute.getType() != Attribute.TYPE_VOLUME) {
                            continue;
                        }

                        for (AttributeItem item : attribute.getItems()) {
                            if (item.isAvailable()) {
                                values.add(item.getLabel());
                            }
                        }
                        valuesToString = values.toArray(new String[values.size()]);
                    }
                    view.showSelectAttributeDialog(isOneClick, valuesToString);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /* Screen Name */
    public String getScreenNamePage(String productName, Product product) {
        // Example: name "Camisa" with base SKU "ABC" gives "Produto/Camisa/ABC". A null product
        // gives "Produto/", and an empty base SKU leaves the name followed by "/". An empty name
        // is taken from the GTM data when that exists.
        String screenName;
        if (product == null) {
            screenName = "Produto/";
        } else {
            if (Utils.isNullOrEmpty(productName) && product.getGtmData() != null) {
                productName = product.getGtmData().getName();
            }

            String baseSku = "";
            if (!Utils.isNullOrEmpty(product.getBaseSku())) {

                baseSku = product.getBaseSku();
            }

            screenName = "Produto/" + productName + "/" + baseSku;
        }
        return screenName;
    }

    /* Util methods */

    public String getSafeUrl(String currentPath) {
        return Utils.getSafeUrl(currentPath);
    }

    public String executeSubstring(Product pInfoProduct, int prefix) {
        return Utils.executeSubstring(pInfoProduct.getUrl(), prefix);
    }

    public String getAppCode() {
        return view.getContext().getString(R.string.app_code);
    }

    public void loadSnapshotReview(String sku) {

        if (!Utils.isNullOrEmpty(sku)) {
            view.showLoadingReview();
            String mainSku = getMainSku(sku);
            repository.loadSnapshotReview(mainSku, getAppCode(), this);
        } else {
            view.hideContainerReview();
        }
    }

    @Override
    public void addToReviewResponse(SnapshotResponse response, RetrofitError error) {
        view.hideLoadingReview();

        if (error != null || response == null) {
            showAtgStars();
        } else {
            int rollupTotalReviews = response.getNumReviews();
            Map<Integer, Integer> ratingHistogram = response.getRatingHistogram();
            if (ratingHistogram == null || rollupTotalReviews == 0) {
                showAtgStars();
            } else {
                float stars = calcRatingStars(rollupTotalReviews, ratingHistogram);

                if (stars == 0) {
                    showAtgStars();
                } else {
                    view.showRating(stars, rollupTotalReviews);

                    view.showRatingBox(ratingHistogram, rollupTotalReviews);

                    // pushEcomProductDetail also runs inside showAtgStars, so it happens on both
                    // outcomes.
                    view.pushEcomProductDetail();

                }
                if (response.getRollupTags() != null) {
                    view.showReviewTagsButton(response.getRollupTags());
                }
            }
            if (response.getFaceOff() != null && response.getFaceOff().getPositiveReview() != null) {
                view.showReviewPositive(response.getFaceOff().getPositiveReview());
            }

            if (rollupTotalReviews > 0) {
                view.showSeeMoreReviews(response);
            }
        }
    }

    private void showAtgStars() {
        view.hideContainerReview();

        view.showAtgStars();

        view.pushEcomProductDetail();

    }

    public ProductSet getDailyOffers() {
        return SharedPreferencesManager.getDailyOfferProducts(view.getContext());
    }

    /**
     * Only the first daily offer whose product code is a prefix of the base SKU is checked. If
     * either the base SKU or the SKU code ends with one of its exclusions, the countdown is
     * hidden. Otherwise DailyOfferManager compares the stored server date and answers through
     * handleDailyOfferProduct. With no offers stored, the countdown is neither shown nor hidden.
     */
    public void verifyCountdown(ProductDetailValue productDetailValue) {
        String productCode = productDetailValue.getBaseSku();
        String skuCode = productDetailValue.getSkuCode();

        ProductSet productSet = getDailyOffers();

        if (productSet != null && productSet.getDailyOfferProducts() != null && !productSet.getDailyOfferProducts().isEmpty()) {
            mProductSet = productSet;

            for (DailyOfferProduct dailyOfferProduct : productSet.getDailyOfferProducts()) {
                if (productCode.startsWith(dailyOfferProduct.getProductCode())) {
                    //Verify if the current productCode is on Exclusion Products for productCodes
                    for (String exclusionProduct : dailyOfferProduct.getProductExclusion()) {
                        if (productCode.endsWith(exclusionProduct) || skuCode.endsWith(exclusionProduct)) {
                            view.hideCountdownDailyOffer();
                            return;
                        }
                    }
                    //DailyOffer verified, need to verify if is between time
                    DailyOfferManager.getInstance().verifyDailyOfferProduct(new Date(getDateServer()), dailyOfferProduct, this);
                    break;
                }
            }
        }

    }

    @Override
    public boolean handleDailyOfferProduct(DailyOfferProduct dailyOfferProduct, long getTimeFinishTimeOffer, boolean isDateBetween) {
        if (isDateBetween) {
            view.showCountdownDailyOffer(mProductSet, getTimeFinishTimeOffer);
        } else {
            view.hideCountdownDailyOffer();
        }

        return isDateBetween;
    }

    public long getDateServer() {
        // Server time kept in shared preferences; verifyCountdown wraps it in a Date.
        return SharedPreferencesManager.getDateServer(view.getContext());
    }

  /* Rollup */

    public float calcRatingStars(int rollupTotalReviews, Map<Integer, Integer> ratingHistogram) {

        // The arguments are passed to Utils in reverse order: histogram first, then total.
        return Utils.calcRatingStars(ratingHistogram, rollupTotalReviews);
    }

    private String getMainSku(String sku) {
        return Utils.getMainSku(sku);
    }

    @Override
    public StampPromotion getStampPromotion(Product lastAdded) {
        return Utils.getStampPromotion(view.getContext(), lastAdded);
    }

}
