/*
 * Wraps two API calls, loading payment info and changing a seller's freight, as NetworkCall
 * objects posted on the default EventBus. Each call reports back through the Interaction it was
 * given: doWork passes the response with a null error, and handleError passes a null response with
 * the error. A null interaction means the result is dropped.
 */
package br.com.telvania.checkoutShipping;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.checkout.PaymentResponse;
import br.com.telvania.api.model.checkout.SelectedShippingOption;

import de.greenrobot.event.EventBus;

public class CheckoutShippingRepository {
    public void loadPaymentInfo ( final CheckoutShippingContract.Interaction interaction ) {

        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                PaymentResponse paymentResponse = api.getPaymentInfo();
                if (interaction != null) {
                    interaction.onLoadShippingInfo(paymentResponse, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onLoadShippingInfo(null, error);
                }
            }
        });
    }

    /**
     * index, selectedShippingOption and fromNextStep are not sent to the API; they are only echoed
     * back to handleShippingSelectedResponse so the presenter knows which option and which flow
     * the response belongs to. scheduleShift and scheduleDate are null when the change is sent
     * without a schedule.
     */
    public void changeShipping (final CheckoutShippingContract.Interaction interaction, final int index,
                                final String sellerId, final String freightValue, final String scheduleShift,
                                final String scheduleDate, final SelectedShippingOption selectedShippingOption,
                                final boolean fromNextStep) {

        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                PaymentResponse paymentResponse = api.changeShipping(freightValue, sellerId, scheduleShift, scheduleDate);
                if (interaction != null) {
                    interaction.handleShippingSelectedResponse(index, selectedShippingOption, paymentResponse, null,fromNextStep);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.handleShippingSelectedResponse(index, selectedShippingOption, null, error,fromNextStep);
                }
            }
        });
    }
}
