/*
 * Store-card information screen with scrollable tabs over a ViewPager fed by NCardAdapter, plus a
 * button that opens the card sign-up web page. The button only asks for confirmation through
 * showConfirmOpenExternalApp before the browser intent leaves the app.
 */
package br.com.telvania.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.adapter.NCardAdapter;

public class NCardActivity extends BaseActivity
        implements View.OnClickListener {

    TabLayout tabs;
    ViewPager viewPager;
    NCardAdapter pagerAdapter;

    View ncardGetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncard);
        init();
    }

    @Override
    protected void init() {
        super.init();

        tabs = (TabLayout) findViewById(R.id.ncard_tabs);
        viewPager = (ViewPager) findViewById(R.id.ncard_pager);
        ncardGetButton = findViewById(R.id.ncard_get_button);
        ncardGetButton.setOnClickListener(this);

        setActionBarTitle(getString(R.string.ncard_title));

        // A logo resource id of 0 removes the action-bar logo.
        getSupportActionBar().setLogo(0);

        pagerAdapter = new NCardAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Runs after setAdapter so the tabs are built from the adapter's pages.
        tabs.setupWithViewPager(viewPager);
        tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.ncard_tab_indicator));
        tabs.setTabTextColors(ContextCompat.getColor(this, R.color.ncard_tab_text_unselected), ContextCompat.getColor(this, R.color.ncard_tab_text));
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onClick(View v) {
        onClickGetCard();
    }

    void onClickGetCard() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The page URL is the default_http string resource followed by the card registration path.
        intent.setData(Uri.parse(getString(R.string.default_http) + "/cartao-loja/registro.jsp"));
        showConfirmOpenExternalApp(intent);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

	@Override
	public String screenName() {
		return "NCard";
	}
}
