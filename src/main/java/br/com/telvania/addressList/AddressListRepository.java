/*
 * Runs the two address API calls by posting ApiClient.NetworkCall jobs to the default EventBus.
 * The job's doWork receives an Api, and handleError receives the failure. Each job forwards its
 * outcome to the given Interaction, with a null error on success and a null response on failure; a
 * null interaction discards the result.
 */
package br.com.telvania.addressList;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.address.AddressesResponse;
import br.com.telvania.api.model.checkout.PaymentResponse;

import de.greenrobot.event.EventBus;

public class AddressListRepository {

    public void loadAddressList(final AddressListContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                // The response is passed on without checks; onAddressLoaded decides whether it is
                // usable.
                AddressesResponse response = api.listAddresses();
                if (interaction != null) {
                    interaction.onAddressLoaded(response, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onAddressLoaded(null, error);
                }
            }
        });
    }

    /**
     * addressId is captured and passed back with both outcomes, so the presenter knows which id
     * was sent.
     */
    public void changeShippingAddress(final String addressId, final AddressListContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                PaymentResponse response = api.changeShippingAddress(addressId);
                if (interaction != null) {
                    interaction.onChangeShippingAddress(response, addressId, null);
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) {
                    interaction.onChangeShippingAddress(null,addressId, error);
                }
            }
        });
    }
}
