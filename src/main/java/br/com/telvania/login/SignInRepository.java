/*
 * Sends the sign-in, social sign-in and password-recovery requests by posting
 * ApiClient.NetworkCall objects on the default EventBus. Each call reports back through the given
 * interaction. doWork passes the API response with a null error, and handleError passes a null
 * response with the error, so the presenters must handle either argument being null.
 */
package br.com.telvania.login;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.myaccount.ForgotPasswordResponse;
import br.com.telvania.api.model.user.UserResponse;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class SignInRepository {

    /**
     * Requires the full Interaction, because only that interface declares
     * handleNormalSignInResponse.
     */
    public void callLogin(String user, String password, final SignInContract.Interaction interaction) {

        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                UserResponse userResponse = api.signIn(user, password);
                // A null interaction is allowed, and the result is then dropped, as in each method
                // here.
                if (interaction != null) {
                    interaction.handleNormalSignInResponse(userResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleNormalSignInResponse(null, error);
                }
            }
        });

    }


    /**
     * params is sent as given; for linking an account it carries the login and password entries
     * that the presenters put into it.
     */
    public void callSocialLogin(final Map<String, String> params, final SignInContract.GenericInteraction interaction){
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                UserResponse userResponse = api.socialSignIn(params);
                if(interaction != null) {
                    interaction.handleSocialSignInResponse(userResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if(interaction != null) {
                    interaction.handleSocialSignInResponse(null, error);
                }
            }
        });
    }

    public void callForgotPassword(final String emailOrCPF, final SignInContract.GenericInteraction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                // When the request comes from the dialog, emailOrCPF is the field text, already
                // checked there to be non-empty.
                ForgotPasswordResponse forgotPasswordResponse = api.forgotPassword(emailOrCPF);
                if (interaction != null) {
                    interaction.handleForgotPasswordResponse(forgotPasswordResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleForgotPasswordResponse(null, error);
                }
            }
        });
    }

}
