/*
 * Builds the Retrofit adapters from base URLs in string resources, wires their RetrofitApi proxies
 * into two Api instances, then runs network work posted on the EventBus. A NetworkCall runs
 * against the plain-HTTP Api when it extends NetworkCallHttp, and against the shared HTTPS Api
 * otherwise. Its failures are normalized into RetrofitError and sent back to the call's
 * handleError or handleVisitor, which post events. The last NetworkCall posted is kept so a
 * RetryBlock event can run it again. ApiClient passes itself to HttpClient.okClient for each
 * adapter, and its intercept adds cookie, version and other headers.
 */
package br.com.telvania.api;

import android.content.Context;

import br.com.telvania.R;
import br.com.telvania.api.model.ImageDeserializer;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.home.BannerDeserializer;
import br.com.telvania.api.model.product.Image;
import br.com.telvania.api.model.product.Personalization;
import br.com.telvania.api.model.product.PersonalizationDeserializer;
import br.com.telvania.api.oauth.OauthInterceptor;
import br.com.telvania.api.retrofit.RetrofitApi;
import br.com.telvania.application.Event;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class ApiClient implements RequestInterceptor {

    private Retrofit adapterHTTPS;
    private Retrofit adapterTalbetra;
    private Retrofit adapterHTTP;
    /**
     * Passed as executeRetriable's isHttp flag: true picks apiHttpCalls, false the shared api.
     */
    public static final boolean HTTP_REQUEST = true;
    public static final boolean HTTPS_REQUEST = false;
    private static ApiClient instance;
    private RetrofitApi apiHTTPS;
    private RetrofitApi apiTalbetra;
    private Api api;
    public static final String OS = "OS:Android:";
    public static final String APPVERSION ="AppVersion";
    public static final String COOKIE ="Cookie";
    public static final String COOKIE_2 ="Cookie2";
    public static final String VISITOR_COOKIE_CLOSE ="akavpwr_vpappns";
    public static final String VISITOR_COOKIE_CLOSE_INTERVAL ="akavpwr_vpappns_interval";
    public static final String VISITOR_COOKIE_CLOSE_EXPIRATION_DATE ="akavpwr_vpappns_expiration_date";
    public static final String VISITOR_COOKIE_OPEN ="akavpau_vpappns";
    public static final String VISITOR_IDENTIFIER ="vpwaitingroom.html";
    public static final String X_REQUESTED_WITH ="X-Requested-With";
    public static String VISITOR_RESPONSE ="";
    private static final String VISITOR_CACHE_KEY = "Pragma";
    private static final String VISITOR_CACHE_VALUE = "akamai-x-get-cache-key";
    private static final String VISITOR_HEADER_VIP = "X-NS-hasCartItems";
    private String deviceType;
    private Context context;
    /**
     * Last NetworkCall posted to onEventAsync, kept so a RetryBlock event can rerun it; null until
     * the first post.
     */
    private NetworkCall retriable;
    private RetrofitApi apiHTTP;
    private String baseUrlHost;
    /** The Api that plain-HTTP calls run through; the shared one keeps the HTTPS adapter. */
    private final Api apiHttpCalls = new Api();

    public static void setInstance(ApiClient instance) {
        ApiClient.instance = instance;
    }

    /**
     * Creates the instance on first use with the given Context; later calls ignore their argument
     * and return the same object, which setInstance can replace.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) instance = new ApiClient(context);
        return instance;
    }

    private ApiClient(Context context) {
        this.context = context;
        init();
    }

    /**
     * Order matters: the shared Api is fetched before its setters run, and each adapter exists
     * before create builds its proxy. Both Api instances get apiTalbetra, so review calls behave
     * the same whichever instance runs them.
     */
    private void init() {
        deviceType = context.getString(R.string.device_type);

        api = Api.getInstance();
        adapterHTTPS = buildRestAdapter(context.getString(R.string.default_https));
        adapterTalbetra = buildTalbetraRestAdapter(context.getString(R.string.default_ws));
        apiHTTPS = adapterHTTPS.create(RetrofitApi.class);
        apiTalbetra = adapterTalbetra.create(RetrofitApi.class);

        adapterHTTP = buildRestAdapter(context.getString(R.string.default_http));
        apiHTTP = adapterHTTP.create(RetrofitApi.class);

        api.setRetrofitApi(apiHTTPS);
        api.setRetrofitApiTalbetra(apiTalbetra);
        apiHttpCalls.setRetrofitApi(apiHTTP);
        apiHttpCalls.setRetrofitApiTalbetra(apiTalbetra);
    }

    /**
     * Returns the error unchanged. With no NetworkCall, no event is sent.
     */
    public Throwable handleError(NetworkCall retriable, RetrofitError error) {
        if (retriable != null) {
            // kind 5: visitor waiting-room error
            if (error.getKind() == RetrofitError.VISITOR) {
                // handleVisitor defaults to handleError, so unless a subclass overrides it, a
                // VISITOR error reaches the default branch there and posts UnexpectedAPIError.
                retriable.handleVisitor(error);
            } else {
                retriable.handleError(error);
            }
        }
        return error;
    }

    public void setApiHTTPS(RetrofitApi apiHTTPS) {
        throw new UnsupportedOperationException("Not supported");
    }

    public void setApiHTTP(RetrofitApi apiHTTP) {
        throw new UnsupportedOperationException("Not supported");
    }

    public void setMockApi(Api mockApi) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Copies every shared preference whose key starts with _cookie_ into one Cookie header. Each
     * occurrence of _cookie_ is removed from the key and non-ASCII characters from the value. For
     * keys _cookie_a and _cookie_b holding 1 and 2, the header reads a=1;b=2; in key-set order.
     * Other keys are ignored; with none, the header value is empty.
     */
    @Override
    public Request intercept(Request request) {

        StringBuilder cookieValues = new StringBuilder();
        Map<String, ?> cookies = SharedPreferencesManager.getAll(context);
        Set<String> keys = cookies.keySet();
        for (String key : keys) {
            if (key.startsWith("_cookie_")) {
                cookieValues.append(key.replaceAll("_cookie_", ""))
                        .append("=")
                        .append(SharedPreferencesManager.getString(context, key, "")
                                .replaceAll("[^\\p{ASCII}]", ""))
                        .append(";");
            }
        }

        // Split and rejoined from the first three dot-separated parts: 3.16.1 gives 3, 16 and 1,
        // then 3.16.1 again, so the header is OS:Android:3.16.1; a string with fewer than three
        // parts would throw ArrayIndexOutOfBoundsException.
        String version = "3.16.1";
        String[] split = version.split("[.]");
        version = split[0] + "." + split[1] + "." + split[2];


        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is sent twice.
        return request.newBuilder()
                .addHeader(VISITOR_HEADER_VIP, String.valueOf(Utils.isVisitorVip(context)))
                .addHeader(VISITOR_CACHE_KEY, VISITOR_CACHE_VALUE)
                .addHeader(X_REQUESTED_WITH, AppEnvironment.HEADER_REQUESTED_WITH)
                .addHeader(COOKIE_2, "$Version=1")
                .addHeader(COOKIE, cookieValues.toString())
                .addHeader(APPVERSION, OS+version )
                .build();
    }

    /**
     * Stores the call for RetryBlock before running it, then routes by type: a NetworkCallHttp
     * uses the plain-HTTP Api, any other NetworkCall the shared HTTPS one.
     */
    public void onEventAsync(NetworkCall retriable) {
        this.retriable = retriable;
        if (retriable instanceof NetworkCallHttp) {
            executeRetriable(retriable, HTTP_REQUEST);
        } else {
            executeRetriable(retriable, HTTPS_REQUEST);
        }
    }

    /**
     * Always runs on the shared HTTPS Api whatever the subclass and is not stored for retry;
     * exception types other than RetrofitError are not caught here.
     */
    public void onEventAsync(NonRetriableCall operation) {
       try {
            operation.doWork(api);
        } catch (RetrofitError error) {
            // errors of non-retriable calls are ignored
        }
    }

    /**
     * Reruns the stored call on EventBus's background thread with the same type check as
     * onEventAsync; before any call has been posted it throws instead.
     */
    public void onEventBackgroundThread(Event.RetryBlock retryBlock) {
        if (retriable == null) throw new IllegalStateException("Cannot try null operation");
        if (retriable instanceof NetworkCallHttp) {
            executeRetriable(retriable, HTTP_REQUEST);
        } else {
            executeRetriable(retriable, HTTPS_REQUEST);
        }

    }

    /**
     * Plain-HTTP calls get their own Api, so calls running together switch no adapter. Every
     * failure reaches handleError exactly once. The call is passed in,
     * since calls posted together run on several threads and the field may already hold another.
     */
    private void executeRetriable(NetworkCall retriable, boolean isHttp) {
        try {
            retriable.doWork(isHttp ? apiHttpCalls : api);
        } catch (RetrofitError error) {
            // A message from process's non-success branch carries the error body text and goes to
            // the call as is; the empty messages process uses for IOException and other failures
            // take the else branch.
            if (!Utils.isNullOrEmpty(error.getMessage())) {
                handleError(retriable, error);
            }
            else {
                error.printStackTrace();
                // Replaces the empty message with the unexpected_error string; the second argument
                // is true only when the original kind was HTTP.
                RetrofitError throwable = new RetrofitError(context.getString(R.string.unexpected_error), error.getKind() == RetrofitError.HTTP);
                handleError(retriable, throwable);
            }
        } catch (Exception ex) {
            // Exceptions from doWork that are not RetrofitError, for example a RuntimeException in
            // the call's own code after process returns, are reported with unexpected_error and
            // false.
            ex.printStackTrace();
            RetrofitError error = new RetrofitError(context.getString(R.string.unexpected_error), false);
            handleError(retriable, error);
        }
    }

    public Retrofit getAdapterHTTPS() {
        throw new UnsupportedOperationException("Not supported");
    }

    public Retrofit getAdapterHTTP() {
        throw new UnsupportedOperationException("Not supported");
    }

    public Retrofit getHostAdapter(String host) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * The HTTPS and plain-HTTP adapters both come from here, so they share the custom
     * deserializers for Personalization arrays, Banner and Image; HttpClient.okClient is called
     * once per adapter.
     */
    protected Retrofit buildRestAdapter(String baseUrl) {
        Gson personalizationDeserializer = new GsonBuilder()
                .registerTypeAdapter(Personalization[].class, new PersonalizationDeserializer())
                .registerTypeAdapter(Banner.class, new BannerDeserializer())
                .registerTypeAdapter(Image.class, new ImageDeserializer())
                .create();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(personalizationDeserializer))
                .client(HttpClient.okClient(context, this));
        return builder.build();
    }

    /**
     * Differs from buildRestAdapter in two ways: the client gets an OauthInterceptor added to its
     * interceptor list, and the converter uses a default Gson without the custom deserializers.
     */
    protected Retrofit buildTalbetraRestAdapter(String baseUrl) {

        OkHttpClient client = HttpClient.okClient(context, this);
        client.interceptors().add(new OauthInterceptor(context));

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .create()))
                .client(client)
                .build();
    }

    public RetrofitApi getApiHTTP() {
        return apiHTTP;
    }

    public RetrofitApi getApiHTTPS() {
        return apiHTTPS;
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    /**
     * Returns HTTPS_REQUEST, which is the constant false.
     */
    public static boolean isHttpsRequest() {
        return HTTPS_REQUEST;
    }

    /**
     * Falls back to the default_http resource while baseUrlHost is null.
     */
    public String getBaseUrl() {
        return baseUrlHost != null ? baseUrlHost : context.getString(R.string.default_http);
    }

    /**
     * Work that ApiClient can rerun on RetryBlock; subclasses override handleError or
     * handleVisitor to react themselves instead of posting the default events.
     */
    public abstract static class NetworkCall {

        public abstract void doWork(Api api);

        public void handleError(RetrofitError error) {
            // Maps the kind to an event: NETWORK posts NoConnectionError, HTTP posts HTTPError
            // carrying the error, and every other kind, CONVERSION included, posts
            // UnexpectedAPIError.
            switch (error.getKind()) {
                case RetrofitError.NETWORK:
                    EventBus.getDefault().post(new Event.NoConnectionError());
                    break;
                case RetrofitError.HTTP:
                    EventBus.getDefault().post(new Event.HTTPError(error));
                    break;
                case RetrofitError.CONVERSION:
                    EventBus.getDefault().post(new Event.UnexpectedAPIError());
                    break;
                default:
                    EventBus.getDefault().post(new Event.UnexpectedAPIError());
            }

        }
        public void handleVisitor(RetrofitError error) {
            handleError(error);
        }
    }

    public abstract static class NonRetriableCall {
        public abstract void doWork(Api api);
    }

    /**
     * Extending it changes only which Api instance executeRetriable passes to doWork.
     */
    public abstract static class NetworkCallHttp extends NetworkCall {
    }

}
