// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): the kit handed to Fabric; reports go through its CrashlyticsCore to logcat.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {

    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    /**
     * The kit started with Fabric.with, or null when Fabric was not started.
     */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    /**
     * Records a non-fatal exception; nothing is recorded before Fabric is started.
     */
    public static void logException(Throwable throwable) {
        Crashlytics crashlytics = getInstance();
        if (crashlytics != null) {
            crashlytics.core.logException(throwable);
        }
    }

    public static void log(String message) {
        Crashlytics crashlytics = getInstance();
        if (crashlytics != null) {
            crashlytics.core.log(message);
        }
    }

    public static class Builder {

        private CrashlyticsCore mCore;

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore != null ? mCore : new CrashlyticsCore.Builder().build());
        }
    }
}
