/*
 * Response envelope whose typed value is a PaymentValue, held in the value field inherited from
 * ResponseVO.
 */
package br.com.telvania.api.model.checkout;

import br.com.telvania.api.model.ResponseVO;

public class PaymentResponse extends ResponseVO<PaymentValue> {
    @Override
    public PaymentValue getValue() {
        return value;
    }

    @Override
    public void setValue(PaymentValue value) {
        this.value = value;
    }
}
