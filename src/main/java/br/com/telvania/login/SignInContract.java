/*
 * Contract between the sign-in views and presenters, with two levels on each side. The Generic
 * interfaces hold what both the normal and the social sign-in screens share. Interaction and View
 * add the email-and-password login reply, its tracking, social-provider errors and the hand-off to
 * social sign-up.
 */
package br.com.telvania.login;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.myaccount.ForgotPasswordResponse;
import br.com.telvania.api.model.user.User;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.mvp.BaseViewContract;

import java.util.HashMap;

public interface SignInContract {

    interface GenericInteraction{
        void handleSocialSignInResponse(UserResponse user, RetrofitError error);

        void forgotPassword(String emailOrCpf);

        void handleForgotPasswordResponse(ForgotPasswordResponse forgotPasswordResponse, RetrofitError error);
    }

    interface Interaction extends GenericInteraction {
        void handleNormalSignInResponse(UserResponse user, RetrofitError error);

    }

    interface GenericSignInView extends BaseViewContract{

        void setUserError(String error);

        /**
         * requestFocus is false when another field has already taken focus for its own error.
         */
        void setPasswordError(String error, boolean requestFocus);

        /**
         * Implementers may narrow the return type, as the normal screen does by returning
         * SignInPresenter.
         */
        GenericInteraction getPresenter();

        void onLoginError(String error);

        void onLoginSuccess(User user);

        void reloadCart();

        void onSuccessForgotPassword();

        void trackSocialLogin(User user);

        void trackAnyLogin(User user);

        void hideForgotPasswordDialog();
    }

    interface View extends GenericSignInView{



        void trackNormalLogin(User user);

        void showGigyaError(String errorMessage);

        void startSignInSocial(HashMap<String,String> socialAccount);
    }
}
