/*
 * A tappable tile that opens the address editor with no address attached, so the editor starts on
 * a new entry. The inflated root carries the click listener. A tap launches EditAddressActivity
 * for a result through the hosting BaseActivity and records analytics events. When the inherited
 * isFromCheckout flag is set, it also adds a checkout event and a checkout extra.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.editaddress.EditAddressActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;

public class AddAddressView extends BaseAddressView implements View.OnClickListener {

    public AddAddressView(Context context) {
        this(context, null);
    }

    public AddAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so init runs exactly once on every
     * path.
     */
    public AddAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public AddAddressView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }


    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_add_address, this, true);

        View rootView = findViewById(R.id.add_address_layout);
        rootView.setOnClickListener(this);
    }

    /**
     * Nothing is bound: the layout shows no address data, so data and position are ignored.
     */
    @Override
    public void bind(ShippingAddress data, int position) {

    }

    @Override
    public void onClick(View v) {
        // The context is later cast to BaseActivity to start the editor for a result, so this view
        // must be hosted by a BaseActivity or the tap throws ClassCastException.
        Intent intent = new Intent(getContext(), EditAddressActivity.class);
        if(isFromCheckout){
            GTMEvents.pushEventGA(getContext(), "Ckeckout_Endereco", "Alterar_Endereco", "Novo_Endereco", 1, false);
            intent.putExtra("screen_checkout", true);
        }
        ((BaseActivity) getContext()).startActivityForResult(intent, EditAddressActivity.EDIT_SUCCESS);

        // This event is pushed on every tap, after the launch, whether or not the checkout event
        // was also sent.
        GTMEvents.pushEventGA(getContext(), "Meus_Enderecos", "Tap", "Adicionar", 0, false);
    }

}
