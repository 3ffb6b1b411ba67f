package com.renmelia.etpushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The secrets ETPush.readyAimFire() hands the SDK (encryption password and salt seed) and the
 * values the SDK keeps between launches (alarm state, push and location flags, its encrypted
 * values) in its own preferences.
 */
public class PushConfig {

    public static final String KEY_PUSH_ENABLED = "et_push_enabled";
    public static final String KEY_LOCATION_ENABLED = "et_location_enabled";

    private static final String PREFERENCES = "ETPushConfig";

    private static volatile String encryptionPassword;
    private static volatile String saltSeed;

    public static void init(String encryptionPassword, String saltSeed) {
        PushConfig.encryptionPassword = encryptionPassword;
        PushConfig.saltSeed = saltSeed;
    }

    public static String getEncryptionPassword() {
        return encryptionPassword;
    }

    public static String getSaltSeed() {
        return saltSeed;
    }

    /**
     * The stored value, or defaultValue when none is stored. keyArgs, when given, fill in the
     * key's format specifiers.
     */
    public static Object get(Context context, String key, Object defaultValue, Object... keyArgs) {
        if (keyArgs.length > 0) {
            key = String.format(key, keyArgs);
        }
        Object value = preferences(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Stores a Long, Integer, Boolean or String; null removes the key.
     */
    public static void set(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
