/*
 * A freight row that shows a computed shipping result: zip code, price, delivery time and an extra
 * message, plus an edit-zip-code button. It reuses FreightSimpleView's constructors but overrides
 * init to inflate its own layout.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.cart.CalcShippingNull;
import br.com.telvania.api.model.cart.CalcShippingValue;

public class FreightFullView extends FreightSimpleView implements View.OnClickListener {

    /**
     * These fields have no initializers, so the values init assigns from inside the superclass
     * constructor aren't overwritten after it returns.
     */
    TextView tvZipCode;
    TextView tvFreightPrice;
    TextView tvDeliveryTime;
    TextView tvFreightComplementaryInfo;
    Button btnEditZipCode;

    public FreightFullView(Context context) {
        this(context, null);
    }

    public FreightFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the parent's init entirely, so the parent's zip-code input and its watchers are
     * never created for this view.
     */
    @Override
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_shipping_calc_full_adapter, this, true);
        tvZipCode = (TextView) findViewById(R.id.tvZipCode);
        tvFreightPrice = (TextView) findViewById(R.id.tvFreightPrice);
        tvDeliveryTime = (TextView) findViewById(R.id.tvDeliveryTime);
        tvFreightComplementaryInfo = (TextView) findViewById(R.id.tvFreightComplementaryInfo);
        btnEditZipCode = (Button) findViewById(R.id.btnEditZipCode);
        btnEditZipCode.setOnClickListener(this);
    }

    /**
     * The caller must pass a CalcShippingValue here; any other CalcShippingNull subtype throws
     * ClassCastException.
     */
    @Override
    public void bind(CalcShippingNull data, int position) {
        bind(((CalcShippingValue) data));
    }

    public void bind(CalcShippingValue calcShippingValue) {
        tvZipCode.setText(calcShippingValue.getZipCode());
        tvFreightPrice.setText(calcShippingValue.getshipping_price());
        tvDeliveryTime.setText(calcShippingValue.getshipping_time());
        tvFreightComplementaryInfo.setText(calcShippingValue.getmultiple_message());
    }

    @Override
    public void onClick(View v) {

    }
}
