/*
 * Defines the two sides of this MVP screen. View is what the presenter drives on the screen, and
 * Interaction is what the screen and repository call on the presenter. The repository reports
 * through onAddressLoaded and onChangeShippingAddress, passing either a response with a null error
 * or a null response with the error.
 */
package br.com.telvania.addressList;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.address.AddressesResponse;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.api.model.checkout.PaymentResponse;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.mvp.BaseViewContract;

import java.util.List;

public interface AddressListContract {

    interface View extends BaseViewContract {
        void handleAddressesResponse(List<ShippingAddress> shippingAddresses);
        void trackingChangeAddress(String id);
        void finishAddressList(PaymentValue paymentValue);
        void showEmptyView();
        /**
         * The int is a string resource id used as the action bar title.
         */
        void initInEditMode(int viewAddressTypeChange);
        void initInMyAccountMode();
    }

    interface Interaction {
        void onAddressLoaded(AddressesResponse response, RetrofitError error);
        void onChangeShippingAddress(PaymentResponse response, String addressId, RetrofitError error);
        void callAddressesList();
        void callChangeShippingAddress(String selectedId);
        void initInMode(int typeViewAddress);
    }
}
