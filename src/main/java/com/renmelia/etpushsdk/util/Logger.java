package com.renmelia.etpushsdk.util;

import android.util.Log;

import com.renmelia.etpushsdk.ETPush;

/**
 * Writes to logcat at or above the log level the SDK was configured with.
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (ETPush.getLogLevel() <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (ETPush.getLogLevel() <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
