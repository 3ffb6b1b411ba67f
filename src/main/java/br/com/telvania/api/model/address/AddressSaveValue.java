/*
 * Empty serializable payload type for address save responses, with no fields.
 */
package br.com.telvania.api.model.address;

import java.io.Serializable;

public class AddressSaveValue implements Serializable {
}
