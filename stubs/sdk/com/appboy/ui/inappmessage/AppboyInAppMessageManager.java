// Stand-in for Appboy's in-app message manager (com.appboy.ui.inappmessage.AppboyInAppMessageManager): the activity in front, where in-app messages would show.
package com.appboy.ui.inappmessage;

import android.app.Activity;

public class AppboyInAppMessageManager {

    private static AppboyInAppMessageManager sInstance;

    private Activity mActivity;

    public static synchronized AppboyInAppMessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppboyInAppMessageManager();
        }
        return sInstance;
    }

    public void registerInAppMessageManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only the activity that registered last unregisters; the stand-in has no messages to show.
     */
    public void unregisterInAppMessageManager(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }
}
