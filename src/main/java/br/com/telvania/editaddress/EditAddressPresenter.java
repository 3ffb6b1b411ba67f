/*
 * Holds the logic of the add/edit address screen between its View and EditAddressRepository. setup
 * must run first: it stores the address, chooses edit mode when one was given, fills the view and
 * picks the analytics names that later calls reuse. save validates the names, completes the
 * request params and sends them through the repository. delete does the same with a remove
 * operation once the user has confirmed. Both results come back through onAddressSaved or
 * onAddressDeleted, which hide loading and then either finish the screen or show the message.
 */
package br.com.telvania.editaddress;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.address.AddressSaveResponse;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.api.model.user.User;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

class EditAddressPresenter implements EditAddressContract.Interaction {

    //Constantes utilizadas para aplicar na tela de edicao de endereco para ser possivel setar um erro no field correto
    static final String EDITTEXT_NAME = "name";
    static final String EDITTEXT_LAST_NAME = "last_name";
    static final String EDITTEXT_ADDRESS_NAME = "address_name";

    /**
     * Not private because the activity reads it directly when validating the address fields on
     * save.
     */
    boolean mFromCheckout;

    /**
     * True when setup received an address. It chooses between the edit and add titles and params.
     */
    private boolean mEditMode;

    /**
     * Set in setup and reused as the action of every later save analytics event.
     */
    private String mGtmCheckoutAction;

    private EditAddressContract.View mView;
    private EditAddressRepository mRepository;

    EditAddressPresenter(EditAddressContract.View view, EditAddressRepository repository) {
        mView = view;
        mRepository = repository;
    }

    private ShippingAddress mAddress;

    @Override
    public void setup(ShippingAddress address, boolean fromCheckout) {
        String gtmScreenName;
        mAddress = address;
        mFromCheckout = fromCheckout;

        /**
         * Entering in edit mode or address mode (create mode)
         */
        mEditMode = address != null;


        if (mEditMode) {

            gtmScreenName = "Editar_Endereco";
            mGtmCheckoutAction = "Editar_Endereco";
            mView.setTitle(mView.getContext().getString(R.string.address_edit_title));
            mView.setAddressInfo(address.getName(), address.getAddress());
            mView.setUserInfo(address.getFirstName(), address.getLastName());

            // The remove layout appears only when the address reports isHasExclude.
            if (address.getAddress().isHasExclude()) {
                mView.showRemoveAction();
            } else {
                mView.hideRemoveAction();
            }

        } else {
            gtmScreenName = "Adicionar_Endereco";
            mGtmCheckoutAction = "Adicionar_Endereco";
            // In add mode the name fields start from the locally stored user, read as JSON from
            // shared preferences.
            User user = getUser();
            mView.setTitle(mView.getContext().getString(R.string.address_add_title));
            mView.setUserInfo(user.getFirstName(), user.getLastName());
            mView.hideRemoveAction();
            mView.requestNameFocus();
        }

        mView.pushOpenScreenEvent(gtmScreenName);
    }

    @Override
    public void save(String name, String lastName, String addressName, HashMap<String, String> addressParams, boolean areAddressFieldValid) {

        //have to do not use 'isValid = validateFields(...) && addressFields.validateFields(...)'
        // because when only validateFields() returns false the second statement not evaluates.
        boolean isValid = validateFields(name, lastName, addressName);
        // Example: an empty last name with valid address fields. validateFields has already run
        // all three checks and marked that field, so it returns false, and nothing is sent and no
        // loading is shown.
        isValid = isValid && areAddressFieldValid;

        if (!isValid) {
            return;
        }
        mView.showLoading();

        // The map built by AddressFieldsView receives the fixed usage and the names, which are
        // trimmed here after validation.
        addressParams.put("addressUsage", "SHIP_TO");
        addressParams.put("address-name", addressName.trim());
        addressParams.put("name", name.trim());
        addressParams.put("lastname", lastName.trim());

        if (mEditMode) {
            addressParams.put("operation", "edit");
            addressParams.put("addressId", mAddress.getId());
            addressParams.put("key", mAddress.getAddress().getKey());
            // Appending an empty string turns the boolean into the text true or false.
            addressParams.put("isPrimaryAddress", mAddress.getAddress().isPrimary() + "");
        } else {
            addressParams.put("operation", "add");
        }

        mRepository.saveAddress(addressParams, this);
    }

    @Override
    public void delete(String name, String lastName, String addressName, HashMap<String, String> addressParams) {

        // Unlike save, delete runs no validation and sends the names untrimmed. The edit-mode
        // block adds the stored id and key that identify the address.
        mView.showLoading();

        addressParams.put("addressUsage", "SHIP_TO");
        addressParams.put("address-name", addressName);
        addressParams.put("name", name);
        addressParams.put("lastname", lastName);

        if (mEditMode) {
            addressParams.put("operation", "remove");
            addressParams.put("addressId", mAddress.getId());
            addressParams.put("key", mAddress.getAddress().getKey());
            addressParams.put("isPrimaryAddress", mAddress.getAddress().isPrimary() + "");
        }

        mRepository.deleteAddress(addressParams, this);
    }

    /**
     * Callback method which receives the RetrofitError if an error occurs and shows the
     * cause to user. When it goes all right then calls finishSuccess
     *
     * @param addressSaveResponse
     * @param error
     */
    @Override
    public void onAddressSaved(AddressSaveResponse addressSaveResponse, RetrofitError error) {
        mView.hideLoading();

        // The response is read only when error is null. Example: no error and isSuccess false with
        // message X shows X and pushes the event Erro_X.
        if (error == null && addressSaveResponse.isSuccess()) {

            mView.pushActionEvent("Sucesso", mGtmCheckoutAction);
            mView.finishSuccess();

        } else {
            String message;

            if (error != null) {
                message = error.getMessage();
            } else {
                message = addressSaveResponse.getMessage();
            }
            mView.showError(message);
            mView.pushActionEvent("Erro_" + message, mGtmCheckoutAction);
        }

    }

    /**
     * Handles the result of deleting operations
     * @param addressSaveResponse
     * @param error
     */
    @Override
    public void onAddressDeleted(AddressSaveResponse addressSaveResponse, RetrofitError error) {
        mView.hideLoading();
        if (error == null && addressSaveResponse.isSuccess()) {
            mView.finishSuccess();
        } else {
            String message;
            if (error != null) {
                message = error.getMessage();
            } else {
                message = addressSaveResponse.getMessage();
            }
            mView.showError(message);
        }
    }

    @Override
    public void cancel() {
        // Reads the stored address, which exists only in edit mode, the only mode where setup can
        // show the remove action.
        if (mAddress.getAddress().isPrimary()) {
            mView.showEditPrimaryError();
        } else {
            mView.showDeleteConfirmation();
        }
    }


    /**
     * Validates if all three user fields are valid and filled
     *
     * @return
     */
    private boolean validateFields(String nameText, String lastNameText, String addressName) {
        boolean isValid = true;

        // Clears focus before marking errors. Each check runs on its own, so every empty field
        // gets its own error, not just the first.
        mView.clearFocus();

        if (Utils.isNullOrEmpty(addressName)) {
            mView.showFieldError(EDITTEXT_ADDRESS_NAME, R.string.address_title_hint, R.string.address_invalid_address_title, mFromCheckout);
            isValid = false;
        }

        if (Utils.isNullOrEmpty(nameText)) {
            mView.showFieldError(EDITTEXT_NAME, R.string.address_firstname_hint, R.string.address_invalid_firstname, mFromCheckout);
            isValid = false;
        }

        if (Utils.isNullOrEmpty(lastNameText)) {
            mView.showFieldError(EDITTEXT_LAST_NAME, R.string.address_lastname_hint, R.string.address_invalid_lastname, mFromCheckout);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Get user locally
     *
     * @return
     */
    public User getUser() {
        // Parses the customer JSON stored in shared preferences into a User with the shared Gson
        // instance.
        return Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(mView.getContext()), User.class);
    }

}
