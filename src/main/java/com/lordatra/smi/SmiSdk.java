package com.lordatra.smi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lordatra.smi.core.SmiCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the SDK. The first call initialises it (discovery, then authentication) on the
 * SDK's scheduler; later calls only authenticate again.
 */
public final class SmiSdk {
    public static final String TAG = SmiNotifier.sdkTag;

    static volatile boolean authCallInProgress = false;
    /** Small icon of the status notification; 0 or below means no notification. */
    static int mIconId = -1;
    static boolean userMessaging = false;
    private static boolean initialized = false;
    private static volatile int startedActivities = 0;

    /**
     * @param appKey        the app's SDK key, sent with every SDK request
     * @param context       any context; its application context is kept, and is told of state
     *                      changes when it implements SdStateChangeListener
     * @param authToken     the token the auth call sends
     * @param iconId        small icon of the status notification, or -1 for none
     * @param userMessaging whether the SDK may show its status toasts and alerts
     */
    public static synchronized void getAppSDAuth(String appKey, Context context, String authToken, int iconId,
                                                 boolean userMessaging) {
        Context appContext = context.getApplicationContext();
        if (!initialized) {
            initialized = true;
            List<SdStateChangeListener> listeners = new ArrayList<SdStateChangeListener>();
            if (appContext instanceof SdStateChangeListener) {
                listeners.add((SdStateChangeListener) appContext);
            }
            if (appContext instanceof Application) {
                ((Application) appContext).registerActivityLifecycleCallbacks(new ForegroundTracker());
            }
            SmiCore.scheduler.execute(new InitRunnable(appKey, authToken, appContext, iconId, userMessaging, listeners,
                    new IntPair()));
        } else if (!authCallInProgress) {
            authCallInProgress = true;
            SmiCore.scheduler.execute(new AuthRunnable(appContext, authToken, new IntPair()));
        }
    }

    /**
     * True while one of the app's activities is started.
     */
    static boolean isForeground() {
        return startedActivities > 0;
    }

    static boolean allowUserMessaging() {
        return userMessaging;
    }

    private static final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
