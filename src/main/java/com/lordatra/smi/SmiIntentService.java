package com.lordatra.smi;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lordatra.smi.core.SmiCore;
import com.lordatra.smi.discovery.SdkState;

import java.util.List;

/**
 * Keeps the SDK's settings, and refreshes its state off the main thread when NetworkChangeReceiver
 * fires: a connectivity change authenticates again, the discovery alarm discovers first.
 */
public class SmiIntentService extends IntentService {
    private static String sdkKey = "";
    private static String authToken;

    public SmiIntentService() {
        super("SmiIntentService");
    }

    /**
     * Stores the settings of getAppSDAuth and starts the SDK: notifier, discovery, roaming monitor.
     */
    static void init(String appKey, String token, Context context, int iconId, boolean userMessaging, List listeners) {
        sdkKey = appKey;
        authToken = token;
        SmiSdk.mIconId = iconId;
        SmiSdk.userMessaging = userMessaging;
        SdkState.setStopped(false);
        SmiCore.start(context, listeners);
    }

    /**
     * The app key given to getAppSDAuth, or an empty string before initialisation.
     */
    public static String getSdkKey(Context context) {
        return sdkKey;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (authToken == null) {
            return;
        }
        try {
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                SmiCore.startDiscovery(getApplicationContext());
            }
            // The latest token, renewed ones included; the first one until the first auth call.
            String latest = SmiCore.getLastToken();
            SmiCore.performAuth(this, latest != null ? latest : authToken);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
