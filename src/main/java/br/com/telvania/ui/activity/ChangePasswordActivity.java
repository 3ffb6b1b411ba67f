/*
 * Lets the user change their password with three masked fields, each built by wrapping a layout in
 * PasswordViewWrapper. The confirm button runs validateFields, and only if every check passes does
 * it build the request map and send it through api.updatePassword inside callApi. Success shows a
 * dialog that closes the screen on OK. A failure with a response shows the server message, trimmed
 * at PERMISSION_MSG_PREFIX when present. A null response shows the default error dialog with a
 * service-specific message.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.myaccount.ChangePasswordResponse;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.ui.view.PasswordViewWrapper;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys of the request map built in getParamsMap.
     */
    public static final String CURRENT_PASSWORD_API_PARAMETER = "current-password";
    public static final String NEW_PASSWORD_API_PARAMETER = "new-password";
    public static final String CONFIRM_PASSWORD_API_PARAMETER = "confirm-password";
    /**
     * Server messages containing this marker are cut before display. The position just after the
     * marker is passed as the cut position to Utils.executeSubstring. The check
     * uses contains, so the marker does not have to be at the start.
     */
    public static final String PERMISSION_MSG_PREFIX = "permissionDefinedPasswordChange:";


    PasswordViewWrapper currentPasswordWrapper;
    PasswordViewWrapper newPasswordWrapper;
    PasswordViewWrapper confirmNewPasswordWrapper;

    LinearLayout llCurrentPassword;
    LinearLayout llNewPassword;
    LinearLayout llConfirmNewPassword;
    View llConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
    }


    @Override
    protected void init() {
        super.init();

        llCurrentPassword = (LinearLayout) findViewById(R.id.llCurrentPassword);
        llNewPassword = (LinearLayout) findViewById(R.id.llNewPassword);
        llConfirmNewPassword = (LinearLayout) findViewById(R.id.llConfirmNewPassword);
        llConfirm = findViewById(R.id.llConfirm);

        llConfirm.setOnClickListener(this);

        setActionBarTitle(getString(R.string.change_password_activity_title));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Each wrapper takes its LinearLayout from the layout and supplies the getText, setError
        // and setHint calls used for validation and the request.
        currentPasswordWrapper = new PasswordViewWrapper(llCurrentPassword);
        currentPasswordWrapper.setHint(getString(R.string.change_password_actual_password));

        newPasswordWrapper = new PasswordViewWrapper(llNewPassword);
        newPasswordWrapper.setHint(getString(R.string.change_password_new_password));

        confirmNewPasswordWrapper = new PasswordViewWrapper(llConfirmNewPassword);
        confirmNewPasswordWrapper.setHint(getString(R.string.change_password_confirm_new_password));
    }

    @Override
    public String screenName() {
        return "Alterar_Senha";
    }

    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override public void onClick(final View v) {
        onClickConfirmButton();
    }

    void onClickConfirmButton() {
        if (!validateFields()) {
            return;
        }

        // The map is built before callApi, so the NetworkCall sends the values as they were when
        // the button was tapped.
        final HashMap<String, String> params = getParamsMap();

        callApi(new ApiClient.NetworkCall() {
            @Override public void doWork(Api api) {
                // The loading dialog is opened here and closed by whichever result dialog is shown
                // next.
                showLoadingDialog();

                ChangePasswordResponse response = api.updatePassword(params);

                if (response != null && response.isSuccess()) {
                    showChangePasswordSuccess();

                } else {
                    if (response != null) {
                        String msg;
                        String auxMessage = response.getMessage();
                        // A null message from a failed response would fail here, before any dialog
                        // is shown.
                        if (auxMessage.contains(PERMISSION_MSG_PREFIX)) {
                            // The cut position is the marker's index plus its 32 characters. For
                            // example, a marker starting at index 0 gives position 32, and one
                            // starting at index 10 gives 42.
                            msg = Utils.executeSubstring(auxMessage, auxMessage.indexOf(PERMISSION_MSG_PREFIX) + PERMISSION_MSG_PREFIX.length());

                        } else {
                            msg = response.getMessage();
                        }

                        showChangePassowrdError(msg);
                    } else {
                        // Unlike the email screen, this path passes its own text to
                        // showDefaultErrorDialog.
                        showDefaultErrorDialog(getString(R.string.change_password_error_service_message));
                    }
                }
            }
        });
    }

    /**
     * Exibe a tela de erro.
     */
    void showChangePassowrdError(final String message) {
        // Runs on the UI thread so hideLoadingDialog and the dialog are safe to call from the
        // network callback.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                hideLoadingDialog();

                new MaterialDialog.Builder()
                        .title(getString(R.string.ops))
                        .content(message)
                        .positiveText(getString(R.string.cancel))
                        .build()
                        .show(ChangePasswordActivity.this);
            }
        });
    }

    /**
     * Exibe a tela de sucesso.
     */
    void showChangePasswordSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();

                new MaterialDialog.Builder()
                        .title(getString(R.string.thank_you))
                        .content(getString(R.string.change_password_changed_sucessfully))
                        .positiveText(getString(R.string.ok))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(final MaterialDialog dialog) {
                                // Closing waits for the OK tap on the success dialog.
                                finish();
                            }
                        })
                        .build()
                        .show(ChangePasswordActivity.this);
            }
        });
    }

    /**
     * Every check runs even after one fails, so all the field errors appear at once. Emptiness is
     * tested on trimmed text, so a field holding only spaces counts as empty.
     */
    private boolean validateFields() {
        boolean valid = true;

        // Validação do campo de senha atual
        if (TextUtils.isEmpty(currentPasswordWrapper.getText().trim())) {
            valid = false;
            currentPasswordWrapper.setError(getString(R.string.change_password_error_current_password));
        }

        // Validação do campo de nova senha
        if (TextUtils.isEmpty(newPasswordWrapper.getText().trim())) {
            valid = false;
            newPasswordWrapper.setError(getString(R.string.change_password_error_new_password));
        }

        // Confirmação de nova senha
        if (TextUtils.isEmpty(confirmNewPasswordWrapper.getText().trim())) {
            valid = false;
            confirmNewPasswordWrapper.setError(getString(R.string.change_password_error_confirm_new_password));
        }

        // This check runs last, so on a mismatch its message replaces the empty-field error on
        // both new-password fields. For example, an empty new password with "abc" as confirmation
        // ends with the not-equal error on both fields. Two empty fields are equal here, but the
        // emptiness checks above have already set valid to false.
        if (!newPasswordWrapper.getText().trim().equals(confirmNewPasswordWrapper.getText().trim())) {
            valid = false;
            newPasswordWrapper.setError(getString(R.string.change_password_error_new_password_not_equal));
            confirmNewPasswordWrapper.setError(getString(R.string.change_password_error_new_password_not_equal));
        }

        return valid;
    }

    /**
     * The values are sent as typed, without the trimming used during validation.
     */
    private HashMap<String, String> getParamsMap() {
        HashMap<String, String> params = new HashMap<>();
        params.put(CURRENT_PASSWORD_API_PARAMETER, currentPasswordWrapper.getText());
        params.put(NEW_PASSWORD_API_PARAMETER, newPasswordWrapper.getText());
        params.put(CONFIRM_PASSWORD_API_PARAMETER, confirmNewPasswordWrapper.getText());
        return params;
    }
}
