/*
 * Declares the two sides of one cart product row. View is what a row presenter drives: rendering,
 * loading and error states, and analytics hooks. Interaction is what the row and its repository
 * call into. Each kind of cart request reports through its own callback: onCartLoaded for quantity
 * changes, onGiftCartLoaded for gift wrap and onRemoveProductCart for removal.
 */
package br.com.telvania.cart;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.product.Stamp;
import br.com.telvania.mvp.BaseViewContract;

public interface CartProductItemContract {

    interface View extends BaseViewContract {

        void handleProductCart(ProductCart product);

        /**
         * Receives the whole updated cart plus this row's position after a quantity change
         * succeeds.
         */
        void handleProductCartRequest(CartValue cartValue, int position);

        void handleRemoveProductCart(CartValue cartValue, int position);

        void handleGiftCart(CartValue cartValue, int position);

        void showImageProductCart(String url);

        void showProductColor(String color, String colorFlavorLabel, String colorDescription, String colorCode);

        void showProductSize(String size);

        void showProductVolume(String volume);

        void handleError();

        void handleErrorGiftCart();

        /**
         * Used when the request failed in transport or returned no response; the overload below
         * also carries the server's message for an unsuccessful response.
         */
        void handleErrorRequest(ProductCart mProductCart, int position);

        void handleErrorRequest(ProductCart mProductCart, int position, String message);

        void showBogo(ProductCart product);

        void showMultiplusPoints(int multiplusPoints);

        void hideMultiplusPoints();

        void showStamp(Stamp[] stamps);

        void hideStamps();

        void showGiftWrap(boolean isSelected);

        void showProductActualPrice(String actualPrice);

        void showSellerProductCart(ProductCart product);

        void trackingRemoveProductToCart(ProductCart mProductCart);

        void trakingAddToCart(ProductCart product);

        void trakingUpdateProductCart(ProductCart product, String size, String color, int quantity);

        void trackingAddToGift();

        void trackingRemoveCart(ProductCart item);

        /**
         * Receives a zero-based index, the stored amount minus one, or 0 when the amount is out of
         * range.
         */
        void addProductQuantity(int quantity);

        void setShippable(boolean isShippable);

        /**
         * Also read by CartPresenter to match this row's seller against shipping quotes.
         */
        ProductCart getProduct();
    }

    interface Interaction {


        void validateProductCart(ProductCart product, int position);

        void verifyItemProductCart(ProductCart product);

        void onCartLoaded(CartResponse cartResponse, RetrofitError error);

        void onGiftCartLoaded(CartResponse cartResponse, RetrofitError error);

        void onRemoveProductCart(CartResponse cartResponse, RetrofitError error);

        /**
         * Takes the zero-based selected position; the new quantity is that position plus one.
         */
        void callUpdateProductCart(int positionSelected);

        void callGiftProductCart();

        void callRemoveProductCart();

        ProductCart getProductCart();

        int getPosition();

        /**
         * The implementation treats the argument as the largest quantity allowed, not as a row
         * position.
         */
        void verifyProductQuantity(int position);
    }
}
