/*
 * Lists the user's shipping addresses, either to pick one (for example from checkout) or, in
 * my-account mode, to open each one for editing. init reads the mode, preselected id and checkout
 * flag from the intent extras, wires up the adapter and presenter, and asks the presenter to
 * choose a mode. The mode method attaches the adapter and requests the list. Presenter callbacks
 * either fill the adapter or show a retry empty view, both on the UI thread. Pressing save sends
 * the adapter's selected id to the presenter, and a successful change returns the PaymentValue
 * under ADDRESS_RESULT with result code ADDRESS_CHANGED.
 */
package br.com.telvania.addressList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.editaddress.EditAddressActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.EmptyView;

import java.util.List;

/**
 * Lista de endereços | Lista de endereços ao alterar endereço
 */
public class AddressListActivity extends BaseActivity implements AddressListContract.View, View.OnClickListener {

    /**
     * Intent extra keys read in init; with EXTRA_TYPE_VIEW_ADDRESS, LIST_TYPE_ITEM_MY_ACCOUNT
     * selects my-account mode and any other value, 0 by default, selects change-address mode.
     */
    public static final String EXTRA_TYPE_VIEW_ADDRESS = "typeViewAddress";
    public static final String EXTRA_ADDRESS_SELECTED_ID = "mAddressSelectedId";
    public static final String SCREEN_CHECKOUT_EXTRA = "screen_checkout";
    /**
     * Result key and result code set by finishAddressList for the calling activity.
     */
    public static final String ADDRESS_RESULT = "address_result";
    public static final int ADDRESS_CHANGED = 33;

    private RecyclerView mAddressList;
    private AddressAdapter mAdapter;
    private int mTypeViewAddress;
    private String mAddressSelectedId;
    private boolean mIsFromCheckout = false;
    private View mAddressSave;
    private AddressListPresenter mPresenter;
    private EmptyView mEmptyView;

    @Override
    public String screenName() {
        return "Meus_Enderecos";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // getExtras() is dereferenced directly, so the launching intent has to carry extras.
        mTypeViewAddress = getIntent().getExtras().getInt(EXTRA_TYPE_VIEW_ADDRESS, 0);
        mAddressSelectedId = getIntent().getExtras().getString(EXTRA_ADDRESS_SELECTED_ID);
        mIsFromCheckout = getIntent().getExtras().getBoolean(SCREEN_CHECKOUT_EXTRA, false);
        // A new presenter and adapter are created on every init call, including the retry button
        // in showEmptyView.
        mPresenter = new AddressListPresenter(this, new AddressListRepository());
        mAdapter = new AddressAdapter(this);
        mAdapter.setFromCheckout(mIsFromCheckout);
        mAddressList = (RecyclerView) findViewById(R.id.list_addresses);
        mAddressSave = findViewById(R.id.address_save);
        mEmptyView = (EmptyView) findViewById(R.id.address_list_empty_view);
        mAddressSave.setOnClickListener(this);
        // The presenter calls back initInMyAccountMode or initInEditMode, and both end in
        // callAddressesList.
        mPresenter.initInMode(mTypeViewAddress);
    }

    @Override
    public void initInMyAccountMode() {
        // My-account mode hides the save button and its shadow, because rows there open the editor
        // instead of being chosen.
        mAddressSave.setVisibility(View.GONE);
        findViewById(R.id.shadow_bottom_top).setVisibility(View.GONE);
        initInEditMode(R.string.address_my_address_title);
    }

    @Override
    public void initInEditMode(int title) {
        setActionBarTitle(getString(title));
        // The layout manager and adapter are attached here, each time a mode is entered, rather
        // than in init.
        mAddressList.setLayoutManager(new LinearLayoutManager(this));
        mAddressList.setAdapter(mAdapter);
        mPresenter.callAddressesList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are shown.
        return true;
    }

    @Override
    public void showEmptyView() {
        // Posted with runOnUiThread so the presenter can call it from its network callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEmptyView
                        .setImage(R.drawable.icone_falha_de_conexao)
                        .setTitle(R.string.ops)
                        .setMessage(R.string.service_unavailable)
                        .setAction(R.string.try_again_question,R.drawable.error_action_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry reruns init, which rebuilds the presenter and adapter and
                                // reloads the list.
                                init();
                            }
                        })
                        .build();
            }
        });
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void handleAddressesResponse(final List<ShippingAddress> shippingAddresses) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the list from scratch. The selected id and mode are set before adding
                // so the view types use them, then a null entry is appended and becomes the
                // add-address row.
                mAdapter.clear();
                mAdapter.setAddressSelectedId(mAddressSelectedId);
                mAdapter.setTypeViewAddress(mTypeViewAddress);
                mAdapter.addAll(shippingAddresses);
                mAdapter.add(null);
            }
        });
    }

    @Override
    public void trackingChangeAddress(String id) {
        // Sends the checkout change-address event only when the chosen id differs from the one
        // passed in and the screen was opened from checkout.
        if(!mAddressSelectedId.equals(id) && mIsFromCheckout) {
            GTMEvents.pushEventGA(this, "Ckeckout_Endereco", "Alterar_Endereco", "Alterar_Endereco", 1, false);
        }
    }

    @Override
    public void finishAddressList(PaymentValue paymentValue) {
        Intent i = new Intent();
        i.putExtra(ADDRESS_RESULT, paymentValue);
        setResult(ADDRESS_CHANGED, i);
        finish();
    }

    @Override
	public void onClick(View v) {
		// A null or empty selected id makes the presenter skip the request, so save does nothing
		// when no row is chosen.
		mPresenter.callChangeShippingAddress(mAdapter.getSelectedId());
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3232: returned from editing an address in "my account" mode
        if(requestCode == EditAddressActivity.EDIT_SUCCESS  && resultCode == EditAddressActivity.EDIT_SUCCESS){
            // Re-entering the current mode reloads the list so the edits show up.
            mPresenter.initInMode(mTypeViewAddress);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
