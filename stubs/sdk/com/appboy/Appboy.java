// Stand-in for the Appboy SDK entry point (com.appboy.Appboy): keeps the current user, session and push registration id in memory and logs events to logcat.
package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;

public class Appboy {

    private static final String TAG = "Appboy";

    private static Appboy sInstance;

    private AppboyUser mCurrentUser = new AppboyUser(null);
    private boolean mSessionOpen;
    private String mPushRegistrationId;

    public static synchronized Appboy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Appboy();
        }
        return sInstance;
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        Log.d(TAG, "event " + eventName + " " + properties + " user " + mCurrentUser.getUserId());
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price, int quantity) {
        Log.d(TAG, "purchase " + productId + " " + quantity + " x " + price + " " + currencyCode);
    }

    public void registerAppboyPushMessages(String registrationId) {
        mPushRegistrationId = registrationId;
        Log.d(TAG, "push registration " + registrationId + " user " + mCurrentUser.getUserId());
    }

    public void unregisterAppboyPushMessages() {
        Log.d(TAG, "push unregistered " + mPushRegistrationId);
        mPushRegistrationId = null;
    }

    public AppboyUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Switches to the user with this id; null goes back to an anonymous user.
     */
    public void changeUser(String userId) {
        if (userId == null || !userId.equals(mCurrentUser.getUserId())) {
            mCurrentUser = new AppboyUser(userId);
        }
    }

    /**
     * True when this call starts a new session, false when one is already open.
     */
    public boolean openSession(Activity activity) {
        boolean newSession = !mSessionOpen;
        mSessionOpen = true;
        return newSession;
    }

    public void closeSession(Activity activity) {
        mSessionOpen = false;
    }

    public void requestInAppMessageRefresh() {
        Log.d(TAG, "in-app message refresh for user " + mCurrentUser.getUserId() + ": none available");
    }
}
