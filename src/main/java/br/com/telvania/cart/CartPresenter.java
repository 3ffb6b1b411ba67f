/*
 * Drives the cart screen. It asks the repository to fetch the cart, calculate shipping or load
 * user data, gets the result back through callbacks on this same object, and pushes each part of
 * the result onto the view. Every callback hides the loading indicator before anything else. The
 * last cart loaded with products is kept in the cart field, which buildThumbsProductCart and
 * getCart read later. Shipping results flow from onShippingCalculate through doCalcShippings into
 * verifyAllProductsAreShippable, which marks each product row as shippable or not.
 */
package br.com.telvania.cart;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CalcShippingResponse;
import br.com.telvania.api.model.cart.CalcShippingValue;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.api.model.user.UserResponse;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;

public class CartPresenter implements CartContract.Interaction {

    private CartRepository repository;
    private CartContract.View view;
    /**
     * Last cart that loaded with at least one product; null until then, and not cleared when a
     * later load fails or comes back empty.
     */
    private CartValue cart;

    public CartPresenter(@NonNull CartContract.View view, @NonNull CartRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadCart() {
        view.showLoading();
        repository.loadCart(this);
    }

    @Override
    public void refreshProduct() {
        repository.loadCart(this);
    }

    @Override
    public void onCartLoaded(CartResponse response, RetrofitError error) {
        view.hideLoading();
        if (error != null || response == null) {
            view.showOps();
            return;
        }
        if (!response.isSuccess() || response.getValue() == null || response.getValue().getProducts() == null || response.getValue().getProducts().isEmpty()) {
            view.emptyCart();
            return;
        }
        // Stored before rendering, so getCart and buildThumbsProductCart see this cart from now
        // on.
        cart = response.getValue();

        view.saveCachedCart(cart);

        view.tracking(cart);

        view.bindCartProducts(cart.getProducts());

        view.handleCart(cart);

        verifyNCardValues(cart);

        validateShipping(cart);

        validateDiscount(cart.getDiscount());

        //update cart total
        if (cart.getTotal() != null) {
            view.updateCartTotal(cart.getTotal().getActual_price(), cart.getTotal().getPayment_condition());
        }
    }

    @Override
    public void calculateShipping(String zip) {
        repository.calculateShipping(zip, this);
    }

    @Override
    public void onShippingCalculate(CalcShippingResponse response, RetrofitError error) {
        view.hideLoading();
        if (error != null) {
            view.showShippingError(error.getMessage());
        } else if (response != null) {
            if (!response.isSuccess()) {
                view.showShippingError(response.getMessage());
                return;
            }
            if (response.getValue() != null) {
                CalcShippingValue calcShippingValue = response.getValue();
                doCalcShippings(calcShippingValue);
                //update cart total
                if (response.getValue().getTotal() != null) {
                    view.updateCartTotal(calcShippingValue.getTotal().getactual_price(), calcShippingValue.getTotal().getpayment_condition());
                }
            }
        }
    }

    @Override
    public void doCalcShippings(CalcShippingValue calcShippingValue) {
        String gaEvent = "";

        ArrayList<Shipping> sellers = new ArrayList<>();
        view.showZipCodeMessage(calcShippingValue.getmultiple_message());

        if (calcShippingValue.getShippings() != null && calcShippingValue.getShippings().size() > 0) {
            Shipping seller;
            for (int i = 0; i < calcShippingValue.getShippings().size(); i++) {
                view.buildFreightView(calcShippingValue.getShippings().get(i));

                gaEvent += ":" + calcShippingValue.getShippings().get(i).getEta();
                gaEvent += ":" + calcShippingValue.getShippings().get(i).getSeller();

                // Only the seller id is copied, because verifyAllProductsAreShippable compares ids
                // and nothing else.
                seller = new Shipping();
                seller.setSellerId(calcShippingValue.getShippings().get(i).getSellerId());
                sellers.add(seller);
            }
            verifyAllProductsAreShippable(sellers);
            view.trackingCalcShipping(gaEvent);
        }
    }

    @Override
    public void onUserDataCart(UserResponse response, RetrofitError error) {
        view.hideLoading();
        if (error != null) {
            view.showDefaultErrorDialog();
            return;
        }
        if (response == null || !response.isSuccess() || response.getValue() == null || Utils.isNullOrEmpty(response.getValue().getEmail()) || Utils.isNullOrEmpty(response.getValue().getFirstName())) {
            view.startLogin();
        } else {
            view.handleUserDataCard(response.getValue());
            buildThumbsProductCart();
            view.startConfirmation();
        }
    }

    @Override
    public void buildThumbsProductCart() {
        String thumbUrlProduct;
        if (cart != null) {
            Utils.clearThumbsMap();
            for (ProductCart productCartItem : cart.getProducts()) {
                thumbUrlProduct = (productCartItem.getImages() != null) ? productCartItem.getImages().getLarge() : productCartItem.getThumb();
                Utils.putItemThumb(productCartItem.getReference(), thumbUrlProduct);
            }
        }
    }

    @Override
    public void verifyAbandonedCart(CartValue cartValue) {
        if (cartValue != null && cartValue.getProducts() != null && cartValue.getProducts().size() > 0) {
            view.sendAbandonedCartEvent(cartValue);
        }
    }

    @Override
    public void verifyAllProductsAreShippable(ArrayList<Shipping> sellers) {
        boolean notShippable = false;
        String sellerName = "";
        for (CartProductItemContract.View view1 : view.getProductViews()) {
            boolean isShippable = false;
            for (Shipping shipping : sellers) {
                ProductCart p = view1.getProduct();
                if (p.getSeller().getId().equals(shipping.getSellerId())) {
                    isShippable = true;
                    break;
                }
            }

            if (!isShippable) {
                view.updateProductView(view1, false);
                notShippable = true;

                sellerName += ":" + view1.getProduct().getSeller().getName();
            } else {
                view.updateProductView(view1, true);
            }
        }
        if (notShippable) {
            view.showNotShippableAlert();
            view.sendShippingCalculateError(sellerName.substring(1, sellerName.length()));
        }
    }

    @Override
    public void verifyNCardValues(CartValue values) {
        if (values.getNcard() != null) {
            String value = values.getNcard().getActual_price();
            String installments = values.getNcard().getPayment_condition();
            view.showNcardPrice(value);

            if (!Utils.isNullOrEmpty(installments)) {
                view.showNcardInstallments(installments);
            } else {
                view.hideNcardInstallments();
            }
        } else {
            view.hideNcard();
        }
    }

    @Override
    public void callUserDataCart() {
        view.showLoading();
        repository.loadUserDataCart(this);
    }

    @Override
    public void validateDiscount(String desc) {
        String zeroValue = view.getContext().getString(R.string.cart_shipping_zero_value);
        if (!zeroValue.trim().equals(desc)) {
            view.showDiscount(desc);
        }
    }

    @Override
    public CartValue getCart() {
        return this.cart;
    }

    @Override
    public void validateShipping(CartValue cartValue) {
        if (!Utils.isNullOrEmpty(cartValue.getPostalCode())) {
            if (cartValue.getShippings() != null && !cartValue.getShippings().isEmpty()) {
                view.showCalculatedShipping(cartValue);
            }
        }
    }

    @Override
    public void validateData(String data) {
        String moduleShortcutPrefix = view.getContext().getString(R.string.ga_module_shortcut_prefix);

        if (data.startsWith(moduleShortcutPrefix)) {
            String moduleShortCut = data.replace(moduleShortcutPrefix, "");
            if (!Utils.isNullOrEmpty(moduleShortCut))
                view.sendShortCutGA(moduleShortCut);
        }
    }

}
