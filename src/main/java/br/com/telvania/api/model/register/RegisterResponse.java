/*
 * Narrows ResponseVO's inherited value to RegisterValue, so RetrofitApi.register callers read the
 * result without casting.
 */
package br.com.telvania.api.model.register;

import br.com.telvania.api.model.ResponseVO;

/**
 * register.jsp
 */
public class RegisterResponse extends ResponseVO<RegisterValue> {

    @Override
    public RegisterValue getValue() {
        return value;
    }

    @Override
    public void setValue(RegisterValue value) {
        this.value = value;
    }
}
