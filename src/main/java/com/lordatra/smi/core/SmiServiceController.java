package com.lordatra.smi.core;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.lordatra.proxy.ProxyConfig;
import com.lordatra.proxy.ProxyService;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts the local proxy service for the first web view that needs it and stops it when the last
 * one lets go.
 */
public final class SmiServiceController {
    private static final Set<WebView> holders = new HashSet<WebView>();

    /**
     * @param name the name handed to the service with the start intent
     * @param port the port the view's loader uses; the service serves only ProxyConfig.LOCAL_PORT
     * @return whether the service runs for this view
     */
    public static synchronized boolean startService(Context context, WebView view, String name, int port) {
        if (port != ProxyConfig.LOCAL_PORT) {
            return false;
        }
        if (holders.isEmpty()) {
            Intent intent = new Intent(context, ProxyService.class);
            intent.putExtra(ProxyConfig.APP_NAME_KEY, name);
            if (context.startService(intent) == null) {
                return false;
            }
        }
        holders.add(view);
        return true;
    }

    public static synchronized void stopService(Context context, WebView view) {
        if (holders.remove(view) && holders.isEmpty()) {
            context.stopService(new Intent(context, ProxyService.class));
        }
    }
}
