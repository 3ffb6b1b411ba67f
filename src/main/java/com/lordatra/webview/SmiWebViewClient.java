package com.lordatra.webview;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordatra.smi.core.SmiCore;

import java.net.URL;

/**
 * Wraps the client held in viewClient and forwards to it, adding video handling.
 */
final class SmiWebViewClient extends WebViewClient
{
    final SmiWebView webView;
    
    private static final byte[] encodedStrings = new byte[] { 40, 93, 62, -64, -7, 1, 7, 16, -73, 73, 11, 3, 4, 14, 0, 5, -61, -4, 12, 5, 7, -13, 9, -49, 59, 18, 4, 14, -5, 9, 5 };
    private static int seed = 54;
    
    SmiWebViewClient(final SmiWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // Malformed URLs and any other failure are swallowed, so the request is still forwarded.
        if (SmiCore.isEnabled()) {
            try {
                if (new URL(url).getHost().contains(decodeString(encodedStrings[5], encodedStrings[18], encodedStrings[14])) && SmiWebView.isAndroidKKBelow) {
                    // With seed 54, 54 & 0x5F is 22, so the call passes 22 and 20.
                    final int offset = seed & 0x5F;
                    if (url.contains(decodeString(encodedStrings[11], offset, offset - 2)) && !this.webView.containsCachedVideo(url)) {
                        this.webView.modifyVideoElements();
                    }
                }
            }
            catch (Exception ex) {}
        }
        // Returning null with no wrapped client lets WebView load the resource itself.
        return this.webView.viewClient != null ? this.webView.viewClient.shouldInterceptRequest(view, url) : null;
    }
    
    // Rebuilds an obfuscated string from the encoded table.
    private static String decodeString(final int count, final int offset, final int start) {
        final int size = 14 - count * 3;
        int position = offset + 4;
        int value = 121 - start;
        int index = -1;
        final byte[] table = encodedStrings;
        final byte[] out = new byte[size];
        final int lastIndex = size - 1;
        if (table == null) {
            value = value + position - 6;
        }
        while (true) {
            ++index;
            out[index] = (byte)value;
            if (index == lastIndex) {
                return new String(out, 0);
            }
            ++position;
            value = table[position] + value - 6;
        }
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        // The video rewrite runs only when a wrapped client exists; the decoded string is
        // discarded.
        if (this.webView.viewClient != null) {
            this.webView.viewClient.onPageFinished(webView, url);
            this.webView.modifyVideoElementsOnUIThread();
            decodeString(encodedStrings[14], -encodedStrings[5], encodedStrings[11]);
        }
    }
}
