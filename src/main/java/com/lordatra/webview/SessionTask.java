package com.lordatra.webview;

import android.content.Context;
import android.os.Handler;

import java.util.TimerTask;

/**
 * Fires when a sponsored session's interval is over and loads the page again on the main thread,
 * which fetches a new answer for it.
 */
final class SessionTask extends TimerTask {
    final SmiTrackedWebView session;
    final Context context;
    final String url;

    SessionTask(SmiTrackedWebView session, Context context, String url) {
        this.session = session;
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.load(url, session.appName, session.type);
            }
        });
    }
}
