/*
 * Shows the com_appboy_feed_activity layout under BaseActivity with a title from resources, and
 * reports a fixed screen name.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.view.Menu;

import br.com.telvania.R;

public class AppboyFeedActivity extends BaseActivity {

    public static final String LOG_TAG = AppboyFeedActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_appboy_feed_activity);
        init();
    }

    @Override
    protected void init() {
        super.init();
        setActionBarTitle(getString(R.string.appboy_news_feed_activity_title));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so this screen's options menu stays empty.
        return true;
    }

    @Override
    public String screenName() {
        return "Novidades";
    }

}
