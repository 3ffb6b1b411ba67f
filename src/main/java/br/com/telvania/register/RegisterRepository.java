/*
 * Sends registration parameters by posting an ApiClient.NetworkCallHttp job on the default
 * EventBus, where it is run with an Api instance. Success and failure both report to the same
 * handleRegisterResponse: one passes the response with a null error, the other a null response
 * with the error.
 */
package br.com.telvania.register;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.register.RegisterResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RegisterRepository {

    public void callRegister(final HashMap<String, String> params, final RegisterContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                RegisterResponse registerResponse = api.register(params);
                // Without an interaction, the result is dropped.
                if (interaction != null) {
                    interaction.handleRegisterResponse(registerResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError retrofitError) {
                if (interaction != null) {
                    interaction.handleRegisterResponse(null, retrofitError);
                }
            }
        });
    }
}
