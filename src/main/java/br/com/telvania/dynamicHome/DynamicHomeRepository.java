/*
 * Fetches the dynamic home payload for a URL by wrapping the request in an
 * ApiClient.NetworkCallHttp and posting it on the default EventBus. The caller's interaction hears
 * back in one of two ways: from doWork as a response with a null error, or from handleError as a
 * null response with the RetrofitError.
 */
package br.com.telvania.dynamicHome;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.dynamicHome.DynamicHomeResponse;

import de.greenrobot.event.EventBus;

public class DynamicHomeRepository {

    public void callDynamicHome(final String url, final DynamicHomeContract.Interaction interaction) {

        final ApiClient.NetworkCallHttp networkCallHttp = new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                DynamicHomeResponse response = api.getDynamicHome(url);
                if (interaction != null) {
                    interaction.handleDynamicHomeResponse(response, null);
                }
            }

            @Override
            public void handleError(RetrofitError retrofitError) {
                if (interaction != null) {
                    interaction.handleDynamicHomeResponse(null, retrofitError);
                }
            }
        };

        EventBus.getDefault().post(networkCallHttp);
    }

}
