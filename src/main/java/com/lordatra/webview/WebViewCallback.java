package com.lordatra.webview;

/**
 * Marks a context (the activity holding a SmiTrackedWebView) that follows the tracked view's
 * screen state.
 */
public interface WebViewCallback {
}
