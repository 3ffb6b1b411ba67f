// Stand-in for Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient): a client for the added APIs that is connected between connect() and disconnect().
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Api> mApis;
    private boolean mConnected;

    private GoogleApiClient(List<Api> apis) {
        mApis = apis;
    }

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    /**
     * True when connected and built with this API.
     */
    public boolean isConnected(Api api) {
        return mConnected && mApis.contains(api);
    }

    public static class Builder {

        private final List<Api> mApis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mApis);
        }
    }
}
