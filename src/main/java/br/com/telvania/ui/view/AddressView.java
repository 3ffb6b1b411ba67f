/*
 * A card that shows one ShippingAddress, with an edit link and a radio button that are each
 * switched on by a flag. init hides the texts and the edit link until bind fills them in.
 * setEditable and setSelectable only store flags that bind reads, so they take effect only if
 * called before bind. In AddressListActivity a tap on the edit link opens the editor for this
 * address. Elsewhere it opens the address list with the current address id, adding a checkout
 * event and extra when the host is CheckoutAddressActivity.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.addressList.AddressListActivity;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.editaddress.EditAddressActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.activity.CheckoutAddressActivity;

public class AddressView extends BaseAddressView implements View.OnClickListener {

    private RadioButton check;
    private TextView titleAddress;
    private TextView titleAddressContactName;
    private TextView edit;


    private ShippingAddress address;
    private RelativeLayout addressContainer;
    /**
     * Both flags default to false, so a bound view shows neither the edit link nor the radio
     * unless a setter runs before bind.
     */
    boolean isEditable = false;
    boolean isSelectable = false;

    /**
     * The one- and two-argument constructors delegate here with defStyleAttr 0, so init runs
     * exactly once on every path.
     */
    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public AddressView(Context context) {
        this(context, null, 0);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_address, this, true);
        addressContainer = (RelativeLayout) findViewById(R.id.address_container);
        titleAddressContactName = (TextView) findViewById(R.id.title_address_contact_name);
        titleAddress = (TextView) findViewById(R.id.title_address);
        edit = (TextView) findViewById(R.id.edit_address);
        check = (RadioButton) findViewById(R.id.address_check);
        edit.setOnClickListener(this);
        // INVISIBLE, unlike GONE, keeps these views' space in the layout until bind shows them.
        edit.setVisibility(INVISIBLE);
        titleAddress.setVisibility(INVISIBLE);
        titleAddressContactName.setVisibility(INVISIBLE);

        isEditable = false;
        isSelectable = false;
    }


    /**
     * Removes the card look by clearing the background, padding and margins. The cast requires
     * address_container's layout params to be RelativeLayout.LayoutParams, and the margins are
     * changed on that existing params object.
     */
    public void removeFromCard() {
        addressContainer.setBackground(null);
        addressContainer.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addressContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
    }

    @Override
    public void bind(ShippingAddress shippingAddress, int position) {


        address = shippingAddress;

        titleAddress.setText(shippingAddress.getFormattedAddress());
        titleAddressContactName.setText(shippingAddress.getName());
        titleAddress.setVisibility(VISIBLE);
        titleAddressContactName.setVisibility(VISIBLE);

        // After bind, the flags decide between VISIBLE and GONE, replacing the INVISIBLE state
        // that init left.
        edit.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        check.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
    }


    public void setEditable(boolean editable) {
        isEditable = editable;

    }

    /**
     * Besides storing the flag, this makes the radio unclickable, so a tap does not toggle it and
     * only setSelected changes its checked state. It also sets the edit link's text.
     */
    public void setSelectable(boolean selectable) {
        check.setClickable(false);
        edit.setText(getContext().getString(R.string.address_edit));
        isSelectable = selectable;
    }

    /**
     * Mirrors the view's selected state onto the radio and leaves the edit link's visibility to
     * bind.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        check.setChecked(selected);
    }


    @Override
    public void onClick(View v) {

        if (getContext() instanceof AddressListActivity) {

            Intent intent = new Intent(getContext(), EditAddressActivity.class);
            intent.putExtra("address", address);

            if (isFromCheckout) {
                GTMEvents.pushEventGA(getContext(), "Ckeckout_Endereco", "Alterar_Endereco", "Tap_Editar_Endereco", 1, false);
                intent.putExtra("screen_checkout", isFromCheckout);
            }

            ((BaseActivity) getContext()).startActivityForResult(intent, EditAddressActivity.EDIT_SUCCESS);

        } else {
            // This event is pushed on every tap outside AddressListActivity. When the host is
            // CheckoutAddressActivity, a second, checkout event follows it.
            GTMEvents.pushEventGA(getContext(), "Meus_Enderecos", "Tap", "Editar", 0, false);
            Intent intent = new Intent(getContext(), AddressListActivity.class);

            if (getContext() instanceof CheckoutAddressActivity) {
                GTMEvents.pushEventGA(getContext(), "Ckeckout_Endereco", "Tap_Alterar_Enderedo", "Alterar_Endereco", 1, false);
                intent.putExtra("screen_checkout", true);
            }

            // The bound address id goes along with the intent, so a tap here requires bind to have
            // run first, or getId is called on null.
            intent.putExtra("mAddressSelectedId", address.getId());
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
