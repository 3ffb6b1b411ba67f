package com.lordatra.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * WebView that puts its own client in front of the one the app sets (kept in viewClient) and
 * hooks the page's video elements: each video reports its source to VideoJsBridge when it starts
 * playing, and a reported video is not hooked again.
 */
public class SmiWebView extends WebView {
    static final String TAG = "SmiWebView";
    static final boolean isAndroidKKBelow = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    private static final String BRIDGE_NAME = "SmiVideo";
    private static final String VIDEO_SCRIPT = "(function(){var v=document.getElementsByTagName('video');"
            + "for(var i=0;i<v.length;i++){if(!v[i].smiHooked){v[i].smiHooked=true;"
            + "v[i].addEventListener('play',function(){" + BRIDGE_NAME + ".onContinueClicked(this.currentSrc||this.src);});}}})()";

    WebViewClient viewClient;
    private final Set<String> cachedVideos = Collections.synchronizedSet(new HashSet<String>());

    SmiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new VideoJsBridge(this), BRIDGE_NAME);
        super.setWebViewClient(new SmiWebViewClient(this));
    }

    /**
     * The app's client is kept and called by SmiWebViewClient.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        viewClient = client;
    }

    static void openUrl(SmiWebView view, String url) {
        view.loadUrl(url);
    }

    /**
     * A video is known by the last segment of its source URL.
     */
    String getVideoId(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        return segment != null ? segment : url;
    }

    boolean containsCachedVideo(String url) {
        return cachedVideos.contains(getVideoId(url));
    }

    void updateCachedVideo(String videoId) {
        cachedVideos.add(videoId);
    }

    /**
     * Callable from any thread (SmiWebViewClient intercepts requests off the main thread).
     */
    void modifyVideoElements() {
        post(new Runnable() {
            @Override
            public void run() {
                modifyVideoElementsOnUIThread();
            }
        });
    }

    void modifyVideoElementsOnUIThread() {
        loadUrl("javascript:" + VIDEO_SCRIPT);
    }
}
