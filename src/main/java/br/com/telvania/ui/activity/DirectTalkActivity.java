/*
 * Shows a web page in a WebView for the customer-relationship screen. init reads the stored
 * customer JSON into a User and passes it to a DirectTalkPresenter's findOrderOrInitWebView.
 * configureAndInitWebView is the contract callback that receives the URL to load. Links in the
 * page that contain the app's deep-link scheme go to DeepLinkActivity, tel: links open the dialer,
 * and every other URL loads in the WebView. Back walks the WebView history before leaving the
 * screen.
 */
package br.com.telvania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.user.User;
import br.com.telvania.deeplink.DeepLinkActivity;
import br.com.telvania.directTalk.DirectTalkContract;
import br.com.telvania.directTalk.DirectTalkPresenter;
import br.com.telvania.directTalk.DirectTalkRepository;
import br.com.telvania.manager.SharedPreferencesManager;

public class DirectTalkActivity extends BaseActivity implements DirectTalkContract.View {

    private WebView webView;
    private DirectTalkPresenter presenter;
    private User user;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_talk);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Don't show menus
        return true;
    }

	@Override
	public String screenName() {
		return "Central de Relacionamento";
	}

    @Override
    protected void init() {
        super.init();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_close);
        int tintColor = ContextCompat.getColor(this, R.color.color_menu_item_icon);
        // MULTIPLY tints the close icon with the menu-icon colour before it replaces the default
        // up arrow.
        drawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        presenter = new DirectTalkPresenter(this, new DirectTalkRepository());

        setActionBarTitle(getString(R.string.direct_talk_activity_title));
        webView = (WebView) findViewById(R.id.direct_talk_webview);

        // The user comes from the customer JSON that UserDataActivity writes with setCustomerVO
        // after a successful save.
        user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(this), User.class);
        presenter.findOrderOrInitWebView(user);
    }

    @Override
    @UiThread
    public void configureAndInitWebView(final String webViewUrl) {
        // The body is posted to the UI thread, so the presenter may call this from any thread
        // while WebView access stays on the main thread.
        runOnUiThread(new Runnable() {
            @Override public void run() {
		        WebSettings webSettings = webView.getSettings();
		        webSettings.setJavaScriptEnabled(true);
		        webSettings.setDomStorageEnabled(true);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false lets the WebView load the URL itself; true means an
                        // Intent already handled it.
                        boolean urlHandled = false;
                        if (url != null) {
                            // A plain substring test, so the scheme text anywhere in the URL
                            // counts, not only at its start.
                            if (url.contains(getString(R.string.deep_link_scheme))) {
                                Intent deepLinkIntent = new Intent(DirectTalkActivity.this, DeepLinkActivity.class);
                                deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                deepLinkIntent.putExtra("extraUri", Uri.parse(url));
                                startActivity(deepLinkIntent);
                                urlHandled = true;
                            } else if (url.startsWith("tel:")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                startActivity(intent);
                                urlHandled = true;
                            }
                        }
                        return urlHandled;
                    }
                });
                webView.loadUrl(webViewUrl);
                // The loading dialog closes as soon as loading starts, not when the page finishes.
                hideLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first pops pages inside the WebView; only with no history left does the activity
        // close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

}
