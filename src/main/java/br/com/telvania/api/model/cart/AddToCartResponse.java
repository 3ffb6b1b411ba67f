/*
 * Response envelope whose typed value is an AddToCartValue, read and written through the value
 * field inherited from ResponseVO.
 */
package br.com.telvania.api.model.cart;

import br.com.telvania.api.model.ResponseVO;

public class AddToCartResponse extends ResponseVO<AddToCartValue> {

    @Override
    public AddToCartValue getValue() {
        return value;
    }

    @Override
    public void setValue(AddToCartValue value) {
        this.value = value;
    }

}
