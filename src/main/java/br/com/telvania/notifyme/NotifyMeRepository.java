/*
 * Wraps the notify-me API call in an ApiClient.NetworkCall posted on the default EventBus and
 * reports the outcome to the given interaction. doWork passes the response with a null error, and
 * handleError passes a null response with the error; NotifyMePresenter.onNotifyMeSent checks for
 * that pairing.
 */
package br.com.telvania.notifyme;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.NotifyMeResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class NotifyMeRepository {

    public void notifyMe(final NotifyMeContract.Interaction interaction, final HashMap<String, String> notifyMeParams) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {

            @Override
            public void doWork(Api api) {

                NotifyMeResponse response = api.notifyMe(notifyMeParams);
                // With a null interaction the result is dropped without any callback.
                if (interaction != null) {
                    interaction.onNotifyMeSent(response, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onNotifyMeSent(null, error);
                }
            }
        });
    }

}
