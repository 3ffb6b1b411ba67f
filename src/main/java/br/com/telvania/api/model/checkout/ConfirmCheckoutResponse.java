/*
 * Response envelope whose typed value is a ConfirmCheckoutValue, held in the value field inherited
 * from ResponseVO.
 */
package br.com.telvania.api.model.checkout;

import br.com.telvania.api.model.ResponseVO;

public class ConfirmCheckoutResponse extends ResponseVO<ConfirmCheckoutValue> {
    @Override
    public ConfirmCheckoutValue getValue() {
        return value;
    }

    @Override
    public void setValue(ConfirmCheckoutValue value) {
        this.value = value;
    }

}
