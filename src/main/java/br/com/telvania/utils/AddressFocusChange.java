/*
 * A focus listener for one address form EditText that pushes an event through GTMEvents, tagged
 * with the field name, when the field loses focus. It sends an edit event if the text differs from
 * the starting value, or a register event if there was no starting value and the field now has
 * text. The checkout flag chooses which of the two event category strings is sent.
 */
package br.com.telvania.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.com.telvania.tracking.GTMEvents;

public class AddressFocusChange implements View.OnFocusChangeListener {

    private Context mContext;
    private boolean isFromCheckout;
    private String mField;
    private String mInitialValue;

    public AddressFocusChange(Context context, String field,String initialValue, boolean isFromCheckout) {
        mContext = context;
        mField = field;
        mInitialValue = initialValue;
        this.isFromCheckout = isFromCheckout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast is unchecked, so this listener may only be attached to EditText views.
        String currentValue = ((EditText) v).getText().toString();

        if (!hasFocus) {
            String pushEfent;
            if (isFromCheckout) {
                pushEfent = "Ckeckout_Endereco";
            } else {
                pushEfent = "Minha_Conta_Endereco";
            }

            // A null initial value marks a new address. An empty-string initial value takes the
            // edit branch, so typing into such a field fires the edit event, not the register one.
            if (mInitialValue != null) {
                if (!mInitialValue.equals(currentValue)) {
                    GTMEvents.pushEventGA(mContext, pushEfent, "Preenchimento_Formulario_Editar_Endereco", mField, 1, true);
                }
            } else {
                if (!TextUtils.isEmpty(currentValue))
                    GTMEvents.pushEventGA(mContext, pushEfent, "Preenchimento_Formulario_Cadastrar_Endereco", mField, 1, true);
            }
        }
    }
}
