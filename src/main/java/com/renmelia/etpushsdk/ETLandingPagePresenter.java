/*
 * Activity that reads a URL from its launch intent's extras and shows it in a WebView inside a
 * full-screen vertical layout, with an optional DONE button placed first. The "_x" extra is
 * preferred; "_od" is used only when "_x" is absent. When neither key is present, the title is
 * replaced with an error text and no WebView is added, so only the layout and any button are
 * shown. Tapping the button is handled by LandingPageCloseListener, and page navigation is handed
 * to LandingPageWebViewClient.
 */
package com.renmelia.etpushsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import com.renmelia.etpushsdk.util.DoneButtonCheck;

/**
 * Displays a web browser inside an Activity that holds information that came from a push
 * notification.
 */
public class ETLandingPagePresenter extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Loading...");

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);

        // The button is added before the WebView, so it appears at the top of the vertical layout.
        if (DoneButtonCheck.shouldAddDoneButton()) {
            addDoneButton(linearLayout);
        }

        String url = null;
        // Assumes the intent carries an extras bundle; both lookups read from it.
        if (getIntent().getExtras().containsKey("_x")) {
            url = getIntent().getExtras().getString("_x");
        } else if (getIntent().getExtras().containsKey("_od")) {
            url = getIntent().getExtras().getString("_od");
        } else {
            setTitle("No website URL found in payload.");
        }

        if (url != null) {
            WebView browser = new WebView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 0.9 against the button's 0.1 shares the layout's height between the page and
            // the button.
            params.weight = 0.9f;
            browser.setLayoutParams(params);
            // File and content-provider access are turned off, so the loaded page cannot read
            // local files or content URIs through the WebView.
            browser.getSettings().setAllowFileAccess(false);
            browser.getSettings().setAllowContentAccess(false);
            browser.loadUrl(url);
            browser.getSettings().setJavaScriptEnabled(true);
            linearLayout.addView(browser);

            browser.setWebViewClient(new LandingPageWebViewClient(this));
        }

        setContentView(linearLayout);
    }

    /**
     * Returns null and adds nothing when given no layout; onCreate ignores the returned button.
     */
    private Button addDoneButton(final LinearLayout ll) {
        if (ll == null) {
            return null;
        }

        Button doneButton = new Button(this);
        doneButton.setText("DONE");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        // Pairs with the browser's 0.9 weight to divide the layout's height.
        params.weight = 0.1f;
        doneButton.setLayoutParams(params);
        doneButton.setOnClickListener(new LandingPageCloseListener(this));
        ll.addView(doneButton);

        return doneButton;
    }

}
