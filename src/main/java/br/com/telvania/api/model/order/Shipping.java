package br.com.telvania.api.model.order;

/**
 * Freight of one seller in an order: the same fields as the cart's freight quote.
 */
public class Shipping extends br.com.telvania.api.model.cart.Shipping {
}
