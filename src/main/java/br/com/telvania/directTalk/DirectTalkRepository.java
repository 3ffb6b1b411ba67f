/*
 * Fetches the user's most recent order by posting an ApiClient.NetworkCall on the default
 * EventBus. The call's doWork runs the API request, and handleError receives a failure. Both paths
 * report back through the interaction's onOrderLoaded, passing either the response or the error
 * with the other argument null. The user passed in is carried along unchanged so the presenter can
 * build the URL from it afterwards.
 */
package br.com.telvania.directTalk;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.order.OrderResponse;
import br.com.telvania.api.model.user.User;

import de.greenrobot.event.EventBus;

public class DirectTalkRepository {

    public void getLastOrder(final DirectTalkContract.Interaction interaction, final User user) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                // The user object is not part of this request; it is only handed back to the
                // callback.
                OrderResponse response = api.getOrder(1, "");
                // With a null interaction the result is dropped rather than causing an exception.
                if (interaction != null) {
                    interaction.onOrderLoaded(user, response, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onOrderLoaded(user, null, error);
                }
            }
        });
    }
}
