/*
 * Privacy-policy screen that turns two parallel string arrays into HelpSectionItemView rows inside
 * a vertical LinearLayout.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.ui.view.HelpSectionItemView;

public class PrivacyPolicyActivity extends BaseActivity {

    LinearLayout listPoliticaLayout;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        init();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
	public String screenName() {
		return "Política de privacidade";
	}

	@Override
    protected void init() {
        super.init();
        listPoliticaLayout = (LinearLayout) findViewById(R.id.list_politica_layout);
        setActionBarTitle(getString(R.string.privacy_policy_activity_title));
        bindPoliticas();
    }

    private void bindPoliticas() {
        // Clearing first means a second bind replaces the rows instead of appending duplicates.
        listPoliticaLayout.removeAllViews();

        String[] stringTitles = getResources().getStringArray(R.array.privacyPolicyTitles);
        String[] stringValues = getResources().getStringArray(R.array.privacyPolicyValues);

        // Titles drive the loop, so the values array needs at least as many entries, or
        // stringValues[i] throws ArrayIndexOutOfBoundsException.
        int count = stringTitles.length;
        for (int i = 0; i < count; i++) {
            HelpSectionItemView itemView = new HelpSectionItemView(this).bind(stringTitles[i], stringValues[i]);
            listPoliticaLayout.addView(itemView);
        }
    }
}
