/*
 * Asks the API for Multiplus points by posting an ApiClient.NetworkCall on the default EventBus.
 * The receiver of the call runs doWork() with an Api instance and calls handleError() on failure.
 * Either path reports back through the interaction callback.
 */
package br.com.telvania.confirmation;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.checkout.MultiplusResponse;

import de.greenrobot.event.EventBus;

public class ConfirmationRepository {

    /**
     * The points value is captured so both callbacks can return it; a null interaction drops the
     * result silently.
     */
    public void getMultiplusPoints(final String orderId, final int multiplus_points, final ConfirmationContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                MultiplusResponse multiplusResponse = api.getMultiplusPoints(orderId, multiplus_points);
                if (interaction != null)
                    interaction.onMultiplusGot(multiplusResponse, multiplus_points, null);
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null)
                    interaction.onMultiplusGot(null, multiplus_points, error);
            }
        });
    }
}
