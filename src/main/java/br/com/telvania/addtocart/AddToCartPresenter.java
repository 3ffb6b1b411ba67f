/*
 * Drives the add-to-cart and product-refresh flows by standing between the View and the
 * AddToCartRepository. Each request shows loading and passes this presenter to the repository as
 * its callback. Each callback hides loading, then reports either success or an error message to
 * the view. Add-to-cart parameters come from the product and the attribute items selected for each
 * attribute type. After a successful add, a stamp promotion for the last added product decides
 * which dialog follows, and mini product results go through the same handling as a full refresh.
 */
package br.com.telvania.addtocart;

import android.support.annotation.NonNull;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.AddToCartResponse;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.stampspromo.StampPromotion;
import br.com.telvania.utils.CurrentCampaign;
import br.com.telvania.utils.Utils;

import java.util.HashMap;

public class AddToCartPresenter implements AddToCartContract.Interaction {

    /**
     * These are the keys and values of the request map built by getAddToCartParams; ADD maps to
     * CART, so every request carries add=cart.
     */
    public static final String CART = "cart";
    public static final String ADD = "add";
    public static final String PRODUCTID = "productId";
    public static final String COLOR = "color";
    public static final String SIZE = "size";
    public static final String FLAVOR = "flavor";
    public static final String CAMPAIGN = "campaign";
    public static final String SKUCODE = "skuCode";
    public static final String SKUID = "skuId";
    public static final String SELLERID = "sellerId";
    private static final String VOLUME = "volume";

    AddToCartContract.View view;
    AddToCartRepository repository;

    public AddToCartPresenter(@NonNull AddToCartContract.View view, @NonNull AddToCartRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void addToCart(Product product, HashMap<Integer, AttributeItem> selectedAttributes) {
        // The loading shown here is hidden in onProductAdded, which the repository calls on both
        // its success path and its error path.
        view.showLoading();
        repository.addToCart(this, getAddToCartParams(product, selectedAttributes));
    }

    @Override
    public void onProductAdded(AddToCartResponse data, RetrofitError error) {
        view.hideLoading();
        // Error is checked first because the repository passes null data whenever it reports an
        // error, so data.getValue() is only reached on success.
        if (error == null) {
            view.addToCartSuccess();
            StampPromotion stampPromotion = getStampPromotion(data.getValue().getLastAdded());
            if (stampPromotion != null) {
                view.showPromotionStampDialog(data.getValue().getLastAdded(), stampPromotion);
            } else {
                view.showGoToCartDialog();
            }
        } else {
            view.showError(error.getMessage());
        }
    }

    @Override
    public void refreshProduct(Product productForce, String mColor, String mFlavor, String mSize, String mVolume) {
        // A null product shows the unavailable state without loading or a network request.
        if (productForce == null) {
            view.showUnavailable(productForce);
        } else {
            view.showLoading();
            repository.getProductByAttributes(this, productForce, mColor, mFlavor, mSize, mVolume);
        }
    }

    @Override
    public void loadMiniPdp(Product productForce, String mColor, String mFlavor, String mSize, String mVolume) {
        if (productForce == null) {
            view.showUnavailable(productForce);
        } else {
            view.showLoading();
            repository.getMiniPdp(this, productForce, mColor, mFlavor, mSize, mVolume);
        }
    }

    @Override
    public void onProductLoaded(ProductDetailResponse data, Product productForce, RetrofitError error) {
        view.hideLoading();
        // Short-circuit order matters: on a network error, data is null, so isSuccess() must not
        // be called.
        if (error == null && data.isSuccess()) {
            view.handleRefreshProduct(data.getValue());
        } else {
            // The message comes from the RetrofitError when there is one; otherwise it comes from
            // a response that arrived but reported failure.
            String errorString = error != null ? error.getMessage() : data.getMessage();
            view.showError(errorString);
        }
    }

    @Override
    public void onMiniPdpLoaded(ProductDetailResponse data, Product productForce, RetrofitError error) {
        // Because mini results reuse this handling, they also reach the view through
        // handleRefreshProduct.
        onProductLoaded(data, productForce, error);
    }

    @NonNull
    public HashMap<String, String> getAddToCartParams(Product product, HashMap<Integer, AttributeItem> selectedAttributes) {
        HashMap<String, String> params = new HashMap<>();
        params.put(ADD, CART);
        params.put(PRODUCTID, product.getIdForce());

        // attribute types: 1 = color, 3 = flavor, 2 = size, 5 = volume
        if (selectedAttributes.get(Attribute.TYPE_COLOR) != null) {
            params.put(COLOR, selectedAttributes.get(Attribute.TYPE_COLOR).getValue() != null ?
                    selectedAttributes.get(Attribute.TYPE_COLOR).getValue() : "");
        } else if(selectedAttributes.get(Attribute.TYPE_FLAVOR) != null) {
            params.put(FLAVOR, selectedAttributes.get(Attribute.TYPE_FLAVOR).getValue() != null ?
                selectedAttributes.get(Attribute.TYPE_FLAVOR).getValue() : "");
        }

        if (selectedAttributes.get(Attribute.TYPE_SIZE) != null) {
            params.put(SIZE, selectedAttributes.get(Attribute.TYPE_SIZE).getValue());
        } else if (selectedAttributes.get(Attribute.TYPE_VOLUME) != null) {
            params.put(VOLUME, selectedAttributes.get(Attribute.TYPE_VOLUME).getValue());
        }

        // The campaign is read from the shared singleton at the moment the parameters are built.
        params.put(CAMPAIGN, CurrentCampaign.getInstance().getCurrentCampaign());
        params.put(SKUCODE, product.getSkuCode());
        params.put(SKUID, product.getSkuId());
        // sellerId is left out entirely when the product has no seller.
        if (product.getSeller() != null) {
            params.put(SELLERID, product.getSeller().getId());
        }
        return params;
    }

    public StampPromotion getStampPromotion(Product lastAdded) {
        // This needs the view's context, so the view must still be able to supply one when the add
        // succeeds.
        return Utils.getStampPromotion(view.getContext(), lastAdded);
    }

}
