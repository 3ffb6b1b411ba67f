// Stand-in for Appboy's logger (com.appboy.support.AppboyLogger): writes to logcat.
package com.appboy.support;

import android.util.Log;

public class AppboyLogger {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
