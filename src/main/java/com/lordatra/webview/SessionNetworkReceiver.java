package com.lordatra.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reloads the session when the active network's type matches, and releases it on any other type or
 * on loss of connectivity.
 */
final class SessionNetworkReceiver extends BroadcastReceiver
{
    final SmiTrackedWebView session;
    
    private static final byte[] encodedStrings = new byte[] { 23, -51, 73, 94, -10, 3, 2, 11, 4, -15, 13, -11, 15, -9, -3, 0, 15, -5, -1, 9 };
    private static int seed = 26;
    
    SessionNetworkReceiver(final SmiTrackedWebView session) {
        this.session = session;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent obj) {
        final int service = -encodedStrings[18];
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(decodeString(service, service, encodedStrings[15]))).getActiveNetworkInfo();
        String typeName = null;
        boolean b;
        // No active network counts as disconnected. typeName stays null only then, and the &&
        // keeps contains from running on it.
        if (activeNetworkInfo != null) {
            b = activeNetworkInfo.isConnected();
            typeName = activeNetworkInfo.getTypeName();
            activeNetworkInfo.getState();
        }
        else {
            b = false;
        }
        if (b && typeName.contains(decodeString(encodedStrings[15], encodedStrings[15], -encodedStrings[18]))) {
            // Loads only when nothing is loading and nothing has loaded yet, so repeated
            // broadcasts on the same network do not reload.
            if (this.session.pageLoader == null && !SmiTrackedWebView.loaded) {
                SmiTrackedWebView.sessionPending = false;
                this.session.load(this.session.url, this.session.appName, this.session.type);
                SmiTrackedWebView.loaded = true;
            }
            // Return so a matching network never reaches the release below.
            return;
        }
        try {
            // sessionPending is set before release, and loaded is cleared after it, so the next
            // matching network reloads the page.
            SmiTrackedWebView.sessionPending = true;
            this.session.release(this.session.context);
            SmiTrackedWebView.loaded = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // Rebuilds an obfuscated string from the encoded table.
    private static String decodeString(final int offset, final int start, final int length) {
        final byte[] table = encodedStrings;
        final int size = 12 - length * 6;
        int position = 15 - offset * 11;
        int value = 109 - start * 10;
        final byte[] out = new byte[size];
        final int lastIndex = size - 1;
        int index;
        if (table == null) {
            value = -lastIndex + position + 2;
            ++position;
            index = 0;
        }
        else {
            index = 0;
        }
        while (true) {
            out[index] = (byte)value;
            if (index == lastIndex) {
                return new String(out, 0);
            }
            value = -table[position] + value + 2;
            ++position;
            ++index;
        }
    }
}
