/*
 * Empty serializable base type with no fields, extended by CalcShippingValue.
 */
package br.com.telvania.api.model.cart;

import java.io.Serializable;

public class CalcShippingNull implements Serializable {
    public CalcShippingNull() {
    }
}
