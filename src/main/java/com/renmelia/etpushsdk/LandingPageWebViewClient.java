package com.renmelia.etpushsdk;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the landing page's links inside its WebView and shows each loaded page's title (or its
 * URL, when it has none) as the screen's title.
 */
class LandingPageWebViewClient extends WebViewClient {

    final ETLandingPagePresenter presenter;

    LandingPageWebViewClient(ETLandingPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        presenter.setTitle(TextUtils.isEmpty(title) ? url : title);
    }
}
