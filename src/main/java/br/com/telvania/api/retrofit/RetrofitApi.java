/*
 * Retrofit declaration of the store's HTTP endpoints, grouped by feature: home and catalog,
 * account, cart, wish list, suggestions, product detail, shipping, reviews, promotions, settings,
 * addresses, orders, payment, checkout, FAQ and stamp promotions. Each method returns an
 * unexecuted Call whose type is the response model the converter fills. Fixed paths resolve
 * against the Retrofit base URL. Methods taking @Url use the address the caller passes. Most calls
 * send the User-Agent header, and the login, account, address, order, payment and checkout calls
 * also send NS-Hide-Request-Log: true.
 */
package br.com.telvania.api.retrofit;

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
import br.com.telvania.api.model.faq.FAQResponse;
import br.com.telvania.api.model.faq.FAQTopicDetailResponse;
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
import br.com.telvania.api.model.search.SuggestionResponse;
import br.com.telvania.api.model.stampspromo.StampPromotionResponse;
import br.com.telvania.api.model.user.SignOutResponse;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.api.model.wishlist.WishListResponse;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.http.Url;

/**
 * Each returned Call runs once, through execute() on a background thread or through enqueue();
 * running it again needs clone().
 */
public interface RetrofitApi {

    // ------------------------------------------------------
    // region Home
    // ------------------------------------------------------

    @GET("/featureProducts")
    @Headers("User-Agent: Talbetra App")
    Call<HomeResponse> getHome(@Query("campaign") String campaign);

    /**
     * Search results come from a URL the caller builds, so paging and filter parameters travel
     * inside that URL, not as arguments here.
     */
    @Headers("User-Agent: Talbetra App")
    @GET
    Call<SearchResponse> listProducts(@Url String url);

    /**
     * Returns the raw Gson tree for any URL, so the caller reads fields by name without a typed
     * model.
     */
    @GET
    @Headers("User-Agent: Talbetra App")
    Call<JsonObject> getGenericUrl(
            @Url String url
    );

    /**
     * The campaign query is appended to the caller's menu URL after any query it already has; for
     * example, a URL ending in ?a=1 with campaign x becomes ?a=1&campaign=x.
     */
    @GET
    @Headers("User-Agent: Talbetra App")
    Call<DepartmentsResponse> getDepartments(@Url String urlMenu, @Query("campaign") String campaign);

    /**
     * Unlike the other home calls, this one is sent without the User-Agent header.
     */
    @GET
    Call<DailyOfferProductResponse> getDailyOfferProduct(@Url String url);

    /**
     * Fetches the dynamic home layout from a URL supplied at call time, typed as
     * DynamicHomeResponse.
     */
    @GET
    @Headers("User-Agent: Talbetra App")
    Call<DynamicHomeResponse> getDynamicHome(@Url String url);

    // ------------------------------------------------------
    // region User
    // ------------------------------------------------------

    @GET("/services/logout.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<SignOutResponse> signOut();

    /**
     * Takes no arguments, so which user comes back depends on state the HTTP client sends, not on
     * parameters declared here.
     */
    @GET("/services/get-user-data.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<UserResponse> getUserData();

    @FormUrlEncoded
    @POST("/services/login.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<UserResponse> signIn(@Field("login") String login, @Field("password") String password);

    /**
     * Same endpoint as signIn, but each map entry is sent as a URL query parameter instead of a
     * form field.
     */
    @POST("/services/login.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<UserResponse> socialSignIn(@QueryMap Map<String, String> params);

    /**
     * Sends one identifier as the email-cpf query parameter; because this is a GET, the value
     * appears in the URL.
     */
    @GET("/services/forgot-password.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<ForgotPasswordResponse> forgotPassword(@Query("email-cpf") String email);

    /**
     * Each map entry becomes one form field; nothing here checks that the keys match what
     * register.jsp expects.
     */
    @FormUrlEncoded
    @POST("/services/register.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<RegisterResponse> register(@FieldMap HashMap<String, String> params);

    /**
     * The password fields go in the form body, not the query string.
     */
    @FormUrlEncoded
    @POST("/services/update-password.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<ChangePasswordResponse> updatePassword(@FieldMap HashMap<String, String> params);

    /**
     * Unlike register, the map is sent as GET query parameters, and the reply is a full
     * UserResponse.
     */
    @GET("/services/update-user-data.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<UserResponse> updateUserData(@QueryMap HashMap<String, String> params);

    /**
     * Also sent as query parameters, but it returns ChangeEmailResponse rather than user data.
     */
    @GET("/services/update-email.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<ChangeEmailResponse> updateEmail(@QueryMap HashMap<String, String> params);

    // ------------------------------------------------------
    // endregion
    // region Cart
    // ------------------------------------------------------

    @GET("/services/cart.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<CartResponse> requestCart();

    // ------------------------------------------------------
    // endregion
    // region Wish List
    // ------------------------------------------------------

    @GET("/services/wishlist.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<WishListResponse> getWishList();

    // ------------------------------------------------------
    // endregion
    // region Suggestions
    // ------------------------------------------------------

    @GET("/typeahead-app")
    @Headers("User-Agent: Talbetra App")
    Call<SuggestionResponse> searchSuggestion(@Query("Ntt") String suggestion);

    // ------------------------------------------------------
    // endregion
    // region Product Detail
    // ------------------------------------------------------

    @GET
    @Headers("User-Agent: Talbetra App")
    Call<ProductDetailResponse> getProduct(@Url String urlProduct);

    /**
     * A POST that carries every selector as a query parameter. Retrofit leaves out any null
     * String, while the primitive ais is always sent as true or false.
     */
    @Headers("User-Agent: Talbetra App")
    @POST("/services/get-complete-product-vo.jsp")
    Call<ProductDetailResponse> getProductComplete(
            @Query("skuCode") String skuCode,
            @Query("skuId") String skuId,
            @Query("productId") String productId,
            @Query("color") String color,
            @Query("flavor") String flavor,
            @Query("size") String size,
            @Query("volume") String volume,
            @Query("ais") boolean AIS
    );

    /**
     * Overload used when the caller already has the product URL; the one below builds the request
     * from selectors.
     */
    @GET
    @Headers("User-Agent: Talbetra App")
    Call<ProductDetailResponse> getProductMini(
            @Url String urlProductMini
    );

    /**
     * Same selectors as getProductComplete, sent to the mini endpoint; Java picks this overload
     * over the URL one by its eight-argument list.
     */
    @Headers("User-Agent: Talbetra App")
    @POST("/services/get-mini-product-vo.jsp")
    Call<ProductDetailResponse> getProductMini(
            @Query("skuCode") String skuCode,
            @Query("skuId") String skuId,
            @Query("productId") String productId,
            @Query("color") String color,
            @Query("flavor") String flavor,
            @Query("size") String size,
            @Query("volume") String volume,
            @Query("ais") boolean AIS
    );

    /**
     * The cep is split across cep-first-input and cep-second-input; this call goes to the mkp
     * shipping endpoint.
     */
    @GET("/services/calculate-mkp-shipping.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<CalcShippingResponse> calcMkpShipping(
            @Query("cep-first-input") String cepFirstInput,
            @Query("cep-second-input") String cepSecondInput
    );

    /**
     * Same two-part cep input sent to calculate-shipping.jsp; both calls return
     * CalcShippingResponse, so the caller chooses by endpoint, not by model.
     */
    @GET("/services/calculate-shipping.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<CalcShippingResponse> calcShipping(
            @Query("cep-first-input") String cepFirstInput,
            @Query("cep-second-input") String cepSecondInput
    );

    /**
     * Sends the whole cep as a single parameter, unlike the two-part shipping calls above.
     */
    @GET("/services/get-cep.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<CEPResponse> getCep(@Query("cep") String cep);

    // ----------------------------------------------------
    // endregion
    // region Cart
    // ----------------------------------------------------

    @GET("/services/add-to-cart.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<AddToCartResponse> addToCart(@QueryMap Map<String, String> productDetailRequest);

    /**
     * Takes the same kind of map as addToCart, but replies with the whole CartResponse instead of
     * an add result.
     */
    @GET("/services/update-cart.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<CartResponse> updateCart(@QueryMap Map<String, String> productDetailRequest);

    /**
     * Sends only NS-Hide-Request-Log, without User-Agent; the int is written in decimal, so 150
     * becomes multiplus_points=150.
     */
    @GET("/services/sendMultiplusPointsService.jsp")
    @Headers("NS-Hide-Request-Log: true")
    Call<MultiplusResponse> getMultiplusPoints(
            @Query("orderId") String orderId,
            @Query("multiplus_points") int multiPlusPoints
    );

    /**
     * The reply is read as the wish list model, not the cart.
     */
    @GET("/services/addToCartFromWishlist.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<WishListResponse> addToCartFromWishlist(@QueryMap HashMap<String, String> wishListRequest);

    // ----------------------------------------------------
    // endregion
    // region Wish List
    // ----------------------------------------------------

    @GET("/services/addToWishlist.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<WishListResponse> addToWishList(
            @Query("id") String id,
            @Query("sku") String skuCode
    );

    /**
     * Takes a map, while addToWishList takes id and sku as separate arguments; both reply with
     * WishListResponse.
     */
    @GET("/services/removeFromWishlist.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<WishListResponse> removeFromWishList(@QueryMap HashMap<String, String> wishListRequest);

    // ----------------------------------------------------
    // endregion
    // region Notify Me
    // ----------------------------------------------------

    @GET("/inc/avise-me.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<NotifyMeResponse> notifyMe(@QueryMap HashMap<String, String> params);

    // ----------------------------------------------------
    // endregion
    // region Review
    // ----------------------------------------------------

    @GET("/rest/ns-reviews/api/reviews/list/{sku}/{flavor}/{qtdByPage}/{page}")
    Call<ReviewListResponse> getReviewList(
            @Path("sku") String sku,
            @Path("flavor") String flavor,
            @Path("qtdByPage") int qtdByPage,
            @Path("page") int page
    );

    /**
     * Path values are URL-encoded into their segments, and a null value makes Retrofit throw
     * IllegalArgumentException. For example, getReviewList("123", "x", 10, 2) requests
     * /rest/ns-reviews/api/reviews/list/123/x/10/2, while this snapshot call uses only /123/x.
     */
    @GET("/rest/ns-reviews/api/reviews/snapshot/{sku}/{flavor}")
    Call<SnapshotResponse> getSnapshotReview(
            @Path("sku") String sku,
            @Path("flavor") String flavor
    );

    // ----------------------------------------------------
    // endregion
    // region Promotions
    // ----------------------------------------------------

    @GET("/promoapp")
    @Headers("User-Agent: Talbetra App")
    Call<PromotionResponse> getPromotions(@Query("campaign") String campaign);

    // ----------------------------------------------------
    // endregion
    // region Settings JSON
    // ----------------------------------------------------

    @GET("/settings_json.txt")
    @Headers("User-Agent: Talbetra App")
    Call<JsonSettingsResponse> getJsonSettings();

    // ------------------------------------------------------
    // endregion
    // region Address
    // ------------------------------------------------------

    @GET("/services/get-addresses.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<AddressesResponse> listAddresses();

    // ------------------------------------------------------
    // endregion
    // region Order
    // ------------------------------------------------------

    @GET("/services/order.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<OrderResponse> getOrder(@Query("numOrders") int numOrders, @Query("filterVal") String filterVal);

    // ------------------------------------------------------
    // endregion
    // region Payment
    // ------------------------------------------------------

    @GET("/services/payment.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<PaymentResponse> getPaymentInfo();

    /**
     * Returns PaymentResponse, the same model as getPaymentInfo, so the reply can replace the
     * caller's payment data.
     */
    @GET("/services/coupon.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<PaymentResponse> useCoupon(@Query("code") String couponCode);

    /**
     * Three overloads share this name: this one, sending only frete, goes to shippingChanged.jsp,
     * and the other two go to shippingMkpChanged.jsp.
     */
    @GET("/services/shippingChanged.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<PaymentResponse> changeShipping(@Query("frete") String shippingCode);

    /**
     * Chosen when the caller passes two strings; it adds the seller parameter.
     */
    @GET("/services/shippingMkpChanged.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<PaymentResponse> changeShipping(@Query("frete") String shippingCode, @Query("seller") String seller);

    /**
     * Four-string overload that also sends deliveryShift and deliveryDate; a null shift or date is
     * left out of the query.
     */
    @GET("/services/shippingMkpChanged.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<PaymentResponse> changeShipping(@Query("frete") String shippingCode,
                                         @Query("seller") String seller,
                                         @Query("deliveryShift") String deliveryShift,
                                         @Query("deliveryDate") String deliveryDate);

    /**
     * Sends the chosen addressId and, like the shipping calls, replies with PaymentResponse.
     */
    @GET("/services/shippingAddressChanged.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<PaymentResponse> changeShippingAddress(@Query("addressId") String addressId);

    /**
     * Address fields go out as GET query parameters from the map; the reply is
     * AddressSaveResponse, not the list that listAddresses returns.
     */
    @GET("/services/register-address.jsp")
    @Headers({"User-Agent: Talbetra App", "NS-Hide-Request-Log: true"})
    Call<AddressSaveResponse> editAddress(@QueryMap HashMap<String, String> params);

    // ------------------------------------------------------
    // endregion
    // region Checkout
    // ------------------------------------------------------

    @FormUrlEncoded
    @Headers({
            "Content-Type: application/x-www-form-urlencoded;charset=UTF-8",
            "User-Agent: Talbetra App",
            "NS-Hide-Request-Log: true"
    })
    @POST("/services/confirm.jsp")
    Call<ConfirmCheckoutResponse> confirmCheckout(
            @Field("frete") String frete,
            @Field("addressId") String addressId,
            @Field("paymentType") String type,
            @Field("card-single") String card,
            @Field("name-single") String name,
            @Field("date-until-single") String validate,
            @Field("ccv-single") String ccv,
            @Field("installments-single") String installments,
            @Field("one-click-status") String oneClickStatus,
            @Field("type-single") String typeSingle,
            @Field("deliveryShift") String deliveryShift,
            @Field("deliveryDate") String deliveryDate,
            @Field("promoOptIn") boolean promoOptIn
    );

    /**
     * Same endpoint and headers as confirmCheckout. It sends cc-number in place of card-single,
     * name-single, date-until-single, one-click-status and type-single. Both post form fields with
     * an explicit UTF-8 form content type, drop null String fields, and send promoOptIn as "true"
     * or "false".
     */
    @FormUrlEncoded
    @Headers({
            "Content-Type: application/x-www-form-urlencoded;charset=UTF-8",
            "User-Agent: Talbetra App",
            "NS-Hide-Request-Log: true"
    })
    @POST("/services/confirm.jsp")
    Call<ConfirmCheckoutResponse> confirmOneClickCheckout(
            @Field("frete") String frete,
            @Field("addressId") String addressId,
            @Field("paymentType") String type,
            @Field("cc-number") String ccNumber,
            @Field("ccv-single") String ccv,
            @Field("installments-single") String installments,
            @Field("deliveryShift") String deliveryShift,
            @Field("deliveryDate") String deliveryDate,
            @Field("promoOptIn") boolean promoOptIn
    );

    // ------------------------------------------------------
    // endregion
    // region FAQ
    // ------------------------------------------------------

    @GET("/services/relationship-center-questions.jsp")
    @Headers("User-Agent: Talbetra App")
    Call<FAQResponse> getFaqQuestions();

    /**
     * Topic detail comes from a URL the caller passes, unlike the fixed path used for the
     * questions list above.
     */
    @GET
    @Headers("User-Agent: Talbetra App")
    Call<FAQTopicDetailResponse> getFaqTopicDetail(@Url String url);

    // ------------------------------------------------------
    // endregion
    // region Stamp Promotion
    // ------------------------------------------------------

    @GET
    @Headers("User-Agent: Talbetra App")
    Call<StampPromotionResponse> getStampPromotions(@Url String url);

    // ------------------------------------------------------
    // endregion
}
