// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): makes trackers that log their hits to logcat.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * configResId is the app's XML tracker configuration.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }

    public void setLocalDispatchPeriod(int seconds) {
    }
}
