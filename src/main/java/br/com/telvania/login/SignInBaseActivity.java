/*
 * Shared Android activity base for the sign-in screens, implementing the view callbacks that need
 * none of a screen's own fields: the forgot-password dialog, the success toast, login tracking and
 * keyboard hiding. The dialog hands the entered email or CPF to the view's presenter. It also
 * keeps a reference to itself so that the presenter's later hideForgotPasswordDialog call can
 * close it.
 */
package br.com.telvania.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.tracking.ExactTargetHelper;
import br.com.telvania.tracking.FacebookLogger;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Utils;

public abstract class SignInBaseActivity extends BaseActivity implements SignInContract.GenericSignInView {


    /**
     * Set only when a request is sent from the dialog, and read by hideForgotPasswordDialog, so
     * that method must come after such a send.
     */
    private GenericDialog forgotPasswordDialog;

    public void showForgotPasswordDialog(final SignInContract.GenericSignInView view) {

        // Requires the view's context to be a BaseActivity; the soft keyboard is forced open so
        // the user can type in the dialog.
        final BaseActivity activity = (BaseActivity) view.getContext();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

        GenericDialog dialogBuilt = new MaterialDialog.Builder()
                .title(activity.getString(R.string.forgot_password))
                .customView(R.layout.dialog_forgot_password)
                .positiveText(activity.getString(R.string.forgot_password_send_button))
                .negativeText(activity.getString(R.string.cart_shipping_cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {


                        EditText forgotEmailCPF = (EditText)
                                dialog.getDialog().findViewById(R.id.forgot_password_email);
                        // An empty field gets an inline error and no request is sent, so the
                        // dialog stays open.
                        if (TextUtils.isEmpty(forgotEmailCPF.getText())) {
                            forgotEmailCPF.setError(activity.getString(R.string.sigin_invalid_incorrect_email_cpf));
                        } else {
                            // Stored before the request so that the reply handler dismisses this
                            // exact dialog.
                            SignInBaseActivity.this.forgotPasswordDialog = dialog;
                            view.getPresenter().forgotPassword(forgotEmailCPF.getText().toString());

                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        removeFocus(dialog.getActivity().getCurrentFocus());
                        dialog.dismiss();

                    }
                }).build();
        dialogBuilt.show(activity);

    }

    @Override
    public void hideForgotPasswordDialog() {
        removeFocus(forgotPasswordDialog.getActivity().getCurrentFocus());
        forgotPasswordDialog.dismiss();
    }


    @Override
    public void onSuccessForgotPassword() {

        // Posted with runOnUiThread so the focus and toast work runs on the main thread, whichever
        // thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View currentFocus = getCurrentFocus();
                removeFocus(currentFocus);
                Toast.makeText(SignInBaseActivity.this, getString(R.string.forgot_password_new_pass_sent), Toast.LENGTH_SHORT).show();
            }
        });


    }


    @Override
    public void trackSocialLogin(User user) {
        GTMEvents.pushEventGA(getApplicationContext(), "Login", "Logar", "Facebook", 0, false);
        FacebookLogger.fbEventsSignin(this);

    }


    /**
     * Runs for every successful login, normal or social. Besides the analytics event, it saves the
     * user's email for the tracking helper and stores the user as JSON in shared preferences via
     * Api.GSON.
     */
    @Override
    public void trackAnyLogin(User user) {
        GTMEvents.pushEventGA(getApplicationContext(), "Login", "Logar", "Ja_Sou_Cadastrado", 0, false);
        ExactTargetHelper.saveUserEmail(user);
        SharedPreferencesManager.setCustomerVO(this, Api.GSON.toJson(user));
        Utils.setAppBoyUser(this);
    }

    /**
     * A null view, as when nothing has focus, is ignored.
     */
    void removeFocus(View currentFocus) {
        if (currentFocus != null) {
            Utils.hideSoftKeyboard(currentFocus.getContext(), currentFocus);
        }
    }

}
