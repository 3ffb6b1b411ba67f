/*
 * Lets the signed-in user replace their account email. init reads the customer record stored as
 * JSON in SharedPreferencesManager, shows its current email read-only and focuses the new-email
 * field. The confirm button validates the new address, then sends it with the newsletter choice
 * through api.updateEmail inside callApi. On success the same record is updated with the new
 * email, written back to preferences, and the screen closes once the user taps OK in the thank-you
 * dialog.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.myaccount.ChangeEmailResponse;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener {

    EditText currentEmail;
    EditText newEmail;
    CheckBox subscribe;
    View llConfirm;

    /**
     * Customer record deserialized from preferences in init. showChangeEmailSuccess changes its
     * email and saves it back, so the stored record matches the server after a change.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        init();
    }

    @Override
    protected void init() {
        super.init();

        currentEmail = (EditText) findViewById(R.id.change_email_current_email);
        newEmail = (EditText) findViewById(R.id.change_email_new_email);
        subscribe = (CheckBox) findViewById(R.id.change_email_subscribe);
        llConfirm = findViewById(R.id.llConfirm);
        llConfirm.setOnClickListener(this);

        setActionBarTitle(getString(R.string.change_email_activity_title));
        user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(this), User.class);
        currentEmail.setText(user.getEmail());
        // The current email stays visible but cannot take focus, so only the new-email field is
        // editable. SOFT_INPUT_STATE_VISIBLE below opens the keyboard on that field.
        currentEmail.setFocusable(false);
        newEmail.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    public String screenName() {
        return "Alterar_Email";
    }

    /**
     * No items are inflated, so this screen adds no actions to the action bar.
     */
    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override public void onClick(final View v) {
        onClickConfirmButton();
    }

    /**
     * Only the format of the new address is checked, not whether it differs from the current one.
     * On failure the field shows the error and takes focus.
     */
    public boolean validateFields() {
        boolean valid = true;

            if (!Utils.isValidEmailAddress(newEmail.getText().toString())) {
                newEmail.setError(getString(R.string.register_error_email));
                newEmail.requestFocus();
                valid = false;
            }

        return valid;
    }

    void onClickConfirmButton() {
        if(validateFields()){
            // Parameters are read from the views inside doWork, so they reflect the fields at the
            // moment the call runs.
            callApi(new ApiClient.NetworkCall() {
                @Override public void doWork(Api api) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("new-email", newEmail.getText().toString());
                    // Boolean.toString sends the checkbox state as the text "true" or "false".
                    params.put("subscribeToNewsletter", Boolean.toString(subscribe.isChecked()));

                    showLoadingDialog();

                    // A successful response updates the stored email. A failed response shows the
                    // server's own message. A null response falls back to the base class's default
                    // error dialog.
                    final ChangeEmailResponse response = api.updateEmail(params);
                    if (response != null && response.isSuccess()) {
                        showChangeEmailSuccess();
                    } else if (response != null) {
                        showChangeEmailError(response.getMessage());
                    } else{
                        showDefaultErrorDialog();
                    }
                }
            });
        }
    }

    /**
     * Wrapped in runOnUiThread so the dialog is shown on the UI thread whatever thread doWork runs
     * on. The loading dialog opened in doWork is hidden first.
     */
    void showChangeEmailError(final String message) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                hideLoadingDialog();

                new MaterialDialog.Builder()
                        .title(getString(R.string.ops))
                        .content(message)
                        .positiveText(getString(R.string.ok))
                        .build()
                        .show(ChangeEmailActivity.this);
            }
        });
    }

    public void showChangeEmailSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();

                // The email is read from the field again here and saved into the preferences
                // record, which the next init will display as current.
                user.setEmail(newEmail.getText().toString());
                SharedPreferencesManager.setCustomerVO(ChangeEmailActivity.this, Api.GSON.toJson(user));

                new MaterialDialog.Builder()
                        .title(getString(R.string.thank_you))
                        .content(getString(R.string.change_email_changed_sucessfully))
                        .positiveText(getString(R.string.ok))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(final MaterialDialog dialog) {
                                // The activity closes only when OK is tapped, not as soon as the
                                // dialog appears.
                                finish();
                            }
                        })
                        .build()
                        .show(ChangeEmailActivity.this);
            }
        });
    }

}
