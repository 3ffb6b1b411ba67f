package com.renmelia.etpushsdk.util;

/**
 * The other name some SDK classes log by; same output as Logger.
 */
public class Logger2 {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Logger.e(tag, msg, throwable);
    }
}
