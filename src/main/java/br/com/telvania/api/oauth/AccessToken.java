package br.com.telvania.api.oauth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OAuth token answer: {"access_token": "...", "token_type": "bearer", "expires_in": 3600}.
 * expireTime is not sent by the server; it is stamped after the fetch and kept with the token in
 * shared preferences.
 */
public class AccessToken implements Serializable {

    @SerializedName("access_token")
    private String token;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * Lifetime in seconds.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    /**
     * Epoch milliseconds at which the token stops being valid.
     */
    private long expireTime;

    public String getToken() {
        return token;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Takes the fetch time and adds the token lifetime to it.
     */
    public void setExpireTime(long fetchTime) {
        this.expireTime = fetchTime + expiresIn * 1000;
    }
}
