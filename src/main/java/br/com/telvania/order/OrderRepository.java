/*
 * Fetches the order list by posting an ApiClient.NetworkCall on the default EventBus. doWork
 * reports the response with a null error, and handleError reports a null response with the error.
 * OrderPresenter treats the null response as the failure case; a null interaction skips both
 * reports.
 */
package br.com.telvania.order;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.order.OrderResponse;

import de.greenrobot.event.EventBus;

public class OrderRepository {
    public void loadOrders(final OrderContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {

                OrderResponse response = api.getOrder(-1, "all");
                if (interaction != null) {
                    interaction.onOrdersLoaded(response, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onOrdersLoaded(null, error);
                }
            }

        });
    }
}
