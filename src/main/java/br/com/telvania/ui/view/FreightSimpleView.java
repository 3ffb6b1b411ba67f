/*
 * A zip-code entry row that asks a ZipCodeListener to load shipping options once a complete code
 * is typed. The inner CustomEditTextView uses the mask #####-###. A text watcher calls
 * loadShipping and shows the spinner when the text reaches 9 characters and differs from the last
 * code looked up. Callers report back through setError, setEditMessage and stopProgress.
 * setZipCode restores an earlier lookup without starting a new one, using the shouldCalculate flag
 * and oldPostalCode that it shares with the watcher.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.cart.CalcShippingNull;
import br.com.telvania.api.model.cart.Shipping;
import br.com.telvania.utils.Mask;
import br.com.telvania.utils.Utils;

import java.util.List;

public class FreightSimpleView extends LinearLayout implements ViewWrapper.Binder<CalcShippingNull> {

    TextView mShippingLabel;
    CustomEditTextView mZipCode;
    RelativeLayout zipCodeContainer;

    ZipCodeListener zipCodeListener;

    //indicativo de que ja pesquisou e esta preenchendo o campo com o resultado de CEP anterior
    private boolean shouldCalculate = true;
    //variavel recebe o ultimo cep pesquisado
    private String oldPostalCode;
    //lista de shippings
    private List<Shipping> shippings;

    public FreightSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreightSimpleView(Context context) {
        this(context, null);
    }

    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_shipping_calc_simple_adapter, this, true);

        zipCodeContainer = (RelativeLayout) findViewById(R.id.zip_code_container);
        mShippingLabel = (TextView) findViewById(R.id.shipping_label);
        mZipCode = (CustomEditTextView) findViewById(R.id.zip_code);

        mZipCode.addMask("#####-###");
        mZipCode.setHint(getContext().getString(R.string.shipping_zip_code_hint));
        mZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // 9 is the full length of the mask, eight digits plus the hyphen; shorter or
                // cleared text only resets the error state.
                if (s.length() == 9) {
                    // A flag left false by setZipCode swallows one complete-code change, the one
                    // its own setText causes, and then resets itself to true.
                    if (!shouldCalculate) {
                        shouldCalculate = true;
                    } else if (!s.toString().equals(oldPostalCode)) {
                        oldPostalCode = s.toString();
                        mZipCode.clearFocus();

                        Utils.hideSoftKeyboard(getContext(), mZipCode);

                        if(zipCodeListener != null) {
                            // The listener receives the text after Mask.unmask. When no listener
                            // is set the call is skipped, but the spinner still starts.
                            zipCodeListener.loadShipping(Mask.unmask(s.toString()));
                        }
                        mZipCode.starProgress();
                    }
                } else {
                    mZipCode.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mZipCode.setOnIconClickListener(new CustomEditTextView.OnIconClick() {
            @Override
            public void onClick(View icon) {
                // Clearing the text also fires the watcher with length 0, which clears the error
                // again. Focus moves to the label so the field doesn't keep it.
                mZipCode.setText("");
                mZipCode.setError(null);
                mZipCode.clearFocus();
                mShippingLabel.requestFocus();
                Utils.hideSoftKeyboard(getContext(), mZipCode);
            }
        });
    }

    public void removeFocus() {
        if (mZipCode.hasFocus()) {
            mZipCode.clearFocus();
            Utils.hideSoftKeyboard(getContext(), mZipCode);
        }
    }

    @Override
    public void bind(CalcShippingNull data, int position) {

    }

    public void setZipCodeListener(ZipCodeListener zipCodeListener) {
        this.zipCodeListener = zipCodeListener;
    }

    public String getZipCode(){
        return mZipCode.getText().toString();
    }

    public void setEditMessage(String message) {
        mZipCode.setMessage(message);
    }

    public void setError(String error) {
        mZipCode.setError(error);
    }

    public void startProgress() {
        mZipCode.starProgress();
    }

    public void stopProgress() {
        mZipCode.stopProgress();
    }

    /**
     * oldPostalCode is stored before setText so the watcher sees an equal code. When shippings is
     * non-null, the flag also suppresses the next complete-code change.
     */
    public void setZipCode(String postalCode, List<Shipping> shippings) {
        this.oldPostalCode = postalCode;
        this.shippings = shippings;

        if (shippings != null) {
            shouldCalculate = false;
        }

        mZipCode.setText(postalCode);
    }

    public interface ZipCodeListener {
        void loadShipping(String zipCode);

        void clearShippingOptions();
    }
}
