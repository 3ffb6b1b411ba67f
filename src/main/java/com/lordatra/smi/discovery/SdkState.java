package com.lordatra.smi.discovery;

import android.content.SharedPreferences;

/**
 * What discovery and sync found out, and the roaming and stopped flags of the SDK.
 */
public final class SdkState {
    /** Endpoint and keys from the last discovery answer; null until one arrives. */
    static volatile TokenInfo tokenInfo;
    static volatile UrlConfig urlConfig;
    /** 1 after a successful discovery or sync, 0 after a failed one, -1 before any. */
    static int sdkStatus = -1;
    static int syncStatus = -1;
    private static volatile boolean roaming = false;
    /** The SDK is stopped until SmiIntentService.init starts it. */
    private static volatile boolean stopped = true;

    /**
     * Called when a discovery answer is about to replace what the preferences hold. The token
     * taken from the earlier answer is dropped: a failed answer leaves no endpoint, and a good one
     * sets the new token right after.
     */
    static void applyPreferences(SharedPreferences preferences) {
        tokenInfo = null;
    }

    public static TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public static boolean isRoaming() {
        return roaming;
    }

    static void setRoaming(boolean roaming) {
        SdkState.roaming = roaming;
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static void setStopped(boolean stopped) {
        SdkState.stopped = stopped;
    }
}
