package com.renmelia.etpushsdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

/**
 * What ETPush.readyAimFire() starts the SDK with.
 */
public class ETPushConfig {

    private final Application application;
    private final String etAppId;
    private final String accessToken;
    private final String gcmSenderId;
    private final boolean analyticsEnabled;
    private final boolean piAnalyticsEnabled;
    private final boolean locationEnabled;
    private final boolean cloudPagesEnabled;
    private final int logLevel;

    private ETPushConfig(Builder builder) {
        application = builder.application;
        etAppId = builder.etAppId;
        accessToken = builder.accessToken;
        gcmSenderId = builder.gcmSenderId;
        analyticsEnabled = builder.analyticsEnabled;
        piAnalyticsEnabled = builder.piAnalyticsEnabled;
        locationEnabled = builder.locationEnabled;
        cloudPagesEnabled = builder.cloudPagesEnabled;
        logLevel = builder.logLevel;
    }

    public Application getApplication() {
        return application;
    }

    public String getEtAppId() {
        return etAppId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public static class Builder {
        private final Application application;
        private String etAppId;
        private String accessToken;
        private String gcmSenderId;
        private boolean analyticsEnabled;
        private boolean piAnalyticsEnabled;
        private boolean locationEnabled;
        private boolean cloudPagesEnabled;
        private int logLevel = Log.WARN;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setEtAppId(String etAppId) {
            this.etAppId = etAppId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public Builder setAnalyticsEnabled(boolean analyticsEnabled) {
            this.analyticsEnabled = analyticsEnabled;
            return this;
        }

        public Builder setPiAnalyticsEnabled(boolean piAnalyticsEnabled) {
            this.piAnalyticsEnabled = piAnalyticsEnabled;
            return this;
        }

        public Builder setLocationEnabled(boolean locationEnabled) {
            this.locationEnabled = locationEnabled;
            return this;
        }

        public Builder setCloudPagesEnabled(boolean cloudPagesEnabled) {
            this.cloudPagesEnabled = cloudPagesEnabled;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * The app id names the app to the push server and the access token also keys the SDK's
         * encrypted values, so both are required.
         */
        public ETPushConfig build() throws ETException {
            if (TextUtils.isEmpty(etAppId) || TextUtils.isEmpty(accessToken)) {
                throw new ETException("ETPushConfig needs an etAppId and an accessToken.");
            }
            return new ETPushConfig(this);
        }
    }
}
