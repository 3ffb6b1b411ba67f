package br.com.telvania.api.model.cart;

import java.io.Serializable;

/**
 * One line of the cart summary that add-to-cart.jsp returns; the app reads only the list's
 * presence, not its entries.
 */
public class CartItem implements Serializable {
}
