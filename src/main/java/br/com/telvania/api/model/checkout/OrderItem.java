package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * An order line of the checkout Summary; the app reads no field of it.
 */
public class OrderItem implements Serializable {
}
