/*
 * Defines the two sides of the add-to-cart screen: Interaction is implemented by the presenter,
 * and View is the screen it drives. Each request on Interaction has a matching callback that
 * receives either a response or a RetrofitError: addToCart pairs with onProductAdded,
 * refreshProduct with onProductLoaded, and loadMiniPdp with onMiniPdpLoaded. The View shows the
 * outcome with a success signal, error text, dialogs, refreshed product data or an unavailable
 * state.
 */
package br.com.telvania.addtocart;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.AddToCartResponse;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.product.ProductDetailValue;
import br.com.telvania.api.model.stampspromo.StampPromotion;
import br.com.telvania.mvp.BaseViewContract;

import java.util.HashMap;

public interface AddToCartContract {

    interface Interaction {

        void addToCart(Product product, HashMap<Integer, AttributeItem> selectedAttributes);

        /**
         * In the shown repository, exactly one of data and error is non-null, so implementations
         * must check error before reading data.
         */
        void onProductAdded(AddToCartResponse data, RetrofitError error);

        void refreshProduct(Product productForce, String color, String flavor, String size, String volume);

        void onProductLoaded(ProductDetailResponse data, Product productForce, RetrofitError error);

        void loadMiniPdp(Product productForce, String mColor, String mFlavor, String mSize, String mVolume);

        void onMiniPdpLoaded(ProductDetailResponse data, Product productForce, RetrofitError error);
    }

    interface View extends BaseViewContract {

        void addToCartSuccess();

        void showError(String string);

        void showGoToCartDialog();

        void showPromotionStampDialog(Product lastAdded, StampPromotion stampPromotion);

        void handleRefreshProduct(ProductDetailValue data);

        /**
         * The shown presenter calls this only when the product is null, so implementations receive
         * a null argument.
         */
        void showUnavailable(Product productForce);
    }
}
