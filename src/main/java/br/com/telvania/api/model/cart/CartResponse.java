/*
 * Response envelope carrying a CartValue in the value field inherited from ResponseVO.
 */
package br.com.telvania.api.model.cart;

import br.com.telvania.api.model.ResponseVO;

public class CartResponse extends ResponseVO<CartValue> {

    @Override
    public CartValue getValue() {
        return value;
    }

    @Override
    public void setValue(CartValue value) {
        this.value = value;
    }
}
