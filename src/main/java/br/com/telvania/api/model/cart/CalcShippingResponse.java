/*
 * Response envelope whose typed value is a CalcShippingValue, stored in the value field inherited
 * from ResponseVO.
 */
package br.com.telvania.api.model.cart;

import br.com.telvania.api.model.ResponseVO;

public class CalcShippingResponse extends ResponseVO<CalcShippingValue> {

    @Override
    public CalcShippingValue getValue() {
        return value;
    }

    @Override
    public void setValue(CalcShippingValue value) {
        this.value = value;
    }

}
