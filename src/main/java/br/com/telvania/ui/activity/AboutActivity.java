/*
 * Shows the about screen: onCreate sets the activity_about layout and then init looks up its
 * views, fills in the title and version label, and routes button taps through onClick to other
 * activities. A separate dialog path takes an environment string, either typed or picked from the
 * environments array, and hands it to applyNewEnvironment. That method rebuilds the HTTPS and HTTP
 * Retrofit services on the ApiClient from getInstance and then clears stored preferences.
 */
package br.com.telvania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.retrofit.RetrofitApi;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Utils;

public class AboutActivity extends BaseActivity
        implements
        View.OnClickListener {
    int enableEnvironmentCount = 0;
    TextView versionNumber;
    View aboutButton;
    View privacyPolicyButton;
    View logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // init runs after setContentView because every findViewById in it searches the layout set
        // here.
        init();
    }

    @Override
    protected void init() {
        super.init();

        setActionBarTitle(getString(R.string.about_activity_title));

        versionNumber = (TextView) findViewById(R.id.version_number);
        aboutButton = findViewById(R.id.about_button);
        privacyPolicyButton = findViewById(R.id.privacy_policy_button);
        logoImage = findViewById(R.id.logo_image);

        // The number is a literal here, so this label changes only when this string is edited.
        versionNumber.setText(getString(R.string.about_version) + " 3.16.1");

        logoImage.setOnClickListener(this);
        versionNumber.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);

    }

    @Override
    public String screenName() {
        // Fixed string handed to BaseActivity as this screen's name.
        return "Sobre o app";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items or calling the superclass, so no menu entries come
        // from BaseActivity's version.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the about and privacy-policy ids have cases; a tap on any other registered view
        // matches nothing and does nothing.
        switch (v.getId()) {
            case R.id.about_button:

                Intent aboutIntent = new Intent(AboutActivity.this, AboutTelvaniaActivity.class);
                startActivity(aboutIntent);
                break;

            case R.id.privacy_policy_button:

                Intent privacyIntent = new Intent(AboutActivity.this, PrivacyPolicyActivity.class);
                startActivity(privacyIntent);
                break;

        }
    }

    private void showEnvironmentSetupDialog(boolean isToShowEditText) {
        // True gives a free-text input field; false lists the environments string array as a radio
        // group.
        if (isToShowEditText) {
            new MaterialDialog.Builder()
                    .title(getString(R.string.title_about_environment))
                    .input(true)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog, EditText editText) {
                            // Text that is null or empty is neither shown nor applied, but the
                            // dialog is dismissed in every case.
                            if (editText != null && !Utils.isNullOrEmpty(editText.getText().toString())) {
                                Toast.makeText(AboutActivity.this, editText.getText().toString(), Toast.LENGTH_SHORT).show();
                                applyNewEnvironment(editText.getText().toString());
                            }

                            dialog.dismiss();
                        }
                    })
                    .positiveText(getString(R.string.ok)).build()
                    .show(AboutActivity.this);
        } else {
            new MaterialDialog.Builder()
                    .title(getString(R.string.title_about_environment))
                    .items(
                            -1,
                            getResources().getStringArray(R.array.environments))
                    .radioGroup(true)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog, RadioButton radioButton) {
                            // Only this radio branch calls the superclass onPositive before
                            // handling the choice.
                            super.onPositive(dialog);

                            if (radioButton != null && !Utils.isNullOrEmpty(radioButton.getText().toString())) {
                                Toast.makeText(AboutActivity.this, radioButton.getText().toString(), Toast.LENGTH_SHORT).show();
                                applyNewEnvironment(radioButton.getText().toString());
                            }

                            dialog.dismiss();
                        }
                    })
                    .positiveText(getString(R.string.ok)).build()
                    .show(AboutActivity.this);
        }
    }

    void applyNewEnvironment(String newEnvironment) {
        ApiClient api = ApiClient.getInstance(AboutActivity.this);
        api.setApiHTTPS(api.getHostAdapter(newEnvironment.replaceFirst("^http://", "https://")).create(RetrofitApi.class));
        // The HTTP service gets the string exactly as entered.
        api.setApiHTTP(api.getHostAdapter(newEnvironment).create(RetrofitApi.class));
        // Preferences are cleared only after both services have been replaced.
        SharedPreferencesManager.clearPrefs(AboutActivity.this);
    }

}
