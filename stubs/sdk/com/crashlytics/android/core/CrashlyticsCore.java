// Stand-in for Crashlytics' core kit (com.crashlytics.android.core.CrashlyticsCore): keeps the custom keys and writes log lines and non-fatal reports to logcat.
package com.crashlytics.android.core;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class CrashlyticsCore {

    private static final String TAG = "Crashlytics";

    private final Map<String, String> mKeys = new TreeMap<>();

    CrashlyticsCore() {
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public synchronized void setString(String key, String value) {
        mKeys.put(key, value);
    }

    /**
     * A non-fatal report carries the custom keys set so far.
     */
    public synchronized void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal " + mKeys, throwable);
    }

    public static class Builder {

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
