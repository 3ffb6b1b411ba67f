/*
 * Listens for broadcasts and, when the network type differs from the last one this receiver posted
 * and the stored settings have lordatra off (or no settings are stored), records the new type and
 * posts a NetworkStatusEvent on the default EventBus. The last posted type is kept in a static
 * field shared by every instance, so repeated broadcasts for the same type post nothing.
 */
package br.com.telvania.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import br.com.telvania.api.Api;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Logger;
import br.com.telvania.utils.Network;

import de.greenrobot.event.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = NetworkChangeReceiver.class.getSimpleName();
    /**
     * Holds 0 until the first post, so a first reading of 0 is treated as no change and posts
     * nothing.
     */
    private static int sNetworkType;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        try {
            JsonSettingsResponse jsonSettingsResponse = Api.GSON.fromJson(
                    SharedPreferencesManager.getSettingsJson(context),
                    JsonSettingsResponse.class);

            // While the stored settings have lordatra enabled, nothing is posted and sNetworkType
            // stays stale. The first change seen after it is disabled therefore posts.
            if (sNetworkType != Network.getNetworktype(context)
                    && (jsonSettingsResponse == null
                    || !jsonSettingsResponse.getLordatraEnabled())) {

                sNetworkType = Network.getNetworktype(context);

                // Notifies listeners the network type has changed.
                EventBus.getDefault().post(new NetworkStatusEvent(sNetworkType));
            }
        } catch (Exception e) {
            // Any failure, such as malformed settings JSON, is only logged, and nothing is posted
            // for that broadcast.
            Logger.e(LOG_TAG, e.getMessage());
        }
    }

    public static class NetworkStatusEvent {
        private int networkType;

        public NetworkStatusEvent(int networkType) {
            this.networkType = networkType;
        }

        public int getNetworkType() {
            return networkType;
        }

        /**
         * True only for ConnectivityManager.TYPE_MOBILE; every other type returns false.
         */
        public boolean isMobileData() {
            return networkType == ConnectivityManager.TYPE_MOBILE;
        }
    }
}
