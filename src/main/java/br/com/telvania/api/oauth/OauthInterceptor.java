/*
 * OkHttp interceptor that adds an Authorization header, built from OauthManager's token type and
 * token, to each request it handles. When no valid token is stored it fetches one first. A 401
 * reply triggers a second fetch and one retry.
 */
package br.com.telvania.api.oauth;

import android.content.Context;

import br.com.telvania.R;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OauthInterceptor implements Interceptor {

    Context mContext;

    public OauthInterceptor(Context context){
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // Null here means no stored token, or one at or past its expire time; the blocking fetch
        // then runs on this request's thread.
        AccessToken accessToken = OauthManager.getInstance(mContext).getValidateToken();
        if(accessToken == null) {
            accessToken = OauthManager.getInstance(mContext).getAccessToken();
        }

        // If the fetch fails, the request still goes out, just without the header.
        if(accessToken != null) {
            request = request.newBuilder()
                    .addHeader("Authorization", accessToken.getTokenType() + " " + accessToken.getToken())
                    .build();
        }

        Response response = chain.proceed(request);

        // The token URL is excluded, so a 401 from the token endpoint never starts another fetch.
        if (!request.urlString().equals(mContext.getString(R.string.default_ws) + OauthManager.ACCESS_TOKEN_URL)) {
            if (response.code() == 401) {
                accessToken = OauthManager.getInstance(mContext).getAccessToken();
                if (accessToken != null) {
                    // header() replaces the Authorization value added earlier instead of adding a
                    // second one.
                    request = request.newBuilder()
                            .header("Authorization", accessToken.getTokenType() + " " + accessToken.getToken())
                            .build();
                    // Releases the first response before proceeding again; only one retry happens,
                    // and a second 401 is returned as is.
                    response.body().close();
                    response = chain.proceed(request);
                }
            }
        }

        return response;
    }
}
