/*
 * Obtains OAuth client-credentials tokens and stores the latest one through
 * SharedPreferencesManager. getAccessToken posts the grant through its own Retrofit client using
 * Basic authentication, then saves the result. getValidateToken and isTokenExpired read the saved
 * token back and compare its expire time with the clock. OauthInterceptor uses all of this through
 * the shared instance from getInstance.
 */
package br.com.telvania.api.oauth;

import android.content.Context;

import br.com.telvania.R;
import br.com.telvania.api.HttpClient;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Utils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class OauthManager {

    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String ACCESS_TOKEN_URL = "/rest/security/oauth/token";

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    static OauthManager sInstance;
    private Context mContext;

    /**
     * getInstance
     */
    public static OauthManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OauthManager();
        }

        // The stored context is overwritten on every call, so the manager always uses whichever
        // context the latest getInstance passed.
        sInstance.mContext = context;
        return sInstance;
    }

    /**
     * Oauth manager constructor
     */
    private OauthManager() {
    }

    // ---------------------------------------------------------------------------------------------
    // Region Methods
    // ---------------------------------------------------------------------------------------------

    /**
     * getValidateToken
     */
    public AccessToken getValidateToken() {

        // The comparison uses >=, so a token is already dropped at its exact expire time; with
        // expire time 1000 and clock 1000 this returns null.
        AccessToken accessToken = SharedPreferencesManager.getAccessToken(mContext);

        if(accessToken != null){

            if(System.currentTimeMillis() >= accessToken.getExpireTime()){
                accessToken = null;
            }
        }

        return accessToken;
    }

    /**
     * isTokenExpired
     */
    public boolean isTokenExpired() {

        // Boolean mirror of getValidateToken: true when no token is stored or the clock has
        // reached its expire time, false only for a stored unexpired token.
        AccessToken accessToken = SharedPreferencesManager.getAccessToken(mContext);

        if(accessToken != null){

            if(System.currentTimeMillis() >= accessToken.getExpireTime()){
                return true;
            }

        } else {
            return true;
        }

        return false;
    }

    /**
     * getAccessToken
     */
    public synchronized AccessToken getAccessToken() {
        // synchronized on the singleton, so concurrent callers fetch one after another rather than
        // in parallel; each caller still makes its own request.
        AccessToken token;

        OkHttpClient client = HttpClient.createOkHttpClient(mContext);
        // This interceptor adds the Basic header to every request sent by this client.
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Utils.toBase64 encodes this id:secret pair to form the Basic credential.
                String basic = "CLIENT_ID:CLIENT_SECRET";
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("Authorization", "Basic " +
                                Utils.toBase64(basic)).build();
                return chain.proceed(request);
            }
        });

        // The base URL is the default_ws resource, the same prefix OauthInterceptor uses to
        // recognise the token URL.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(mContext.getString(R.string.default_ws))
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build();

        OauthApi tokenApi = retrofit.create(OauthApi.class);

        // The standard OAuth 2 client-credentials grant, with scope "read write".
        RequestBody requestBody = new FormEncodingBuilder()
                .add("grant_type", "client_credentials")
                .add("scope", "read write")
                .build();

        try {
            Call<AccessToken> call = tokenApi.getAccessToken(requestBody);

            // execute() blocks the calling thread, so this must not run on Android's main thread;
            // an IOException makes the method return null.
            retrofit.Response<AccessToken> response = call.execute();
            // body() is null for an unsuccessful HTTP status, and the method then returns null
            // without touching the stored token.
            token = response.body();
            if (token == null) {
                return null;
            }

            // Passes the current time to setExpireTime before saving; getValidateToken and
            // isTokenExpired later compare getExpireTime with the clock.
            token.setExpireTime(System.currentTimeMillis());

            // Saves the token so that later getValidateToken calls reuse it instead of fetching
            // again.
            SharedPreferencesManager.setAccessToken(mContext, token);

        } catch (IOException e) {
            token = null;
        }

        return token;
    }

    // ---------------------------------------------------------------------------------------------
    // Endregion
    // ---------------------------------------------------------------------------------------------
}
