// Stand-in for Appboy's XmlAppConfigurationProvider (com.appboy.configuration.XmlAppConfigurationProvider): reads the app's Appboy settings from its bool resources.
package com.appboy.configuration;

import android.content.Context;

public class XmlAppConfigurationProvider {

    private static final String GCM_REGISTRATION_ENABLED = "appboy_gcm_messaging_registration_enabled";

    private final Context mContext;

    public XmlAppConfigurationProvider(Context context) {
        mContext = context;
    }

    /**
     * The app's bool resource appboy_gcm_messaging_registration_enabled; false when the app does
     * not define it.
     */
    public boolean isGcmMessagingRegistrationEnabled() {
        int id = mContext.getResources().getIdentifier(GCM_REGISTRATION_ENABLED, "bool", mContext.getPackageName());
        return id != 0 && mContext.getResources().getBoolean(id);
    }
}
