/*
 * A compound view inside the cart where the user types a zip code, checks that it has eight
 * digits, asks the API for the shipping quote through the host activity, and then swaps the entry
 * layout for a result layout showing price, time and message. Input reaches onClickCalcShipping
 * from the button, the keyboard's done action or Enter, and results come back through showMessage
 * or showUpdateError, which both run on the UI thread. The quote and every focus change of the zip
 * field are also posted as events through the activity, and tapping the shown zip restores the
 * entry layout.
 */
package br.com.telvania.cart;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.cart.CalcShippingResponse;
import br.com.telvania.api.model.cart.CalcShippingValue;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Mask;
import br.com.telvania.utils.Utils;

public class ShippingCartItemView extends RelativeLayout
        implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * The host context cast once in init; a context that is not a BaseActivity makes construction
     * throw ClassCastException.
     */
    BaseActivity activity;
    RelativeLayout shippingCalcLayout;
    RelativeLayout shippingCalculatedLayout;
    LinearLayout shippingZipCalculatedLayout;
    EditText cartZip;
    TextView shippingZipCalculated, shippingCalculatedValue, shippingTime, shippingMessage;
    Button cartShippingCalcButton;

    public ShippingCartItemView(Context context) {
        this(context, null);
    }

    public ShippingCartItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors funnel into this one, so init runs exactly once per
     * instance whichever constructor is used.
     */
    public ShippingCartItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShippingCartItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        activity = (BaseActivity) getContext();
        // Inflates with attachToRoot true so the layout's children become children of this view;
        // every findViewById below depends on this happening first.
        activity.getLayoutInflater().inflate(R.layout.view_shipping_cart, this, true);

        shippingCalcLayout = (RelativeLayout) findViewById(R.id.shipping_calc_layout);
        cartZip = (EditText) findViewById(R.id.cart_zip);
        shippingCalculatedLayout = (RelativeLayout) findViewById(R.id.shipping_calculated_layout);
        shippingZipCalculatedLayout = (LinearLayout) findViewById(R.id.shipping_zip_calculated_layout);
        shippingZipCalculated = (TextView) findViewById(R.id.shipping_zip_calculated);
        shippingCalculatedValue = (TextView) findViewById(R.id.shipping_calculated_value);
        shippingTime = (TextView) findViewById(R.id.shipping_time);
        shippingMessage = (TextView) findViewById(R.id.shipping_message);
        cartShippingCalcButton = (Button) findViewById(R.id.cart_shipping_calc_button);

        shippingZipCalculatedLayout.setOnClickListener(this);
        cartShippingCalcButton.setOnClickListener(this);

        cartZip.setOnFocusChangeListener(this);
        cartZip.setOnEditorActionListener(this);
        // The mask shows digits as five, hyphen, three while typing, which is why the code
        // elsewhere strips the mask before measuring or sending the value.
        cartZip.addTextChangedListener(Mask.insert("#####-###", cartZip));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_shipping_calc_button:
                onClickCalcShipping();
                break;
            case R.id.shipping_zip_calculated_layout:
                onClickShippingRecalculateLayout();
                break;
        }
    }

    /**
     * Nothing is sent unless validateFields passes; an invalid zip only sets an error on the
     * field.
     */
    public void onClickCalcShipping() {
        if (validateFields()) {
            activity.callApi(new ApiClient.NetworkCall() {
                @Override
                public void doWork(Api api) {

                    activity.showLoadingDialog();

                    // The zip is split with bounds 0–5 and 5–8: a field reading 12345-678 gives
                    // 12345 from its first five characters and, after the hyphen is stripped to
                    // 12345678, 678 from positions five to eight.
                    String cepPart1 = Mask.unmask(Utils.executeSubstring(cartZip.getText().toString(), 0, 5));
                    String cepPart2 = Utils.executeSubstring(Mask.unmask(cartZip.getText().toString()), 5, 8);
                    CalcShippingResponse response = api.calcShipping(cepPart1, cepPart2);
                    // A response counts as a quote only when it reports success and carries a
                    // value; anything else shows the response message as an error on the zip
                    // field.
                    if(response.isSuccess() && response.getValue() != null){
                        showMessage(response.getValue());
                        // Posts the same value object so other subscribers to the activity's
                        // events receive the quote after the result layout is filled in.
                        activity.postEvent(response.getValue());
                    }else {
                        showUpdateError(response.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Returns to the entry layout and empties the field, so a new quote needs the zip typed again.
     */
    public void onClickShippingRecalculateLayout() {
        shippingCalcLayout.setVisibility(VISIBLE);
        shippingCalculatedLayout.setVisibility(GONE);
        cartZip.setText("");
    }

    /**
     * Rebuilds the displayed zip from the field's current text rather than from the request, using
     * the same five and three character split as onClickCalcShipping.
     */
    void showMessage(final CalcShippingValue shippingValue){
        activity.runOnUiThread(ShippingCartItemView.this, new Runnable() {
            @Override
            public void run() {
                shippingCalcLayout.setVisibility(GONE);
                shippingCalculatedLayout.setVisibility(VISIBLE);

                String cepPart1 = Mask.unmask(Utils.executeSubstring(cartZip.getText().toString(), 0, 5));
                String cepPart2 = Utils.executeSubstring(Mask.unmask(cartZip.getText().toString()), 5, 8);

                shippingZipCalculated.setText(cepPart1 + "-" + cepPart2);
                shippingCalculatedValue.setText(shippingValue.getshipping_price());
                shippingTime.setText(shippingValue.getshipping_time());
                shippingMessage.setText(shippingValue.getmultiple_message());
            }
        });
    }

    void showUpdateError(final String message) {
        activity.runOnUiThread(ShippingCartItemView.this, new Runnable() {
            @Override
            public void run() {
                cartZip.setError(message);
                activity.hideLoadingDialog();
            }
        });
    }

    /**
     * Fails when the field is empty or when, after trimming and removing the mask, it does not
     * hold exactly eight characters; for example 12345-67 unmasks to seven and is rejected.
     */
    public boolean validateFields() {
        boolean ret = true;
        if(TextUtils.isEmpty(cartZip.getText().toString()) ||
                Mask.unmask((cartZip.getText().toString()).trim()).length() != 8) {
            cartZip.setError(activity.getString(R.string.address_zip_invalid));
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the keyboard's done action or on an Enter key press, counting only its down
        // event so a single press does not trigger twice; the event can be null for editor
        // actions, hence the null check.
        if(actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN))
            onClickCalcShipping();
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every focus gain or loss of the zip field is posted, carrying true or false
        // respectively.
        if(hasFocus){
            activity.postEvent(new OnShippingFocusChangeEvent(true));
        }else{
            activity.postEvent(new OnShippingFocusChangeEvent(false));
        }
    }

    /**
     * Declared as a non-static inner class, so each event instance holds a reference to the view
     * that created it.
     */
    public class OnShippingFocusChangeEvent{
        private boolean hasFocus ;

        public OnShippingFocusChangeEvent(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }

        public boolean isHasFocus() {
            return hasFocus;
        }
    }

}
