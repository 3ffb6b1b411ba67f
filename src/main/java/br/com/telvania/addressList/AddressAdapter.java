/*
 * Feeds a RecyclerView of shipping addresses and picks a view for each row: a selectable address
 * view, a my-account item that opens the edit screen, or an add-address view for a null entry.
 * getItemViewType chooses the row kind from the adapter mode and addressSelectedId, and
 * onCreateItemView builds the matching view. onBindViewHolder and onClick keep one checked
 * AddressView in the selected field. A click stores the clicked row's id and redraws the list, so
 * getSelectedId reports the choice that the activity later sends. The selected id, mode and
 * checkout flag are read when rows are typed and built, so the activity sets them before adding
 * items.
 */
package br.com.telvania.addressList;

import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.adapter.BaseRecyclerViewAdapter;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.AddAddressView;
import br.com.telvania.ui.view.AddressView;
import br.com.telvania.ui.view.BaseAddressView;

public class AddressAdapter extends BaseRecyclerViewAdapter<ShippingAddress, BaseAddressView>
		implements View.OnClickListener {

	/**
	 * View-type codes returned by getItemViewType; LIST_TYPE_ITEM_MY_ACCOUNT is also the mode
	 * value given to setTypeViewAddress and checked by the presenter.
	 */
	public static final int LIST_TYPE_ITEM_SELECTED = 1;
	public static final int LIST_TYPE_ITEM = 2;
    public static final int LIST_TYPE_ITEM_MY_ACCOUNT = 3;
	public static final int ADD_TYPE_ITEM = 4;
	
	/**
	 * Id of the checked address; each row's id is compared with it to choose
	 * LIST_TYPE_ITEM_SELECTED and the checked state.
	 */
	String addressSelectedId;
	/**
	 * The AddressView currently checked; bindAddressEnabled unchecks it before replacing it, so
	 * only one view is checked through this field.
	 */
	AddressView selected;
    int typeViewAddress;

	boolean isFromCheckout = false;

	public AddressAdapter(BaseActivity activity) {
        super(activity);
	}

	/**
	 * LIST_TYPE_ITEM_SELECTED builds a view that is checked at once; LIST_TYPE_ITEM and any
	 * unknown type fall through to an unchecked selectable view.
	 */
	@Override
	protected BaseAddressView onCreateItemView(ViewGroup parent, int viewType) {
		BaseAddressView addressView;
		switch (viewType) {
		case LIST_TYPE_ITEM_SELECTED:
            addressView = buildSelectableView(true);
			break;
        case LIST_TYPE_ITEM_MY_ACCOUNT:
            addressView = bindMyAccountAddress();
            break;
        case ADD_TYPE_ITEM:
            addressView = new AddAddressView(this.activity);
            break;
		default:
            addressView = buildSelectableView(false);
			break;
		}

		addressView.setFromCheckout(isFromCheckout);
		return addressView;
	}

    private MyAccountAddressItemView bindMyAccountAddress() {
        return new MyAccountAddressItemView(activity);
    }

    /**
     * Selectable, editable address row whose clicks come to this adapter's onClick; passing true
     * makes it the checked view immediately.
     */
    private AddressView buildSelectableView(boolean selected) {
        AddressView addressView;
        addressView = new AddressView(this.activity);
        addressView.setSelectable(true);
        addressView.setEditable(true);
        addressView.setOnClickListener(this);
        if (selected) {
            bindAddressEnabled(addressView);
        }
        return addressView;
    }

    /**
     * Unchecks the previous view, then records and checks the given one; the cast means it accepts
     * only AddressView instances.
     */
    private void bindAddressEnabled(View view) {
        if (selected != null)
            selected.setSelected(false);
        selected = (AddressView) view;
        selected.setSelected(true);
    }

	@Override
	public int getItemViewType(int position) {
		// In my-account mode every non-null address becomes LIST_TYPE_ITEM_MY_ACCOUNT. Otherwise
		// an address whose id equals addressSelectedId gives LIST_TYPE_ITEM_SELECTED and the rest
		// give LIST_TYPE_ITEM. The trailing null entry gives ADD_TYPE_ITEM in both modes.
		final ShippingAddress shippingAddress = getItem(position);
        if (this.typeViewAddress == LIST_TYPE_ITEM_MY_ACCOUNT && shippingAddress != null){
            return LIST_TYPE_ITEM_MY_ACCOUNT;
        } else {
            return shippingAddress == null ? ADD_TYPE_ITEM : shippingAddress.getId().equals(addressSelectedId) ? LIST_TYPE_ITEM_SELECTED
                    : LIST_TYPE_ITEM;
        }
	}

	@Override
	public void onBindViewHolder(ViewWrapper<BaseAddressView> holder, int position) {
		super.onBindViewHolder(holder, position);
		// The check mark follows addressSelectedId, not the recycled view.
		ShippingAddress address = getItem(position);
		// Only AddressView rows carry a check, so my-account and add rows are skipped; a recycled
		// view that was checked is cleared here when its new address differs.
		if (address != null && holder.getView() instanceof AddressView) {
			if (address.getId().equals(addressSelectedId)) bindAddressEnabled(holder.getView());
			else holder.getView().setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked view becomes the checked one and its bound address id is stored (null if it
		// has none). notifyDataSetChanged then rebinds every row, so view types and checks follow
		// the new id.
		bindAddressEnabled(v);
		ShippingAddress address = selected.getAddress();
		addressSelectedId = address != null ? address.getId() : null;
		notifyDataSetChanged();
	}

	public void setAddressSelectedId(String addressSelectedId) {
		this.addressSelectedId = addressSelectedId;
	}

	public String getSelectedId() {
		// Null when nothing is selected or the selected row had no address. The presenter then
		// sends no request.
		return selected != null ? addressSelectedId : null;
	}

	public void setFromCheckout(boolean isFromCheckout) {
		this.isFromCheckout = isFromCheckout;
	}

    public void setTypeViewAddress(int typeViewAddress) {
        this.typeViewAddress = typeViewAddress;
    }
}
