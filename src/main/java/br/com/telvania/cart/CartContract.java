/*
 * Defines the two sides of the cart screen's presenter pattern. View holds the rendering,
 * navigation and tracking calls the presenter makes on the screen. Interaction holds the presenter
 * operations the screen triggers. Server results come back into Interaction through the
 * on-callbacks, which carry a response and a RetrofitError side by side; the presenter then
 * answers through View methods.
 */
package br.com.telvania.cart;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CalcShippingResponse;
import br.com.telvania.api.model.cart.CalcShippingValue;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.api.model.user.User;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.mvp.BaseViewContract;

import java.util.ArrayList;
import java.util.List;

public interface CartContract {

    interface View extends BaseViewContract {
        void handleCart(CartValue cart);
        void emptyCart();
        void showOps();
        void showNcardPrice(String formatedPrice);
        void showNcardInstallments(String installments);
        void hideNcardInstallments();
        void hideNcard();
        void saveCachedCart(CartValue cartVO);
        void updateCartTotal(String newTotal, String installments);
        void startLogin();
        void startConfirmation();
        void showDiscount(String value);
        void sendAbandonedCartEvent(CartValue cartValue);
        void showZipCodeMessage(String multipleMessage);
        void trackingCalcShipping(String multipleMessage);
        /**
         * Takes the cart package's Shipping, unlike the checkout Shipping imported for
         * verifyAllProductsAreShippable.
         */
        void buildFreightView(br.com.telvania.api.model.cart.Shipping shipping);
        void handleUserDataCard(User user);
        void showCalculatedShipping(CartValue cartValue);
        void tracking(CartValue cartValue);
        void bindCartProducts(List<ProductCart> products);
        void showNotShippableAlert();
        List<CartProductItemContract.View> getProductViews();
        void updateProductView(CartProductItemContract.View itemView, boolean isShippable);
        void showDefaultErrorDialog();
        void showShippingError(String message);
        void sendShippingCalculateError(String message);
        void sendShortCutGA(String actionShortcut);
    }

    /**
     * The presenter side. Navigation-bound actions such as callUserDataCart end in View calls
     * instead of return values.
     */
    interface Interaction {
        void loadCart();
        void callUserDataCart();
        CartValue getCart();
        void buildThumbsProductCart();
        void validateData(String data);
        void calculateShipping(String cep);
        void verifyNCardValues(CartValue cart);
        void verifyAbandonedCart(CartValue cart);
        void doCalcShippings(CalcShippingValue mCalcShipping);
        /**
         * Each on-callback takes the response and the error together, so the implementation must
         * check which one it received.
         */
        void onCartLoaded(CartResponse response, RetrofitError error);
        void validateShipping(CartValue cart);
        void onShippingCalculate(CalcShippingResponse calcShippingResponse, RetrofitError error);
        void validateDiscount(String discountCoupon);
        void onUserDataCart(UserResponse userResponse, RetrofitError error);
        /**
         * Takes the checkout-side Shipping list returned by the address step.
         */
        void verifyAllProductsAreShippable(ArrayList<Shipping> listValidShipping);
        void refreshProduct();

    }
}
