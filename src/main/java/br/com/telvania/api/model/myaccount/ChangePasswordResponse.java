/*
 * Narrows ResponseVO to a ChangePasswordValue payload; both overrides only read and write the
 * inherited value field.
 */
package br.com.telvania.api.model.myaccount;

import br.com.telvania.api.model.ResponseVO;

public class ChangePasswordResponse extends ResponseVO<ChangePasswordValue> {

    @Override
    public ChangePasswordValue getValue() {
        return value;
    }

    @Override
    public void setValue(ChangePasswordValue value) {
        this.value = value;
    }
}
