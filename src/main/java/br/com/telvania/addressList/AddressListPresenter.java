/*
 * Sits between the address screen and the repository. It turns the mode code into a view setup,
 * starts the load and change requests, and checks each response before handing data to the view. A
 * failed or empty address list shows the empty view. A failed address change returns early and
 * calls nothing on the view.
 */
package br.com.telvania.addressList;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.address.AddressesResponse;
import br.com.telvania.api.model.checkout.PaymentResponse;
import br.com.telvania.utils.Utils;

public class AddressListPresenter implements AddressListContract.Interaction {

    private AddressListContract.View mView;
    private AddressListRepository mRepository;


    public AddressListPresenter(AddressListContract.View view, AddressListRepository repository) {
        this.mView = view;
        this.mRepository = repository;
    }

    @Override
    public void onAddressLoaded(AddressesResponse response, RetrofitError error) {
        // An error, an unsuccessful flag, a missing value, or a null or empty address list all
        // lead to the same empty view.
        if(error != null || response == null || response.isSuccess() == false || response.getValue() == null ||
                response.getValue().getShippingAddresses() == null || response.getValue().getShippingAddresses().isEmpty()){
            mView.showEmptyView();
            return;
        }
        mView.handleAddressesResponse(response.getValue().getShippingAddresses());
    }

    @Override
    public void onChangeShippingAddress(PaymentResponse response, String addressId, RetrofitError error) {
        if(error != null || response == null || response.isSuccess() == false || response.getValue() == null){
            return;
        }
        // Tracking runs before finishing and receives the id that was sent, so the view can
        // compare it with the preselected one.
        mView.trackingChangeAddress(addressId);
        mView.finishAddressList(response.getValue());

    }

    @Override
    public void callAddressesList() {
        mRepository.loadAddressList(this);
    }

    @Override
    public void callChangeShippingAddress(String selectedId) {
        // A null or empty id sends no request.
        if(!Utils.isNullOrEmpty(selectedId)) {
            mRepository.changeShippingAddress(selectedId, this);
        }
    }

    @Override
    public void initInMode(int viewAddressTypeChange) {
        // Only LIST_TYPE_ITEM_MY_ACCOUNT selects my-account mode; any other code, including the
        // activity's default 0, opens change-address mode titled with address_change_title.
        if(viewAddressTypeChange == AddressAdapter.LIST_TYPE_ITEM_MY_ACCOUNT){
            mView.initInMyAccountMode();
        }else {
            mView.initInEditMode(R.string.address_change_title);
        }

    }
}
