/*
 * Narrows ResponseVO's value to User; signIn, socialSignIn, getUserData and updateUserData in
 * RetrofitApi all return this type.
 */
package br.com.telvania.api.model.user;

import br.com.telvania.api.model.ResponseVO;

/**
 * login.jsp
 * get-user-data.jsp
 */
public class UserResponse extends ResponseVO<User> {

    @Override
    public User getValue() {
        return value;
    }

    @Override
    public void setValue(User value) {
        this.value = value;
    }
}
