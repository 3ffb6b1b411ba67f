// Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers): logs custom events to logcat.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static Answers sInstance;

    public static synchronized Answers getInstance() {
        if (sInstance == null) {
            sInstance = new Answers();
        }
        return sInstance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
