package com.renmelia.etpushsdk.data;

import android.content.Context;
import android.os.Build;

import com.renmelia.etpushsdk.util.DeviceIdentifier;
import com.renmelia.etpushsdk.util.EncryptedPreferences;
import com.renmelia.etpushsdk.util.Logger;
import com.renmelia.etpushsdk.util.PushConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * This device's registration with the push server: the device, its push token (the system
 * token), the subscriber key and the push and location state. The token and the subscriber key
 * are kept encrypted (EncryptedPreferences) in the SDK's preferences. Set up by
 * ETPush.readyAimFire().
 */
public class Registration {

    private static final String TAG = "~!Registration";
    private static final String KEY_SYSTEM_TOKEN = "et_system_token";
    private static final String KEY_SUBSCRIBER_KEY = "et_subscriber_key";

    private static Registration instance;

    private final Context context;
    private final String etAppId;
    private final String deviceId;
    private String systemToken;
    private String subscriberKey;
    private boolean pushEnabled;
    private boolean locationEnabled;

    private Registration(Context context, String etAppId) {
        this.context = context;
        this.etAppId = etAppId;
        this.deviceId = DeviceIdentifier.uniqueDeviceIdentifier(context);
        this.systemToken = load(KEY_SYSTEM_TOKEN);
        this.subscriberKey = load(KEY_SUBSCRIBER_KEY);
        this.pushEnabled = (Boolean) PushConfig.get(context, PushConfig.KEY_PUSH_ENABLED, false);
        this.locationEnabled = (Boolean) PushConfig.get(context, PushConfig.KEY_LOCATION_ENABLED, false);
    }

    public static synchronized Registration init(Context context, String etAppId) {
        instance = new Registration(context, etAppId);
        return instance;
    }

    public static synchronized Registration getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Registration is set up by ETPush.readyAimFire().");
        }
        return instance;
    }

    public synchronized String getSystemToken() {
        return systemToken;
    }

    /**
     * Where the push service's token source hands over this device's token.
     */
    public synchronized void setSystemToken(String systemToken) {
        this.systemToken = systemToken;
        save(KEY_SYSTEM_TOKEN, systemToken);
    }

    public synchronized void setSubscriberKey(String subscriberKey) {
        this.subscriberKey = subscriberKey;
        save(KEY_SUBSCRIBER_KEY, subscriberKey);
    }

    public synchronized void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public synchronized void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    /**
     * The registration as the push server takes it.
     */
    public synchronized String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("deviceId", deviceId);
        json.put("etAppId", etAppId);
        json.put("systemToken", systemToken);
        json.put("subscriberKey", subscriberKey);
        json.put("pushEnabled", pushEnabled);
        json.put("locationEnabled", locationEnabled);
        json.put("platform", "Android");
        json.put("platformVersion", Build.VERSION.RELEASE);
        json.put("hwid", Build.MANUFACTURER + " " + Build.MODEL);
        json.put("locale", Locale.getDefault().toString());
        return json.toString();
    }

    private String load(String key) {
        try {
            return EncryptedPreferences.decryptValue(context, (String) PushConfig.get(context, key, null));
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    private void save(String key, String value) {
        try {
            PushConfig.set(context, key, EncryptedPreferences.encryptValue(context, value));
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }
}
