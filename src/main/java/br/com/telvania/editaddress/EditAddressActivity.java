/*
 * Screen for adding or editing a shipping address, acting as the view for EditAddressPresenter.
 * init reads the optional address and checkout flag from the intent, wires the three name fields
 * and the AddressFieldsView, and hands the address to the presenter. The presenter's setup picks
 * edit mode when an address was passed and add mode otherwise. Button clicks and dialog
 * confirmations forward the raw field text to the presenter, which calls back into the View
 * methods to show errors, loading and the final result. Back and home both go through a discard
 * confirmation instead of closing directly.
 */
package br.com.telvania.editaddress;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.address.Address;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.AddressFieldsView;
import br.com.telvania.utils.AddressFocusChange;

import java.util.HashMap;

/**
 * Activity de edicao de endereco
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener, EditAddressContract.View {

    /**
     * Intent extra key for a boolean marking the screen as opened from checkout. The flag is
     * passed to the address field validation and decides whether field errors are pushed to
     * analytics.
     */
    public static final String SCREEN_CHECKOUT_EXTRA = "screen_checkout";

    /**
     * Address being edited, or null when the intent carries none, which puts the presenter in add
     * mode.
     */
    ShippingAddress address;

    boolean isFromCheckout;

    RelativeLayout root;

    EditText mLastName;

    AddressFieldsView addressFields;

    EditText mName;

    EditText mAddressName;

    LinearLayout addressRemoveLayout;

    /**
     * Maps the presenter's EDITTEXT_* keys to the matching EditText so showFieldError can find a
     * field by name. It is sized for its three entries.
     */
    HashMap<String, EditText> fields = new HashMap<>(3);

    View addressEditSave;
    View addressEditRemove;

    public static final String ADDRESS_EXTRA = "address";

    EditAddressPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        init();
    }

    @Override
    protected void init() {
        super.init();

        // Without extras the address stays null and isFromCheckout stays false, so the screen
        // opens in add mode outside checkout.
        if (getIntent().getExtras() != null) {
            address = (ShippingAddress) getIntent().getExtras().getSerializable(ADDRESS_EXTRA);
            isFromCheckout = getIntent().getExtras().getBoolean(SCREEN_CHECKOUT_EXTRA, false);
        }
        root = (RelativeLayout) findViewById(R.id.root_edit_address_view);

        mPresenter = new EditAddressPresenter(this, new EditAddressRepository());

        mAddressName = (EditText) findViewById(R.id.address_edit_address_name);
        mName = (EditText) findViewById(R.id.address_edit_name);
        mLastName = (EditText) findViewById(R.id.address_edit_lastname);
        addressFields = (AddressFieldsView) findViewById(R.id.address_fields);
        addressRemoveLayout = (LinearLayout) findViewById(R.id.address_remove_layout);

        addressEditSave = findViewById(R.id.address_edit_save);
        addressEditRemove = findViewById(R.id.address_edit_remove);

        fields.put(EditAddressPresenter.EDITTEXT_NAME, mName);
        fields.put(EditAddressPresenter.EDITTEXT_LAST_NAME, mLastName);
        fields.put(EditAddressPresenter.EDITTEXT_ADDRESS_NAME, mAddressName);

        addressFields.setFromCheckout(isFromCheckout);

        //Focus change listener for edittext fields
        mAddressName.setOnFocusChangeListener(new AddressFocusChange(this, getString(R.string.address_title_hint),
                address != null ? address.getName() : null,
                isFromCheckout));
        mName.setOnFocusChangeListener(new AddressFocusChange(this, getString(R.string.address_firstname_hint),
                address != null ? address.getFirstName() : null,
                isFromCheckout));
        mLastName.setOnFocusChangeListener(new AddressFocusChange(this, getString(R.string.address_lastname_hint),
                address != null ? address.getLastName() : null,
                isFromCheckout));

        addressEditSave.setOnClickListener(this);
        addressEditRemove.setOnClickListener(this);

        // Runs last, after every view and listener is set, because setup immediately fills the
        // fields, toggles the remove layout and may request focus.
        mPresenter.setup(address, isFromCheckout);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar gets no menu items; only home
        // is handled below.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_edit_save:
                //have to validate it after in order to control validate fields states when one of them gains focus
                mPresenter.save(
                        mName.getText().toString(),
                        mLastName.getText().toString(),
                        mAddressName.getText().toString(),
                        addressFields.getParams(),
                        addressFields.validateFields(mPresenter.mFromCheckout)
                );
                break;
            case R.id.address_edit_remove:
                // Remove does not delete directly: the presenter answers with either the
                // primary-address warning or the delete confirmation.
                mPresenter.cancel();
                break;

        }

    }

    @Override
    public String screenName() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showConfirmDiscard();
        }
        // Home opens the discard dialog instead of navigating up, and the method reports false for
        // every item.
        return false;
    }

    @Override
    public void onBackPressed() {
        showConfirmDiscard();
    }

    /**
     * Shows dialog message for a possible discard of changes on this address
     */
    private void showConfirmDiscard() {

        new MaterialDialog.Builder()
                .title(getString(R.string.warning))
                .content(getString(R.string.address_discard_changes))
                .positiveText(getString(R.string.address_discard))
                .negativeText(getString(R.string.address_discard_cancel))
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The positive button leaves without saving and without setting a result,
                        // so the caller gets the default canceled result.
                        finish();
                    }

                })
                .build()
                .show(this);
    }

    @Override
    public void setTitle(String title) {
        setActionBarTitle(title);
    }

    @Override
    public void setUserInfo(String name, String lastName) {
        mName.setText(name);
        mLastName.setText(lastName);
    }

    @Override
    public void setAddressInfo(String addressName, Address address) {
        mAddressName.setText(addressName);
        addressFields.loadInEditMode(address);
    }

    @Override
    public void clearFocus() {
        root.clearFocus();
    }

    @Override
    public void requestNameFocus() {
        mAddressName.requestFocus();
        // Opens the soft keyboard together with the focus, so in add mode the user can type the
        // address name right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void showRemoveAction() {
        addressRemoveLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRemoveAction() {
        addressRemoveLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDeleteConfirmation() {

        new MaterialDialog.Builder()

                .title(getString(R.string.warning))
                .content(getString(R.string.address_exclude_message))
                .positiveText(getString(R.string.address_confirm))
                .negativeText(getString(R.string.address_cancel_upper))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Deletion sends the current field text and address params. The presenter
                        // then adds the id and key of the stored address.
                        mPresenter.delete(
                                mName.getText().toString(),
                                mLastName.getText().toString(),
                                mAddressName.getText().toString(),
                                addressFields.getParams()
                        );
                        dialog.dismiss();
                    }
                })
                .build()
                .show(this);
    }

    @Override
    public void showFieldError(String fieldName, int hint, int error, boolean sendGaEvent) {
        // Unknown field names are ignored. When sendGaEvent is set, which the presenter takes from
        // the checkout flag, the hint and error resource ids are also pushed as an analytics
        // warning.
        EditText field = fields.get(fieldName);
        if (field != null) {
            field.setError(getString(error));

            if (sendGaEvent)
                GTMEvents.pushCheckoutAddressWarningGA(this, hint, error);
        }
    }

    @Override
    public void showError(final String errorMessage) {
        // Wrapped in runOnUiThread, like showLoading and hideLoading, so the presenter may call it
        // from the repository callbacks on any thread. On the UI thread the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDefaultErrorDialog(errorMessage);
            }
        });
    }

    @Override
    public void showEditPrimaryError() {


        new MaterialDialog.Builder()

                .title(getString(R.string.warning))
                .content(getString(R.string.address_exclude_not_possible))
                .positiveText(getString(R.string.address_confirm))
                .negativeText(getString(R.string.address_cancel_upper))
                .callback(new MaterialDialog.ButtonCallback() {


                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Puts the cursor after the last character of the address name and focuses
                        // that field.
                        mAddressName.setSelection(mAddressName.getText().length());
                        mAddressName.requestFocus();
                        dialog.dismiss();
                    }
                })
                .build()
                .show(this);
    }


    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        });

    }

    @Override
    public void pushOpenScreenEvent(String screenName) {
        GTMEvents.pushOpenScreenEvent(getCustomApplication(), screenName);
    }

    @Override
    public void pushActionEvent(String msg, String checkoutAction) {
        // Every action event shares the fixed first string. The presenter supplies checkoutAction,
        // for adding or editing, and msg, such as Sucesso or an Erro_ message.
        GTMEvents.pushEventGA(this, "Ckeckout_Endereco", checkoutAction, msg, 1, true);
    }

    @Override
    public void finishSuccess() {
        // EDIT_SUCCESS lets the opening activity tell a completed save or delete from a discard.
        setResult(EDIT_SUCCESS);
        finish();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself; the presenter uses it for string resources and for reading
        // the stored user.
        return this;
    }

    public static final int EDIT_SUCCESS = 3232;

}
