/*
 * A tappable banner. Each click reads the stored settings JSON from shared preferences and parses
 * it with Gson into JsonSettingsResponse. It then shows a dialog with the carrier title, the
 * carrier text and an OK button, and records a GA tap event. The context must be a BaseActivity
 * for the dialog to be shown.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;

public class FourgStatusView extends LinearLayout implements View.OnClickListener {

    public FourgStatusView(Context context) {
        this(context, null);
    }

    public FourgStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_fourg_status, this, true);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The JSON is parsed on every tap rather than cached, so the dialog shows whatever
        // settings were saved last.
        String jsonArrayString = SharedPreferencesManager.getSettingsJson(getContext());
        JsonSettingsResponse jsonSettingsResponse = Api.GSON.fromJson(jsonArrayString, JsonSettingsResponse.class);
        new MaterialDialog.Builder()
                .title(jsonSettingsResponse.getCarrier_title())
                .content(jsonSettingsResponse.getCarrier_text())
                .positiveText(getResources().getString(R.string.cart_shipping_ok))
                .build()
                .show((BaseActivity) getContext());

        GTMEvents.pushEventGA(getContext(), "4G", "Tap", "4G_saiba_mais", 0, false);
    }
}
