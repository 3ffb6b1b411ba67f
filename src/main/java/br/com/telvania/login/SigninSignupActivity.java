/*
 * Sign-in screen with email and password fields, plus buttons for Facebook login, sign-up and
 * password recovery. Clicks go to SignInPresenter, which calls back into the view methods here. On
 * success the user goes back to the caller as an activity result, and an unlinked social account
 * is handed off to SocialSigninActivity. Registration reports success back to this screen, while
 * social sign-in forwards its result straight to this screen's caller.
 */
package br.com.telvania.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.user.User;
import br.com.telvania.register.RegisterActivity;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.view.PasswordViewWrapper;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

public class SigninSignupActivity extends SignInBaseActivity implements View.OnClickListener, SignInContract.View {

    /**
     * Optional intent extra holding a Class; after a successful login that activity is started
     * before this one finishes.
     */
    public static final String NEXT_SCREEN_EXTRA = "nextScreen";
    public static final String LOG_TAG = SigninSignupActivity.class.getSimpleName();
    public static final String GIGYA_RESPONSE = "gigia_serialized_response";
    public static final String USER_RESULT = "user_result";

    /**
     * Serves both as the request code for registration and as the result code returned to callers.
     * Its value 1 equals Activity.RESULT_FIRST_USER, so it differs from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int SUCCESSFUL_LOGIN = 1;

    EditText signinEmail;
    CheckBox showPassword;
    View signinEnter, signUp, forgotPassword, signinFacebook;
    LinearLayout llSiginPassword;
    PasswordViewWrapper signInPasswordWrapper;
    Product mProduct;

    String screenNameShortcut;

    SignInPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_signup);
        init();
    }


    /**
     * The product and screen-name extras are optional. The presenter is created last, after the
     * views it reports to are found.
     */
    protected void init() {
        super.init();
        final Bundle extras = getIntent().getExtras();
        if(extras != null) {
            mProduct = (Product) extras.getSerializable("br.com.telvania.pdp.BUNDLE_PRODUCT_KEY");
            screenNameShortcut = extras.getString("br.com.telvania.utils.BUNDLE_SCREEN_NAME_SHORTCUT");
        }
        signinEmail = (EditText) findViewById(R.id.signin_email);
        showPassword = (CheckBox) findViewById(R.id.signin_hide_show_pass);
        llSiginPassword = (LinearLayout) findViewById(R.id.llSiginPassword);


        signinEnter = findViewById(R.id.signin_enter);
        signinFacebook = findViewById(R.id.signin_facebook);
        signUp = findViewById(R.id.sign_up);
        forgotPassword = findViewById(R.id.forgot_password);
        signinEnter.setOnClickListener(this);
        signinFacebook.setOnClickListener(this);
        signUp.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);


        setActionBarTitle(getString(R.string.sigin_signup_activity_title));
        signInPasswordWrapper = new PasswordViewWrapper(llSiginPassword);
        signInPasswordWrapper.setHint(getString(R.string.signin_type_password));

        presenter = new SignInPresenter(this,new SignInRepository());
    }

    @Override
    public String screenName() {
        // Falls back to Login when no shortcut name was passed or the name is empty.
        return Utils.isNullOrEmpty(screenNameShortcut) ? "Login" : screenNameShortcut;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.signin_enter:
                onClickEnter();
                break;
            case R.id.forgot_password:
                showForgotPasswordDialog(this);
                break;
            case R.id.signin_facebook:
                presenter.onClickEnterFacebook();
                break;
            case R.id.sign_up:
                register();
                break;
        }

    }



    void onClickEnter() {
        presenter.login(signinEmail.getText().toString(),
                signInPasswordWrapper.getText());
    }




    void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Launched with SUCCESSFUL_LOGIN as the request code, but onActivityResult checks only the
        // result code.
        startActivityForResult(intent, SUCCESSFUL_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When registration ends with SUCCESSFUL_LOGIN the user is signed in, so the same result
        // is passed on, requestedLogin is reset, and this screen closes.
        if(resultCode == SUCCESSFUL_LOGIN) {
            setResult(SUCCESSFUL_LOGIN);
            requestedLogin = 0;
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startSignInSocial(final HashMap<String,String> socialAccount){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), SocialSigninActivity.class);
                intent.putExtra(GIGYA_RESPONSE, socialAccount);
                // FLAG_ACTIVITY_FORWARD_RESULT sends the social screen's result to this activity's
                // caller, so finishing here right away loses nothing.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        });
    }

    public void showGigyaError(String errorMessage) {
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    public void reloadCart(){
        super.requestCart();

    }

    /**
     * Posted to the main thread, since the presenter calls it from the repository callback. The
     * result carries the user and, when this screen was opened with a product, that product as
     * well.
     */
    public void onLoginSuccess(final User user) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent result = new Intent();
                    result.putExtra(USER_RESULT, user);
                    if (mProduct != null) {
                        result.putExtra("br.com.telvania.pdp.BUNDLE_PRODUCT_KEY", mProduct);
                    }

                    setResult(SUCCESSFUL_LOGIN, result);
                    checkNextScreen();
                    finish();
                }
            });


    }

    public void onLoginError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOkErrorDialog(error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so this screen contributes no menu entries.
        return true;
    }


    /**
     * The extra is cast to Class<?>, so callers must put a Class object under NEXT_SCREEN_EXTRA;
     * with no extra, nothing is started.
     */
    private void checkNextScreen() {
        if (getIntent().getSerializableExtra(NEXT_SCREEN_EXTRA) != null) {
            Intent intent = new Intent(this, (Class<?>) getIntent().getSerializableExtra(NEXT_SCREEN_EXTRA));
            startActivity(intent);
        }
    }

    @Override
    public void setUserError(String error) {
        signinEmail.setError(error);
        signinEmail.requestFocus();

    }

    @Override
    public void setPasswordError(String error, boolean requestFocus) {
        // The error is always set, but focus moves only when the user field has not already taken
        // it.
        signInPasswordWrapper.setError(error);
        if(requestFocus) {
            signInPasswordWrapper.requestFocus();
        }
    }

    @Override
    public void trackNormalLogin(User user) {
        // Logged only for email-and-password logins; trackAnyLogin covers the events that all
        // logins share.
        GTMEvents.pushEventGA(getCustomApplication(), "Login", "Logar", "Talbetra", 0, false);

        ApsalarHelper.pushEventLoggedUser(user);
    }

    @Override
    public void showLoading() {
        super.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        super.hideLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Covariant override of the contract method; the forgot-password dialog uses it to reach
     * forgotPassword.
     */
    @Override
    public SignInPresenter getPresenter() {
        return presenter;
    }
}
