/*
 * Narrows ResponseVO to a ChangeEmailValue payload; both overrides only read and write the
 * inherited value field.
 */
package br.com.telvania.api.model.myaccount;

import br.com.telvania.api.model.ResponseVO;

public class ChangeEmailResponse extends ResponseVO<ChangeEmailValue> {

    @Override
    public ChangeEmailValue getValue() {
        return value;
    }

    @Override
    public void setValue(ChangeEmailValue value) {
        this.value = value;
    }
}
