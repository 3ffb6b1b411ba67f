/*
 * Derives a per-app device identifier by hashing the Android ID joined with the package name,
 * caching it statically so later calls reuse it.
 */
package com.renmelia.etpushsdk.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdentifier {
    private static final String TAG = "~!ue";

    /**
     * Stays null until the first call computes and caches it.
     */
    private static String hashedId = null;

    /**
     * @return a hash of the Android ID combined with the package name
     */
    public static String uniqueDeviceIdentifier(Context context) {
        if (hashedId == null) {
            hashedId = "";
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // For example, ID "abc" and package "p.q" hash the string "abc-p.q".
            hashedId = StringHasher.hash(androidId + "-" + context.getPackageName());
        }
        return hashedId;
    }
}
