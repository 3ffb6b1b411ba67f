/*
 * Billing address with the same fields and behaviour as ShippingAddress, adding nothing.
 */
package br.com.telvania.api.model.address;

public class BillingAddress extends ShippingAddress {

}
