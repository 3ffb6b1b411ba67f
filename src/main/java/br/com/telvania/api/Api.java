/*
 * Wraps each endpoint of a RetrofitApi interface in a blocking method that builds the call, runs
 * it on the calling thread through process and returns the decoded body. The shared instance from
 * getInstance holds the HTTPS RetrofitApi, and ApiClient keeps a second instance for plain HTTP.
 * Both instances get the same OAuth-backed RetrofitApi for the two review calls. Both fields must
 * be set before any method runs, since every method dereferences one of them. Failures while a
 * call runs leave process only as RetrofitError, so callers such as ApiClient.executeRetriable
 * catch a single type.
 */
package br.com.telvania.api;

import br.com.telvania.api.model.address.AddressSaveResponse;
import br.com.telvania.api.model.address.AddressesResponse;
import br.com.telvania.api.model.address.CEPResponse;
import br.com.telvania.api.model.cart.AddToCartResponse;
import br.com.telvania.api.model.cart.CalcShippingResponse;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.checkout.ConfirmCheckoutResponse;
import br.com.telvania.api.model.checkout.MultiplusResponse;
import br.com.telvania.api.model.checkout.PaymentResponse;
import br.com.telvania.api.model.dailyoffer.DailyOfferProductResponse;
import br.com.telvania.api.model.departments.DepartmentsResponse;
import br.com.telvania.api.model.dynamicHome.DynamicHomeResponse;
import br.com.telvania.api.model.home.HomeResponse;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.api.model.myaccount.ChangeEmailResponse;
import br.com.telvania.api.model.myaccount.ChangePasswordResponse;
import br.com.telvania.api.model.myaccount.ForgotPasswordResponse;
import br.com.telvania.api.model.order.OrderResponse;
import br.com.telvania.api.model.product.NotifyMeResponse;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.product.ReviewListResponse;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.api.model.promotion.PromotionResponse;
import br.com.telvania.api.model.register.RegisterResponse;
import br.com.telvania.api.model.search.SearchResponse;
import br.com.telvania.api.model.stampspromo.StampPromotionResponse;
import br.com.telvania.api.model.user.SignOutResponse;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.api.model.wishlist.WishListResponse;
import br.com.telvania.api.retrofit.RetrofitApi;
import br.com.telvania.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class Api {

    /**
     * Default Gson with no type adapters registered; responses returned here are decoded by the
     * converters ApiClient builds, not by this instance.
     */
    public static Gson GSON = new GsonBuilder().create();

    private static Api instance;

    /**
     * Protected, so subclasses can be made; ApiClient, in the same package, also builds a separate
     * instance with it for plain-HTTP calls.
     */
    protected Api() {}

    /**
     * Creates the shared instance on first use; ApiClient.init fetches it and sets its RetrofitApi
     * fields, so methods called before that find them null.
     */
    public static Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * ApiClient sets this once: the HTTPS adapter on the shared instance, the plain-HTTP adapter on
     * its own instance for plain-HTTP calls. Every method here uses it except the two review calls.
     */
    RetrofitApi retrofitApi;

    /**
     * Used only by getSnapshotReview and getReviewList; ApiClient sets it on both instances to the
     * adapter that adds an OauthInterceptor and decodes with a plain Gson.
     */
    RetrofitApi retrofitApiTalbetra;

    public void setRetrofitApi(RetrofitApi retrofitApi) {
        this.retrofitApi = retrofitApi;
    }

    public void setRetrofitApiTalbetra(RetrofitApi retrofitApiTalbetra) {
        this.retrofitApiTalbetra = retrofitApiTalbetra;
    }

    /**
     * Like every method below, this builds the call on the current RetrofitApi and blocks in
     * process until the response is read; ApiClient runs these from EventBus async or background
     * threads.
     */
    public HomeResponse getHome(String campaign) {
        return process(retrofitApi.getHome(campaign));
    }

    public PromotionResponse getPromotions(String campaign) {
        return process(retrofitApi.getPromotions(campaign));
    }

    public ProductDetailResponse getProduct(String url) {
        return process(retrofitApi.getProduct(url));
    }

    /**
     * All eight arguments go straight to the RetrofitApi call in the same order; none is checked
     * or defaulted here, so null strings reach it unchanged.
     */
    public ProductDetailResponse getProductComplete(String url, String state, String idProduct, String cor, String sabor, String tamanho, String voltagem, boolean honeyBox) {
        return process(retrofitApi.getProductComplete(url, state, idProduct, cor, sabor, tamanho, voltagem, honeyBox));
    }

    public ProductDetailResponse getProductMini(String url, String state, String idProduct, String cor, String sabor, String tamanho, String voltagem, boolean honeyBox) {
        return process(retrofitApi.getProductMini(url, state, idProduct, cor, sabor, tamanho, voltagem, honeyBox));
    }

    /**
     * Overload taking only the url; it maps to a separate RetrofitApi method rather than to the
     * eight-argument one with nulls.
     */
    public ProductDetailResponse getProductMini(String url) {
        return process(retrofitApi.getProductMini(url));
    }

    /**
     * The map is handed over as is, so its keys must already be the parameter names that
     * RetrofitApi call sends.
     */
    public AddToCartResponse addToCart(Map<String, String> param) {
        return process(retrofitApi.addToCart(param));
    }

    public CartResponse requestCart() {
        return process(retrofitApi.requestCart());
    }

    public UserResponse signIn(String login, String password) {
        return process(retrofitApi.signIn(login, password));
    }

    public UserResponse socialSignIn(Map<String,String> param) {
        return process(retrofitApi.socialSignIn(param));
    }

    public ForgotPasswordResponse forgotPassword(String emailCpf) {
        return process(retrofitApi.forgotPassword(emailCpf));
    }

    public SignOutResponse signOut() {
        return process(retrofitApi.signOut());
    }

    public PaymentResponse getPaymentInfo() {
        return process(retrofitApi.getPaymentInfo());
    }

    public PaymentResponse changeShipping(String selectedIndex, String sellerId, String viewShift, String viewUntil) {
        return process(retrofitApi.changeShipping(selectedIndex, sellerId, viewShift, viewUntil));
    }

    /**
     * Card data and delivery choices travel only as arguments to the RetrofitApi call; nothing is
     * stored on this object between calls.
     */
    public ConfirmCheckoutResponse confirmCheckout(String shippingId, String addressId, String creditCard, String cardSingle, String nameSingle, String dateUntilSingle, String ccvSingle, String installmentsSingle, String oneClickStatus, String typeSingle, String deliveryShift, String deliveryDate, boolean promoOptIn) {
        return process(retrofitApi.confirmCheckout(shippingId, addressId, creditCard, cardSingle, nameSingle, dateUntilSingle, ccvSingle, installmentsSingle, oneClickStatus, typeSingle, deliveryShift, deliveryDate, promoOptIn));
    }

    public ConfirmCheckoutResponse confirmOneClickCheckout(String shippingId, String addressId, String creditCard, String ccNumber, String ccvSingle, String installmentsSingle, String deliveryShift, String deliveryDate, boolean promoOptIn) {
        return process(retrofitApi.confirmOneClickCheckout(shippingId, addressId, creditCard, ccNumber, ccvSingle, installmentsSingle, deliveryShift, deliveryDate, promoOptIn));
    }

    public DepartmentsResponse getDepartments(String departmentUrl, String campaignId) {
        return process(retrofitApi.getDepartments(departmentUrl, campaignId));
    }

    public DynamicHomeResponse getDynamicHome(String url) {
        return process(retrofitApi.getDynamicHome(url));
    }

    public CartResponse updateCart(Map<String,String> params) {
        return process(retrofitApi.updateCart(params));
    }


    public SearchResponse listProducts(String campaignUrl) {
        return process(retrofitApi.listProducts(campaignUrl));
    }

    public UserResponse getUserData() {
        return process(retrofitApi.getUserData());
    }
    public AddressesResponse listAddresses() {
        return process(retrofitApi.listAddresses());
    }


    public PaymentResponse changeShippingAddress(String addressId) {
        return process(retrofitApi.changeShippingAddress(addressId));
    }

    public PaymentResponse useCoupon(String couponCode) {
        return process(retrofitApi.useCoupon(couponCode));
    }
    public CEPResponse getCep(String cep) {
        return process(retrofitApi.getCep(cep));
    }
    public AddressSaveResponse editAddress(HashMap<String,String> params) {
        return process(retrofitApi.editAddress(params));
    }

    public CalcShippingResponse calcShipping(String productId, String zipcode) {
        return process(retrofitApi.calcShipping(productId, zipcode));
    }

    public CalcShippingResponse calcMkpShipping(String productId, String zipcode) {
        return process(retrofitApi.calcMkpShipping(productId, zipcode));
    }

    public RegisterResponse register(HashMap<String,String> params) {
        return process(retrofitApi.register(params));
    }
    public ChangePasswordResponse updatePassword(HashMap<String,String> params) {
        return process(retrofitApi.updatePassword(params));
    }
    public ChangeEmailResponse updateEmail(HashMap<String,String> params) {
        return process(retrofitApi.updateEmail(params));
    }
    public UserResponse updateUserData(HashMap<String,String> params) {
        return process(retrofitApi.updateUserData(params));
    }
    public OrderResponse getOrder(int amount, String status) {
        return process(retrofitApi.getOrder(amount, status));
    }

    public WishListResponse getWishList() {
        return process(retrofitApi.getWishList());
    }

    public WishListResponse removeFromWishList(HashMap<String,String> params) {
        return process(retrofitApi.removeFromWishList(params));
    }
    public WishListResponse addToWishList(String productId, String productSku) {
        return process(retrofitApi.addToWishList(productId, productSku));
    }
    public NotifyMeResponse notifyMe(HashMap<String,String> params) {
        return process(retrofitApi.notifyMe(params));
    }
    /**
     * Returns a raw JsonObject instead of a model type, leaving field lookup and type checks to
     * the caller.
     */
    public JsonObject getGenericUrl(String url) {
        return process(retrofitApi.getGenericUrl(url));
    }
    /**
     * Runs on retrofitApiTalbetra, so this call and getReviewList are the ones whose requests pass
     * through the OAuth interceptor.
     */
    public SnapshotResponse getSnapshotReview(String productId, String productSku) {
        return process(retrofitApiTalbetra.getSnapshotReview(productId, productSku));
    }
    /**
     * qtdPerPage and pageNumber pass through unchecked; paging ranges are left entirely to the
     * service.
     */
    public ReviewListResponse getReviewList(String productId, String productSku, int qtdPerPage, int pageNumber ) {
        return process(retrofitApiTalbetra.getReviewList(productId, productSku, qtdPerPage, pageNumber));
    }
    public JsonSettingsResponse getJsonSettings() {
        return process(retrofitApi.getJsonSettings());
    }

    /**
     * Get stamp promotion.
     */
    public StampPromotionResponse getStampPromotion(String campaign) {
        return process(retrofitApi.getStampPromotions(campaign));
    }

    public MultiplusResponse getMultiplusPoints(String orderNumber, int orderValue) {
        return process(retrofitApi.getMultiplusPoints(orderNumber, orderValue));
    }

    public DailyOfferProductResponse getDailyOfferProduct(String itemId  ) {
        return process(retrofitApi.getDailyOfferProduct(itemId));
    }

    /**
     * Executes synchronously with call.execute(), so each Call object passed here is consumed. A
     * non-success status throws a RetrofitError carrying the error body text with true as its
     * second argument. An IOException is logged and becomes a RetrofitError with an empty message
     * and true; any other exception becomes one with an empty message and false.
     * ApiClient.executeRetriable replaces such an empty message with the unexpected_error string.
     */
    public <T> T process(Call<T> call) {
        try {
            // Blocks until the whole response is read and converted by the adapter's Gson
            // converter.
            Response<T> response = call.execute();
            if (!response.isSuccess()) {
                // Reading errorBody().string() can itself throw IOException, which the catch below
                // turns into a RetrofitError with an empty message instead of the body text.
                throw new RetrofitError(response.errorBody().string(), true);
            }
            return response.body();
        } catch (RetrofitError ex) {
            throw ex;
        } catch (IOException ex) {
            Logger.e(ex.getMessage());
            // For example, a dropped connection during execute logs its message, and the caller
            // receives an empty-message error that executeRetriable reports as unexpected_error.
            throw new RetrofitError("", true);
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
            // Covers any other exception, such as a RuntimeException thrown during execute; false
            // is passed here where the IOException path passes true.
            throw new RetrofitError("", false);
        }
    }
}
