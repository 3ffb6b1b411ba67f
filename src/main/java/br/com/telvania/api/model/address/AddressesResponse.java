/*
 * Typed ResponseVO that exposes the inherited value field as AddressValue for address responses.
 */
package br.com.telvania.api.model.address;

import br.com.telvania.api.model.ResponseVO;

public class AddressesResponse extends ResponseVO<AddressValue> {

    @Override
    public AddressValue getValue() {
        return value;
    }

    @Override
    public void setValue(AddressValue value) {
        this.value = value;
    }
}
