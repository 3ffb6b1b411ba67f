/*
 * Empty Serializable payload type that declares no fields of its own.
 */
package br.com.telvania.api.model.myaccount;

import java.io.Serializable;

public class ChangePasswordValue implements Serializable {

}
