/*
 * Narrows ResponseVO's value to SignOutValue, a type with no fields, for RetrofitApi.signOut.
 */
package br.com.telvania.api.model.user;

import br.com.telvania.api.model.ResponseVO;

/**
 * logout.jsp
 */
public class SignOutResponse extends ResponseVO<SignOutValue> {

    @Override
    public SignOutValue getValue() {
        return value;
    }

    @Override
    public void setValue(SignOutValue value) {
        this.value = value;
    }
}
