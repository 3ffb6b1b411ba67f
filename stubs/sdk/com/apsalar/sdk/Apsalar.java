// Stand-in for the Apsalar attribution SDK (com.apsalar.sdk.Apsalar): keeps the session state and logs events to logcat.
package com.apsalar.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class Apsalar {

    private static final String TAG = "Apsalar";

    private static String sSessionKey;

    public static synchronized void startSession(Context context, String apiKey, String secret) {
        sSessionKey = apiKey;
        Log.d(TAG, "session started for " + apiKey);
    }

    public static synchronized void endSession() {
        sSessionKey = null;
    }

    /**
     * The stand-in registers no receiver of its own, so there is nothing to unregister.
     */
    public static void unregisterApsalarReceiver() {
    }

    /**
     * args are name/value pairs: event("Add to Cart", "sku", "123", "price", 9.9).
     */
    public static synchronized void event(String name, Object... args) {
        Log.d(TAG, "event " + name + " " + Arrays.toString(args) + " session " + sSessionKey);
    }

    public static synchronized void eventJSON(String name, JSONObject args) {
        Log.d(TAG, "event " + name + " " + args + " session " + sSessionKey);
    }
}
