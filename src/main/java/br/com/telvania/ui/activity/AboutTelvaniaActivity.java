/*
 * Lists about entries: init finds the container, sets the title and calls bindItems, which builds
 * one HelpSectionItemView for each title in aboutTitles, paired with the aboutValues string at the
 * same index.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.ui.view.HelpSectionItemView;

public class AboutTelvaniaActivity extends BaseActivity {

    LinearLayout listAboutTelvaniaLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_telvania);
        init();
    }

    @Override
    protected void init() {
        super.init();
        listAboutTelvaniaLayout = (LinearLayout) findViewById(R.id.list_about_telvania_layout);

        setActionBarTitle(getString(R.string.about_telvania_activity_title));

        bindItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public String screenName() {
        return getString(R.string.gtm_about);
    }

    private void bindItems() {
        // Clearing first keeps a repeated bind from stacking duplicate rows.
        listAboutTelvaniaLayout.removeAllViews();

        String titles[] = getResources().getStringArray(R.array.aboutTitles);
        String values[] = getResources().getStringArray(R.array.aboutValues);
        HelpSectionItemView aboutItem;
        // The loop count comes from titles alone; if aboutValues has fewer entries, values[i]
        // throws ArrayIndexOutOfBoundsException, and any extra values are ignored.
        for (int i = 0; i < titles.length; i++) {
            aboutItem = new HelpSectionItemView(AboutTelvaniaActivity.this).bind(titles[i], values[i]);

            listAboutTelvaniaLayout.addView(aboutItem);
        }
    }

}
