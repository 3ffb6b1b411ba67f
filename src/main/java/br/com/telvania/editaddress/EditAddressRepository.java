/*
 * Sends address save and delete requests by posting ApiClient.NetworkCall objects on the default
 * EventBus. Both build their request with api.editAddress and the given params, so only the
 * operation entry the presenter put in the map tells save and remove apart. Success and failure
 * each call the matching presenter method once, with the other argument null.
 */
package br.com.telvania.editaddress;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.address.AddressSaveResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class EditAddressRepository {

    public EditAddressRepository() {
    }

    public void saveAddress(final HashMap<String, String> params, final EditAddressContract.Interaction interaction) {

        final ApiClient.NetworkCall call = new ApiClient.NetworkCall() {

            @Override
            public void doWork(Api api) {
                AddressSaveResponse saveResponse = api.editAddress(params);

                if(interaction != null) interaction.onAddressSaved(saveResponse, null);
            }

            @Override
            public void handleError(RetrofitError retrofitError) {
                if(interaction != null) interaction.onAddressSaved(null, retrofitError);

            }
        };

        EventBus.getDefault().post(call);
    }

    public void deleteAddress(final HashMap<String, String> params, final EditAddressContract.Interaction interaction) {

        final ApiClient.NetworkCall call = new ApiClient.NetworkCall() {

            @Override
            public void doWork(Api api) {
                // Same endpoint as save; only the result callback differs.
                AddressSaveResponse saveResponse = api.editAddress(params);

                if(interaction != null) interaction.onAddressDeleted(saveResponse, null);
            }

            @Override
            public void handleError(RetrofitError retrofitError) {
                if(interaction != null) interaction.onAddressDeleted(null, retrofitError);
            }
        };

        EventBus.getDefault().post(call);
    }
}
