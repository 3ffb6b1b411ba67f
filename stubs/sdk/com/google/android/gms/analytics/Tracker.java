// Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.Tracker): logs each hit to logcat.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final int mConfigResId;

    Tracker(int configResId) {
        mConfigResId = configResId;
    }

    public void send(Map<String, String> hit) {
        Log.d("GoogleAnalytics", "tracker " + mConfigResId + " hit " + hit);
    }
}
