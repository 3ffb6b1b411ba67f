/*
 * Narrows ResponseVO to an OrderValue payload; both overrides just read and write the inherited
 * value field.
 */
package br.com.telvania.api.model.order;

import br.com.telvania.api.model.ResponseVO;

public class OrderResponse extends ResponseVO<OrderValue> {
    @Override
    public OrderValue getValue() {
        return value;
    }

    @Override
    public void setValue(OrderValue value) {
        this.value = value;
    }
}
