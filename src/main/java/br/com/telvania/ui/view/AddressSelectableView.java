/*
 * A list row that shows one ShippingAddress with a radio button and an edit link. bind stores the
 * address and fills in the contact name and the formatted address. setSelected checks the radio
 * and shows the edit link only on the selected row. Tapping the link opens the editor for this
 * address when the host is AddressListActivity, and opens the address list otherwise; both go
 * through the host BaseActivity for a result.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.addressList.AddressListActivity;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.editaddress.EditAddressActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;

public class AddressSelectableView extends BaseAddressView implements View.OnClickListener {


    /**
     * Set by bind and sent with the edit intent; it stays null until the first bind.
     */
    private ShippingAddress address;


    RadioButton check;

    TextView edit;
    TextView titleAddress;
    TextView titleAddressContactName;
    String billingAddressType;
    String shippingAddressType;
    String zipCodeTitle;

    public AddressSelectableView(Context context) {
        this(context, null);
    }

    public AddressSelectableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so init runs exactly once on every path.
     */
    public AddressSelectableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public AddressSelectableView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }


    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_address_selectable, this, true);

        titleAddressContactName = (TextView) findViewById(R.id.title_address_contact_name);
        titleAddress = (TextView) findViewById(R.id.title_address);
        edit = (TextView) findViewById(R.id.edit_address);
        check = (RadioButton) findViewById(R.id.address_check);

        billingAddressType = getContext().getString(R.string.billing_address_type);
        shippingAddressType = getContext().getString(R.string.shipping_address_type);
        zipCodeTitle = getContext().getString(R.string.zip_code_title);

        edit.setOnClickListener(this);

    }


    @Override
    public void bind(ShippingAddress shippingAddress, int position) {
        address = shippingAddress;
        titleAddress.setText(shippingAddress.getFormattedAddress());
        titleAddressContactName.setText(shippingAddress.getName());


    }

    /**
     * Overrides View.setSelected so that selection drives the radio and the edit link. GONE takes
     * the link out of the layout on unselected rows.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        check.setChecked(selected);
        edit.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

        // The host activity decides where a tap goes. Inside AddressListActivity it edits this
        // address; anywhere else it opens the list with request code ADDRESS_CHANGED.
        if (getContext() instanceof AddressListActivity) {

            Intent intent = new Intent(getContext(), EditAddressActivity.class);
            intent.putExtra("address", address);
            // The checkout event and the screen_checkout extra are added only when the inherited
            // isFromCheckout flag is set.
            if (isFromCheckout) {
                GTMEvents.pushEventGA(getContext(), "Ckeckout_Endereco", "Alterar_Endereco", "Tap_Editar_Endereco", 1, false);
                intent.putExtra("screen_checkout", isFromCheckout);
            }
            ((BaseActivity) getContext()).startActivityForResult(intent, EditAddressActivity.EDIT_SUCCESS);

        } else {
            Intent intent = new Intent(getContext(), AddressListActivity.class);
            ((BaseActivity) getContext()).startActivityForResult(intent, AddressListActivity.ADDRESS_CHANGED);
        }
    }

    /**
     * Returns the last bound address, or null before any bind.
     */
    public ShippingAddress getAddress() {
        return address;
    }
}
