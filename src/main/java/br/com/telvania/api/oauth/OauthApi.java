/*
 * Retrofit interface with a single call: it POSTs a form body to ACCESS_TOKEN_URL and converts the
 * JSON reply into an AccessToken.
 */
package br.com.telvania.api.oauth;

import com.squareup.okhttp.RequestBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

public interface OauthApi {

    /**
     * getAccessToken
     */
    @POST(OauthManager.ACCESS_TOKEN_URL)
    Call<AccessToken> getAccessToken(@Body RequestBody requestBody);
}
