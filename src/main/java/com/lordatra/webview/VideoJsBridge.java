package com.lordatra.webview;

import android.webkit.JavascriptInterface;

public final class VideoJsBridge
{
    final SmiWebView webView;
    private static final byte[] encodedStrings = new byte[] { 115, -56, 90, 69, -43, 2, 5, -1, 84, -71, -3, 80, -83, 7, 14, 5, -17, 13, -3, 9, 73, -84, 15, 7, 1, -8, 81, -65, 4, 0, -3, 5 };
    private static int seed = 81;
    
    public VideoJsBridge(final SmiWebView webView) {
        this.webView = webView;
    }
    
    @JavascriptInterface
    public final void onContinueClicked(final String videoUrl) {
        try {
            final String videoId = this.webView.getVideoId(videoUrl);
            this.webView.updateCachedVideo(videoId);
        }
        catch (Exception ex) {
            decodeString(encodedStrings[29], encodedStrings[29], encodedStrings[29]);
        }
    }
    
    // Rebuilds an obfuscated string from the encoded table.
    private static String decodeString(final int start, final int count, final int offset) {
        final byte[] table = encodedStrings;
        int position = offset * 2 + 4;
        int value = start * 4 + 69;
        final int size = 29 - count * 2;
        final byte[] out = new byte[size];
        final int lastIndex = size - 1;
        int index;
        if (table == null) {
            value = -value + position + 2;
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
