package br.com.telvania.editaddress;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.address.Address;
import br.com.telvania.api.model.address.AddressSaveResponse;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.mvp.BaseViewContract;

import java.util.HashMap;

/**
 * Groups the view and presenter interfaces of the edit-address screen. Both are package-private,
 * so only this package implements them.
 */
public class EditAddressContract {

    /**
     * getContext is used by the presenter to read strings and stored preferences. showError,
     * showLoading and hideLoading may be called from network callbacks, so implementations must be
     * able to run off the UI thread. clearFocus is called before field errors are shown.
     */
    interface View extends BaseViewContract {
        /**
         * Sets a title into the Activity actionbar
         *
         * @param title the desired title
         */
        void setTitle(String title);

        /**
         * Updates views of user information
         *
         * @param name
         * @param lastName
         */
        void setUserInfo(String name, String lastName);

        /**
         * Updates views of address information
         *
         * @param addressName
         * @param address
         */
        void setAddressInfo(String addressName, Address address);

        /**
         * Removes focus from any possible View that currently is on focus
         */
        void clearFocus();

        /**
         * Focus on a view so the user can type the address name
         */
        void requestNameFocus();

        /**
         * Shows the remove action
         */
        void showRemoveAction();

        /**
         * Hides the remove action
         */
        void hideRemoveAction();

        /**
         * Shows delete confirmation dialog
         */
        void showDeleteConfirmation();

        /**
         * Warns the user that an address cannot be deleted when it is the primary one
         */
        void showEditPrimaryError();

        /**
         * Shows an specific error on the proper field
         *
         * @param fieldName
         * @param hint
         * @param error
         * @param sendGaEvent
         */
        void showFieldError(String fieldName, int hint, int error, boolean sendGaEvent);

        /**
         * Warns the user that something goes wrong
         *
         * @param errorMessage
         */
        void showError(String errorMessage);

        /**
         * Sends an analytics event to GA
         *
         * @param screenName
         */
        void pushOpenScreenEvent(String screenName);

        /**
         * Sends an analytics event with checkout action
         *
         * @param msg
         * @param checkoutAction
         */
        void pushActionEvent(String msg, String checkoutAction);

        /**
         * Finishes the activity with a success code so the caller is able to handle next actions
         */
        void finishSuccess();

    }

    /**
     * Interface to communicate with presenter
     */
    interface Interaction {
        /**
         * Setup the incoming ShippingAddress to UI
         *
         * @param address
         * @param fromCheckout
         */
        void setup(ShippingAddress address, boolean fromCheckout);

        /**
         * Presenter delegates to model save logic and handles analytics
         *
         * @param nameText
         * @param lastNameText
         * @param addressName
         * @param params
         * @param isValid
         */
        void save(String nameText, String lastNameText, String addressName, HashMap<String, String> params, boolean isValid);

        /**
         * Presenter delegates to model delete logic, showing loading till it finishes
         *
         * @param nameText
         * @param lastNameText
         * @param addressName
         * @param params
         */
        void delete(String nameText, String lastNameText, String addressName, HashMap<String, String> params);

        /**
         * Updates UI with the result of a save operation
         *
         * @param addressSaveResponse
         * @param retrofitError
         */
        void onAddressSaved(AddressSaveResponse addressSaveResponse, RetrofitError retrofitError);

        /**
         * After a delete operation, then presenter updates UI with the result
         *
         * @param addressSaveResponse
         * @param retrofitError
         */
        void onAddressDeleted(AddressSaveResponse addressSaveResponse, RetrofitError retrofitError);

        /**
         * User presses remove button: warns when the address is primary, otherwise asks for delete confirmation
         */
        void cancel();
    }

}
