/*
 * Immutable holder pairing a product with the float-menu action view it belongs to; both are set
 * once in the constructor and are only read back through the getters.
 */
package br.com.telvania.search;

import br.com.telvania.api.model.product.Product;
import br.com.telvania.ui.view.longpress.FloatMenuActionView;

public class AddToCartFloatMenuEvent {

    private Product mProduct;
    private FloatMenuActionView mActionMenu;

    public AddToCartFloatMenuEvent(Product product, FloatMenuActionView actionMenu) {
        mProduct = product;
        mActionMenu = actionMenu;
    }

    public Product getProduct() {
        return mProduct;
    }

    public FloatMenuActionView getActionMenu() {
        return mActionMenu;
    }
}
