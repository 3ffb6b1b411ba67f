/*
 * Lets a user link an account to a social sign-in. The screen reads the email and password fields
 * and, when the associate button is clicked, passes them to a SocialSignInPresenter along with a
 * map taken from the launch Intent. The presenter answers through the view callbacks here. These
 * show field errors, loading dialogs or an error dialog, and on success hand the User back to the
 * caller and close the screen. init must run after setContentView, because it looks up views in
 * that layout.
 */
package br.com.telvania.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.telvania.R;
import br.com.telvania.api.model.user.User;
import br.com.telvania.register.RegisterActivity;

import java.util.HashMap;

public class SocialSigninActivity extends SignInBaseActivity implements View.OnClickListener {

    public static final String LOG_TAG = SocialSigninActivity.class.getSimpleName();

    EditText mEmail;
    EditText mPassword;
    CheckBox mShowPassword;
    View associateAccountButton;
    View signUp;
    View forgotPassword;
    /**
     * Map handed over by the launching screen under the extra read in init. It is null if the
     * Intent had no extras, and is passed on unchanged to associateUser.
     */
    private HashMap<String, String> params;
    SocialSignInPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_signin);
        init();
    }

    @Override
    protected void init() {
        super.init();
        mEmail = (EditText) findViewById(R.id.signin_email);
        mPassword = (EditText) findViewById(R.id.signin_pass);
        mShowPassword = (CheckBox) findViewById(R.id.signin_hide_show_pass);
        associateAccountButton = findViewById(R.id.associate_account_button);
        signUp = findViewById(R.id.sign_up);
        forgotPassword = findViewById(R.id.forgot_password);
        mShowPassword.setOnClickListener(this);
        associateAccountButton.setOnClickListener(this);
        signUp.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            //noinspection unchecked
            params = (HashMap<String, String>) bundle.getSerializable("gigia_serialized_response");

        // Built once per init, and getPresenter returns this same instance.
        presenter = new SocialSignInPresenter(this, new SignInRepository());
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, and clicks with any other id fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.forgot_password:
                showForgotPasswordDialog(this);
                break;
            case R.id.sign_up:
                register();
                break;
            case R.id.signin_hide_show_pass:
                onClickShowPassword();
                break;
            case R.id.associate_account_button:
                onClickEnter();
                break;
        }
    }

    void onClickEnter() {
        // Both texts are read at click time with no checks here. Any errors come back through
        // setUserError or setPasswordError.
        presenter.associateUser(mEmail.getText().toString(), mPassword.getText().toString(), params);
    }

    void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Request code 1 tags the result coming back from the registration screen.
        startActivityForResult(intent, 1);
    }

    void onClickShowPassword() {
        // A checked box masks the input with a PasswordTransformationMethod. An unchecked box
        // swaps in a pass-through transformation that returns the source unchanged, so the typed
        // characters show.
        if (mShowPassword.isChecked()) {
            mPassword.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            mPassword.setTransformationMethod(new TransformationMethod() {
                @Override
                public CharSequence getTransformation(CharSequence source, View view) {
                    return source;
                }

                @Override
                public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect
                        previouslyFocusedRect) {

                }
            });
        }
    }

    @Override
    public void setUserError(String userError) {
        mEmail.setError(userError);
        // Moving focus to the email field makes its error popup visible there.
        mEmail.requestFocus();
    }

    @Override
    public void setPasswordError(String passwordError, boolean requestFocus) {
        mPassword.setError(passwordError);
        // Passing false leaves focus where it is, so a field focused by an earlier error keeps it.
        if (requestFocus)
            mPassword.requestFocus();
    }

    @Override
    public void onLoginSuccess(User user) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("user_result", user);
        // SUCCESSFUL_LOGIN becomes the result code and the User rides under the user_result extra,
        // both for the activity that started this one.
        setResult(SigninSignupActivity.SUCCESSFUL_LOGIN, resultIntent);
        finish();
    }

    @Override
    public void onLoginError(final String messaageError) {
        // Posting to the UI thread lets the dialog show even when this is called from a background
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOkErrorDialog(messaageError);
            }
        });
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void reloadCart() {
        requestCart();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the Context the view contract asks for.
        return this;
    }

    @Override
    public SocialSignInPresenter getPresenter() {
        return presenter;
    }

    @Override
    public String screenName() {
        return "Cadastro";
    }

}
