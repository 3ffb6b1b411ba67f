/*
 * Narrows ResponseVO to a ForgotPasswordValue payload; both overrides only read and write the
 * inherited value field.
 */
package br.com.telvania.api.model.myaccount;

import br.com.telvania.api.model.ResponseVO;

public class ForgotPasswordResponse extends ResponseVO<ForgotPasswordValue> {

    @Override
    public ForgotPasswordValue getValue() {
        return value;
    }

    @Override
    public void setValue(ForgotPasswordValue value) {
        this.value = value;
    }
}
