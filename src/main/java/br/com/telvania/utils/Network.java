package br.com.telvania.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's network connection.
 */
public class Network {

    /**
     * No connected network.
     */
    public static final int TYPE_NONE = -1;

    /**
     * The ConnectivityManager type (TYPE_MOBILE, TYPE_WIFI, ...) of the connected active network,
     * or TYPE_NONE when there is none.
     */
    public static int getNetworktype(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }
}
