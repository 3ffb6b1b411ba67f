package com.lordatra.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Checks the broadcast action against two values, and only when the session context is a
 * WebViewCallback.
 */
final class ScreenStateReceiver extends BroadcastReceiver
{
    final SmiTrackedWebView session;
    private static final byte[] encodedStrings = new byte[] { 90, -3, 76, -117, -16, -2, 59, -58, -1, -23, 15, -16, 0, 55, -58, -15, -12, 5, -2, -7, 10, -7, 13, -37, 1, -5, -4, 7, -3, -16, -2, 59, -58, -1, -23, 15, -16, 0, 55, -58, -15, -12, 5, -2, -7, 10, -7, 26, -39, -9, 1, -14, 7, -1, -3 };
    private static int seed = 30;
    
    ScreenStateReceiver(final SmiTrackedWebView session) {
        this.session = session;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // equals is called on the action, so the intent must carry one.
        final String action = intent.getAction();
        if (action.equals(decodeString(encodedStrings[12], encodedStrings[12], encodedStrings[24]))) {
            if (this.session.context instanceof WebViewCallback) {
                final Context container = this.session.context;
                final int state = SmiTrackedWebView.activeState;
            }
        }
        else if (action.equals(decodeString(encodedStrings[12], encodedStrings[24], encodedStrings[12])) && this.session.context instanceof WebViewCallback) {
            final Context container = this.session.context;
            final int state = SmiTrackedWebView.idleState;
        }
    }
    
    // Rebuilds an obfuscated string from the encoded table.
    private static String decodeString(final int start, final int offset, final int length) {
        final int size = length + 26;
        final byte[] table = encodedStrings;
        int value = start * 3 + 99;
        int position = 28 - offset * 25;
        final byte[] out = new byte[size];
        int index;
        if (table == null) {
            index = 0;
            value = -size + value - 4;
        }
        else {
            index = 0;
        }
        while (true) {
            out[index] = (byte)value;
            if (++index == size) {
                return new String(out, 0);
            }
            ++position;
            value = -table[position] + value - 4;
        }
    }
}
