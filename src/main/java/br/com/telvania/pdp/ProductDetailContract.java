/*
 * Declares the contract for the product detail screen as an Interaction and View pair, in the same
 * pattern as PaymentCardContract. Interaction covers loading the product and cart, review
 * snapshots, the daily offer, and buying, either normal or one-click. View covers filling
 * attributes, gallery, prices, reviews, seller and recommendations, plus navigation to login,
 * visitor or confirmation screens. Both interfaces extend other contracts, so implementers must
 * satisfy those as well.
 */
package br.com.telvania.pdp;

import br.com.telvania.addtocart.AddToCartContract;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Characteristic;
import br.com.telvania.api.model.product.Gallery;
import br.com.telvania.api.model.product.GtmData;
import br.com.telvania.api.model.product.Price;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.product.ProductDetailValue;
import br.com.telvania.api.model.product.Review;
import br.com.telvania.api.model.product.RollupTags;
import br.com.telvania.api.model.product.Seller;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.api.model.user.User;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.dailyOffer.DailyOfferManager;
import br.com.telvania.productGrid.ProductGridContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ProductDetailContract {

    /**
     * Because it extends the add-to-cart interaction and the daily offer listener, an
     * implementation must also handle add-to-cart calls and daily offer callbacks.
     */
    interface Interaction extends AddToCartContract.Interaction, DailyOfferManager.OnDailyOfferListener {

        void verifyOpenMoreDetails(ProductDetailValue value, int position);

        void loadProduct(String productId);

        void handleVisitor(RetrofitError error);

        /**
         * The Integer-keyed attribute map has the same type that is passed to buy, oneClickBuy and
         * trackBuyButton, so a single map can carry the chosen attributes from load through
         * purchase.
         */
        void loadProductComplete(Product product, HashMap<Integer, AttributeItem> atrributes, boolean isReload);

        /**
         * This method, addToReviewResponse and onProductLoaded each take a response together with
         * a RetrofitError, leaving the implementer to tell success from failure using those
         * arguments.
         */
        void onCartLoad(UserResponse response, CartResponse cartResponse, RetrofitError error);

        void addToReviewResponse(SnapshotResponse response, RetrofitError error);

        void buy(ProductDetailValue value, HashMap<Integer, AttributeItem> attributesHashMap);

        /**
         * Differs from buy only by the cleanCart flag.
         */
        void oneClickBuy(ProductDetailValue value, HashMap<Integer, AttributeItem> attributesHashMap, boolean cleanCart);

        void onProductLoaded(ProductDetailResponse productResponse, Product product, boolean isLoggedUser, RetrofitError error);
    }

    /**
     * Also extends the add-to-cart and product grid views, so a single implementer serves both of
     * those contracts as well.
     */
    interface View extends AddToCartContract.View, ProductGridContract.View {

        void fillAttributes(ProductDetailValue value);

        void fillGallery(List<Gallery> gallery);

        void showAddToCartOps();

        void showOneClickDialog();

        void showOpsDialog();

        void showProductDescription(String text, int minLines);

        void hideButtonMoreDetails();

        void showProductSkuCode(String skuCode);

        void showProductShippingMessage(String shippingMessage);

        void showNcardPrice(String price);

        void showNcardInstallments(String installments);

        void showPriceProduct(Price price);

        void showMultiplusPoints(int points);

        void showMoreDetails(List<Characteristic> arrayList);

        void hideNcardPrice();

        void hideNcardInstallments();

        void hideMultiplusPoints();

        /**
         * Takes the starting index of the extra entries and their total count, not a list.
         */
        void hideMoreDetails(int initialIndexMoreOptions, int detailsSize);

        void trackProductDetails(Product product);

        void fillCharacteristicsDetails(Characteristic characteristics);

        void pushEcomProductDetail();

        /**
         * Setter paired with getUserSharedPreferencesManager below; both are typed on User.
         */
        void setUserSharedPreferencesManager(User user);

        User getUserSharedPreferencesManager();

        void hideCountdownDailyOffer();

        void showRatingBox(Map<Integer, Integer> ratingBox, int reviewCount);

        void showReviewPositive(Review positiveReview);

        void showReviewTagsButton(List<RollupTags> tags);

        void showLoadingReview();

        void hideLoadingReview();

        void hideContainerReview();

        void showButtonMoreDetails();

        /**
         * The isBuy flag is passed along with the attribute strings to offer.
         */
        void showSelectAttributeDialog(boolean isBuy, String[] attributes);

        void showSeeMoreReviews(SnapshotResponse snapshotResponse);

        void trackBuyButton(ProductDetailValue value, HashMap<Integer, AttributeItem> attributesHashMap);

        void showOps();

        void showSeller(Seller seller, String type);

        void showAtgStars();

        void showBogo(Product product);

        void sendFirebaseAnalytics(GtmData itemCheckout);

        void showCountdownDailyOffer(ProductSet productSet, long serverTime);

        /**
         * Takes the same isLoggedUser flag that onProductLoaded receives.
         */
        void handleProductResponse(ProductDetailValue value, boolean isLoggedUser);

        void clearRecommendations(List<Recommendation> cartRecommendation);

        void goToVisitor(String link);

        void trackAddToCartEvent();

        void goToLogin();

        void goToConfirmation(CartValue cart, User user);

        void showNotifyMeDialog();

        void hideSeller();

        void hideBogo();

        void showRecommendationListView(Recommendation recommendation, boolean isLoggedUser);

        void showRating(float averageRating, int reviewCount);
    }
}
