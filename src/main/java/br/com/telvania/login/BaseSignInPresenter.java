/*
 * Shared presenter logic for both sign-in screens: it checks the credential fields, starts social
 * login and password recovery through the repository, and turns each reply into view calls. Each
 * request shows the loading indicator first and passes this presenter to the repository. The
 * repository later calls the matching handle method with either a response or an error, and every
 * handler hides the loading indicator before anything else.
 */
package br.com.telvania.login;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.myaccount.ForgotPasswordResponse;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.utils.Utils;

import java.util.Map;

public abstract class BaseSignInPresenter implements SignInContract.GenericInteraction {

    SignInContract.GenericSignInView view;
    SignInRepository repository;


    public BaseSignInPresenter(SignInContract.GenericSignInView view, SignInRepository repository) {
        this.view = view;
        this.repository = repository;
    }


    /**
     * Returns false if either field is null or empty, setting an error on each bad field. With
     * both empty, the user field gets its error and focus, the password field gets its error with
     * requestFocus false, and the result is false.
     */
    protected boolean validEmailAndPass(String user, String password) {
        boolean isValid = true;
        if (Utils.isNullOrEmpty(user)) {
            view.setUserError(view.getContext().getString(R.string.sigin_invalid_incorrect_email_cpf));
            isValid = false;
        }
        if (Utils.isNullOrEmpty(password)) {
            // Password field only takes focus when the user field was valid
            view.setPasswordError(view.getContext().getString(R.string.sigin_invalid_incorrect_password), isValid);
            isValid = false;
        }
        return isValid;
    }


    public void loginSocialOnServer(Map<String, String> socialAccount) {

        view.showLoading();
        repository.callSocialLogin(socialAccount, this);

    }

    /**
     * A null user with a null error ends silently once loading is hidden. On success the tracking
     * calls and the cart reload run before onLoginSuccess, which on the normal screen finishes the
     * activity.
     */
    public void handleSocialSignInResponse(UserResponse user, RetrofitError error) {
        view.hideLoading();

        if (user == null) {
            if (error != null) {
                view.onLoginError(error.getMessage());
            }
        } else if (user.isSuccess()) {

            view.trackSocialLogin(user.getValue());
            view.trackAnyLogin(user.getValue());
            view.reloadCart();
            view.onLoginSuccess(user.getValue());

        } else {
            view.onLoginError(user.getMessage());
        }
    }


    public void forgotPassword(String emailOrCPF) {
        view.showLoading();
        repository.callForgotPassword(emailOrCPF, this);
    }


    public void handleForgotPasswordResponse(ForgotPasswordResponse forgotPasswordResponse, RetrofitError error) {

        view.hideLoading();
        if (forgotPasswordResponse == null) {
            if (error != null) {
                view.onLoginError(error.getMessage());
            }
        } else if (forgotPasswordResponse.isSuccess()) {
            view.onSuccessForgotPassword();
        } else {
            view.onLoginError(forgotPasswordResponse.getMessage());
        }
        // Runs on every path, errors included, so the forgot-password dialog closes whatever the
        // outcome.
        view.hideForgotPasswordDialog();

    }
}
