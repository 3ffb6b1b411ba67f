/*
 * Presents one product row in the cart and sends its quantity, gift-wrap and removal changes to
 * the server. validateProductCart must run first, because it stores the product and position that
 * every call method and callback reads. Each call method builds request params from the product's
 * cart params plus a TYPE entry and hands them to the repository. The result comes back through
 * the matching on callback. On failure these callbacks hide loading and report the error; on
 * success they hand the view the new cart and the row position.
 */
package br.com.telvania.cart;

import android.support.annotation.NonNull;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.Stamp;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

public class CartProductItemPresenter implements CartProductItemContract.Interaction {

    private CartProductItemRepository mRepository;
    /**
     * Product as last given to validateProductCart. Server responses don't replace it, so its
     * amount is the quantity from before any pending update.
     */
    private ProductCart mProductCart;
    private CartProductItemContract.View mView;

    private int mPosition;
    /**
     * One-based quantity last requested by callUpdateProductCart; onCartLoaded compares it with
     * the stored amount to choose the tracking event.
     */
    private int mQuantityProducts;

    /**
     * Request parameter keys and values; TYPE carries one of INCREASE, DECREASE, GIFT or REMOVE.
     */
    public static final String INCREASE = "increase";
    public static final String DECREASE = "decrease";
    public static final String SELLERID = "sellerId";
    public static final String TYPE = "type";
    public static final String GIFT_WRAP = "gift-wrap";
    public static final String QUANTITY = "quantity";
    public static final String QTY = "qty";
    public static final String GIFT = "gift";
    public static final String REMOVE = "remove";

    public CartProductItemPresenter(@NonNull CartProductItemContract.View view, @NonNull CartProductItemRepository repository) {
        mView = view;
        mRepository = repository;
    }

    @Override
    public void validateProductCart(ProductCart product, int position) {
        if (product != null) {
            mProductCart = product;
            mPosition = position;

            mView.handleProductCart(mProductCart);

            if (mProductCart.getPrice() != null && !Utils.isNullOrEmpty(mProductCart.getPrice().getActual_price())) {
                mView.showProductActualPrice(mProductCart.getPrice().getActual_price());
            }

            if (mProductCart.isGiftWrap()) {
                mView.showGiftWrap(mProductCart.is_gift());
            }

            if (mProductCart.getBogo() != null) {
                mView.showBogo(mProductCart);
            }

            if (mProductCart.getSeller() != null) {
                mView.showSellerProductCart(mProductCart);
            }

            verifyMultiplusPoints(mProductCart.getMultiplus_points());

            verifyProductCartImage(mProductCart);
            verifyItemProductCart(mProductCart);

            verifyStamp(mProductCart);
        }
    }

    private void verifyMultiplusPoints(int multiplusPoints) {
        if (multiplusPoints > 0) {
            mView.showMultiplusPoints(multiplusPoints);
        } else {
            mView.hideMultiplusPoints();
        }
    }

    private void verifyStamp(ProductCart productCart) {
        Stamp[] stamps = productCart.getStamps();
        if (stamps != null && stamps.length > 0) {
            mView.showStamp(stamps);
        } else {
            mView.hideStamps();
        }
    }

    private void verifyProductCartImage(ProductCart productCart) {
        // Takes the largest size present, in the order large, medium, small, thumb. With no images
        // or no sizes, the view is not told anything.
        if (productCart.getImages() != null) {
            String productImage = null;

            if (productCart.getImages().getLarge() != null) {
                productImage = productCart.getImages().getLarge();
            } else if (productCart.getImages().getMedium() != null) {
                productImage = productCart.getImages().getMedium();
            } else if (productCart.getImages().getSmall() != null) {
                productImage = productCart.getImages().getSmall();
            } else if (productCart.getImages().getThumb() != null) {
                productImage = productCart.getImages().getThumb();
            }

            if (productImage != null) {
                mView.showImageProductCart(productImage);
            }
        }
    }

    @Override
    public void verifyItemProductCart(ProductCart productCart) {
        if (!Utils.isNullOrEmpty(productCart.getColorFlavorLabel()) || !Utils.isNullOrEmpty(productCart.getColorDescription())) {
            mView.showProductColor(productCart.getLeftColor(), productCart.getColorFlavorLabel(), productCart.getColorDescription(), productCart.getRightColor());
        }
        if (!Utils.isNullOrEmpty(productCart.getSizeDescription())) {
            mView.showProductSize(productCart.getSizeDescription());
        } else if (!Utils.isNullOrEmpty(productCart.getVolumeDescription())) {
            mView.showProductVolume(productCart.getVolumeDescription());
        }
    }

    @Override
    public void onCartLoaded(CartResponse cartResponse, RetrofitError error) {
        if (error != null || cartResponse == null) {
            mView.hideLoading();
            mView.handleErrorRequest(mProductCart, mPosition);
            return;
        }
        if (!cartResponse.isSuccess() || cartResponse.getValue() == null) {
            mView.hideLoading();
            mView.handleErrorRequest(mProductCart, mPosition, cartResponse.getMessage());
        } else {
            mView.handleProductCartRequest(cartResponse.getValue(), mPosition);
            if (mQuantityProducts > mProductCart.getAmount()) {
                mView.trakingAddToCart(mProductCart);
            } else {
                mView.trackingRemoveProductToCart(mProductCart);
            }
        }
    }

    @Override
    public void onGiftCartLoaded(CartResponse cartResponse, RetrofitError error) {
        if (error != null || cartResponse == null) {
            mView.hideLoading();
            mView.handleErrorGiftCart();
            return;
        }
        if (!cartResponse.isSuccess() || cartResponse.getValue() == null) {
            mView.hideLoading();
            mView.handleErrorGiftCart();
        } else {
            mView.handleGiftCart(cartResponse.getValue(), mPosition);
        }
    }

    @Override
    public void onRemoveProductCart(CartResponse cartResponse, RetrofitError error) {
        if (error != null || cartResponse == null) {
            mView.hideLoading();
            mView.handleError();
            return;
        }
        if (!cartResponse.isSuccess() || cartResponse.getValue() == null) {
            mView.hideLoading();
            mView.handleError();
        } else {
            mView.handleRemoveProductCart(cartResponse.getValue(), mPosition);
        }
    }

    @Override
    public void callUpdateProductCart(int positionSelected) {
        mQuantityProducts = positionSelected + 1;
        String size = "", color = "";
        if (mQuantityProducts != mProductCart.getAmount()) {

            for (Attribute p : mProductCart.getAttributes()) {
                if (p.getType() == Attribute.TYPE_COLOR || p.getType() == Attribute.TYPE_FLAVOR) {
                    color = p.getItems().get(0).getLabel();
                } else if (p.getType() == Attribute.TYPE_SIZE || p.getType() == Attribute.TYPE_VOLUME) {
                    size = p.getItems().get(0).getLabel();
                }
            }

            mView.trakingUpdateProductCart(mProductCart, size, color, mQuantityProducts);

            mView.showLoading();
            HashMap<String, String> params = mProductCart.getCartParams();
            params.put(TYPE, mProductCart.getAmount() > mQuantityProducts ? DECREASE : INCREASE);
            params.put(QUANTITY, Integer.toString(mQuantityProducts));
            if (mProductCart.getSeller() != null) {
                params.put(SELLERID, mProductCart.getSeller().getId());
            }
            mRepository.updateProductCart(params, this);
        }
    }

    @Override
    public void callGiftProductCart() {
        mView.showLoading();

        HashMap<String, String> params = mProductCart.getCartParams();
        params.put(TYPE, GIFT);

        if (mProductCart.getSeller() != null) {
            params.put(SELLERID, mProductCart.getSeller().getId());
        }

        if (!mProductCart.is_gift()) {
            params.put(GIFT_WRAP, "");
            mView.trackingAddToGift();
        }

        mRepository.addGiftProductCart(params, this);
    }

    @Override
    public void callRemoveProductCart() {
        mView.showLoading();

        HashMap<String, String> params = mProductCart.getCartParams();
        params.put(TYPE, REMOVE);
        params.put(QTY, "" + mProductCart.getAmount());
        if (mProductCart.getSeller() != null) {
            params.put(SELLERID, mProductCart.getSeller().getId());
        }

        mView.trackingRemoveCart(mProductCart);
        mRepository.removeProductCart(params, this);
    }

    @Override
    public ProductCart getProductCart() {
        return mProductCart;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void verifyProductQuantity(int quantityLimit) {
        int mProductQuantity = 0;
        if (mProductCart.getAmount() > 0 && mProductCart.getAmount() <= quantityLimit) {
            mProductQuantity = mProductCart.getAmount() - 1;
        }
        mView.addProductQuantity(mProductQuantity);
    }
}
