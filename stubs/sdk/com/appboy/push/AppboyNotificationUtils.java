// Stand-in for Appboy's push helpers (com.appboy.push.AppboyNotificationUtils).
package com.appboy.push;

import android.os.Bundle;

public class AppboyNotificationUtils {

    private static final String UNINSTALL_TRACKING_KEY = "appboy_uninstall_tracking";

    /**
     * True for the silent push that only checks the app is still installed (it carries the
     * appboy_uninstall_tracking extra).
     */
    public static boolean isUninstallTrackingPush(Bundle extras) {
        return extras != null && extras.containsKey(UNINSTALL_TRACKING_KEY);
    }
}
