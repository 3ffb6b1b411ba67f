/*
 * Typed ResponseVO that exposes the inherited value field as a CEPValue.
 */
package br.com.telvania.api.model.address;

import br.com.telvania.api.model.ResponseVO;

public class CEPResponse extends ResponseVO<CEPValue> {
    @Override
    public CEPValue getValue() {
        return value;
    }

    @Override
    public void setValue(CEPValue value) {
        this.value = value;
    }
}
