package br.com.telvania.api.model.user;

import java.io.Serializable;

/**
 * Model of user's sign out json (logout.jsp)
 */
public class SignOutValue implements Serializable {

}
