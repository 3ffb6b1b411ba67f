/*
 * Typed ResponseVO for address save results that reads and writes the inherited value field as
 * AddressSaveValue.
 */
package br.com.telvania.api.model.address;

import br.com.telvania.api.model.ResponseVO;

public class AddressSaveResponse extends ResponseVO<AddressSaveValue> {
    @Override
    public AddressSaveValue getValue() {
        return value;
    }

    @Override
    public void setValue(AddressSaveValue value) {
        this.value = value;
    }
}
