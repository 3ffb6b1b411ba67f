/*
 * Row view for my-account mode: it shows an address's name in upper case and its formatted
 * address, and opens the edit screen when tapped. Every constructor funnels into init, which
 * inflates the layout into this view, finds the text views, loads label strings and makes the view
 * its own click listener. bind has to run before a click, since onClick sends the stored address
 * to EditAddressActivity. The result reaches the host activity's onActivityResult with
 * EDIT_SUCCESS as the request code.
 */
package br.com.telvania.addressList;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.editaddress.EditAddressActivity;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.BaseAddressView;

public class MyAccountAddressItemView extends BaseAddressView implements ViewWrapper.Binder<ShippingAddress>, View.OnClickListener {
    TextView addressItemName;
    TextView addressItemTitle;
    private ShippingAddress address;
    String shippingAddressType;
    String billingAddressType;
    String zipCodeTitle;

    public MyAccountAddressItemView(Context context) {
        this(context, null);
    }

    public MyAccountAddressItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here with a null attribute set and style 0.
     */
    public MyAccountAddressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * This form needs API 21, as its annotation states, and also calls init.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyAccountAddressItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's views as children of this view, so findViewById
        // works right after.
        inflater.inflate(R.layout.view_my_account_address_item, this, true);
        addressItemName = (TextView) findViewById(R.id.my_account_address_item_name);
        addressItemTitle = (TextView) findViewById(R.id.my_account_address_item_title);
        billingAddressType = getContext().getString(R.string.billing_address_type);
        shippingAddressType = getContext().getString(R.string.shipping_address_type);
        zipCodeTitle = getContext().getString(R.string.zip_code_title);
        setOnClickListener(this);
    }

    @Override
    public void bind(ShippingAddress object, int position) {
        this.address = object;
        // getName() is upper-cased directly, so a bound address needs a non-null name.
        addressItemName.setText(object.getName().toUpperCase());
        addressItemTitle.setText(object.getFormattedAddress());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), EditAddressActivity.class);
        // Sends the most recently bound address; the context must be a BaseActivity because it is
        // cast to start the editor for a result.
        intent.putExtra("address", address);
        ((BaseActivity)getContext()).startActivityForResult(intent, EditAddressActivity.EDIT_SUCCESS);
    }
}
