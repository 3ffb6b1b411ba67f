/*
 * A wish-list row that shows a gift item and offers three actions: open its product page, remove
 * it after a confirmation, or buy it. Buying fetches the product detail through activity.callApi,
 * lists the available sizes or volumes in a radio dialog, then posts an add-to-cart request built
 * from the chosen label and the item's color or flavor. Results are handed back to the screen
 * through activity.runOnUiThread. The loaded product and the chosen label are kept in fields, so
 * parameter building and tracking must run after loadSizes has set them. Removal can post a
 * WishListRemoveItemEvent so the host screen can react.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.AddToCartResponse;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.HiddenField;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.product.ProductDetailValue;
import br.com.telvania.api.model.user.User;
import br.com.telvania.api.model.wishlist.GiftItem;
import br.com.telvania.api.model.wishlist.WishListResponse;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WishListItemView extends RelativeLayout implements ViewWrapper.Binder<GiftItem>,View.OnClickListener {

    ImageView productImage;
    TextView productTitle,
            productPrice,
            productSku,
            productAttr;
    SellerTextView productSeller;
    RelativeLayout ctvCartRemove;
    /**
     * The view's context cast to BaseActivity in init; used for strings, dialogs, API calls and
     * navigation.
     */
    BaseActivity activity;
    GiftItem giftItem;
    RelativeLayout llProductDetail;
    LinearLayout llBuyProduct;
    /**
     * Customer parsed once in init from the stored JSON; only passed on to add-to-cart tracking.
     */
    private User user;
    /**
     * Product detail set by loadSizes and read later by buildAddProductToCartParams and
     * trackingAddToCart.
     */
    private ProductDetailValue product;
    /**
     * Size or volume label the user picked; reset to null each time loadSizes runs.
     */
    private String sizeSelected;

    /**
     * The shorter constructors delegate to the three-argument one, so init runs exactly once per
     * construction.
     */
    public WishListItemView(Context context) {
        this(context, null, 0);
    }

    public WishListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WishListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The cast means this view must be created with a BaseActivity context; any other context
     * throws ClassCastException here.
     */
    private void init() {
        activity = (BaseActivity)getContext();
        activity.getLayoutInflater().inflate(R.layout.view_wish_list, this, true);
        productImage = (ImageView) findViewById(R.id.product_image);
        productTitle = (TextView) findViewById(R.id.product_title);
        productPrice = (TextView) findViewById(R.id.product_price);
        productSku = (TextView) findViewById(R.id.product_sku);
        productAttr = (TextView) findViewById(R.id.product_attr);
        productSeller = (SellerTextView) findViewById(R.id.product_seller);
        user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(getContext()), User.class);
        llProductDetail = (RelativeLayout)findViewById(R.id.llProductDetail);
        llBuyProduct = (LinearLayout)findViewById(R.id.llBuyProduct);
        ctvCartRemove = (RelativeLayout)findViewById(R.id.ctvCartRemove);
    }

    @Override
    public void bind(GiftItem data, int position) {
        this.giftItem = data;
        // Prefers the large image and falls back to the thumbnail; with no image at all an empty
        // string is passed to parseImageUrl.
        String fallBackUrl = "";
        if (data.getImage() != null) {
            if (data.getImage().getLarge() != null) {
                fallBackUrl = data.getImage().getLarge();
            } else {
                fallBackUrl = data.getImage().getThumb();
            }
        }
        Picasso.with(getContext())
                .load(Utils.parseImageUrl(fallBackUrl))
                .into(productImage);

        productTitle.setText(data.getName().toUpperCase());
        productPrice.setText(data.getPrice().getActual_price());
        productSku.setText(String.format("%s %s",activity.getString(R.string.product_ref_prefix), giftItem.getSkuId()));

        // Only one attribute is shown, checked in the order color, flavor, volume; when none is
        // set productAttr keeps whatever text it already had.
        if (giftItem.getColor() != null)
            productAttr.setText(String.format("%s %s",activity.getString(R.string.wish_list_product_color_prefix),giftItem.getColor()));
        else if (giftItem.getFlavor() != null)
            productAttr.setText(String.format("%s %s", activity.getString(R.string.wish_list_product_size_prefix), giftItem.getFlavor()));
        else if (giftItem.getVolume() != null)
            productAttr.setText(String.format("%s %s", activity.getString(R.string.wish_list_product_volume_prefix), giftItem.getVolume()));

        // Visibility is only ever set to VISIBLE here, and only when the item has a seller.
        if (giftItem.getSeller() != null) {
            productSeller.setSeller(giftItem.getSeller(),data.getSkuId());
            productSeller.setVisibility(View.VISIBLE);
        }

        // All three clickable areas share this view as listener and are told apart by id in
        // onClick.
        llProductDetail.setOnClickListener(this);
        ctvCartRemove.setOnClickListener(this);
        llBuyProduct.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.llProductDetail:
                wishListItemLayoutClick();
                break;

            case R.id.ctvCartRemove:
                onClickRemove();
                break;

            case R.id.llBuyProduct:
                buyProductClick();
                break;
        }
    }

    /**
     * Builds a minimal Product from the gift item so the product screen can open with name, price,
     * image and ids already filled; the sku id goes both into a "skuId" hidden field and into
     * setSku.
     */
    public void wishListItemLayoutClick() {
        Product productExtra = new Product();
        productExtra.setName(giftItem.getName());
        productExtra.setPrice(giftItem.getPrice());
        productExtra.setImage(giftItem.getImage());
        productExtra.setId(giftItem.getProductId());

        List<HiddenField> hidden_fields = new ArrayList();
        HiddenField hiddenFieldId = new HiddenField();
        hiddenFieldId.setName("skuId");
        hiddenFieldId.setValue(giftItem.getSkuId());
        hidden_fields.add(hiddenFieldId);
        productExtra.setHidden_fields(hidden_fields);

        productExtra.setUrl(Utils.replaceUrl(giftItem.getUrl(), getContext()));
        if (giftItem.getRating() != null)
            productExtra.setRating(giftItem.getRating());
        productExtra.setSku(giftItem.getSkuId());

        Intent intent = new Intent(activity, ProductActivity.class);
        intent.putExtra("productNameString", productExtra.getName());
        intent.putExtra("productExtra", productExtra);
        // CLEAR_TOP with NEW_TASK makes the product screen replace any instance of it already
        // above in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Only the positive button has a callback; choosing it tracks the removal with the item's name
     * and removes the item with the event enabled.
     */
    public void onClickRemove(){

        final BaseActivity baseActivity = (BaseActivity) getContext();

        GenericDialog genericDialog = new MaterialDialog.Builder()
                .title(activity.getString(R.string.cart_remove_confirm_title))
                .content(activity.getString(R.string.wish_list_remove_confirm_content))
                .positiveText(activity.getString(R.string.cart_remove_yes))
                .negativeText(activity.getString(R.string.cart_remove_no))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        GTMEvents.pushEventGA(getContext(),"Favoritos","Tap","Remover_Fav_"+giftItem.getName(),0,false);
                        removeItem(true);
                    }
                })
                .build();
        genericDialog.show(baseActivity);
    }

    /**
     * The item's url is rewritten by Utils.replaceUrl before the product detail is requested.
     */
    public void buyProductClick(){
        loadProduct(Utils.replaceUrl(giftItem.getUrl(),getContext()));
    }

    /**
     * Carrega o detalhe do produto
     *
     * @param productUrl
     */
    private void loadProduct(final String productUrl) {
        activity.showLoadingDialog();
        activity.callApi(new ApiClient.NetworkCall() {

            @Override
            public void doWork(Api api) {
                //Faz a requisicao
                ProductDetailResponse product = api.getProduct(Utils.getSafeUrl(productUrl));
                if (product.isSuccess()) {
                    loadSizes(product.getValue());
                } else {
                    productUnavailable();
                }
            }

            @Override
            public void handleError(RetrofitError error) {
                activity.showDefaultErrorDialog();
            }
        });
    }

    /**
     * Runs on the UI thread and offers the purchasable options: size attributes when the gift item
     * has no volume, volume attributes when it does; dialog texts switch to the volume strings
     * when a volume attribute matches.
     */
    public void loadSizes(final ProductDetailValue product){
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                activity.hideLoadingDialog();
                String description = activity.getString(R.string.product_attribute_invalid_size);
                String title = activity.getString(R.string.wish_list_dialog_product_select_size);
                String emptyTitle = activity.getString(R.string.wish_list_dialog_product_empty_size);
                sizeSelected = null;
                int foundIndex = -1;
                int index = 0;
                WishListItemView.this.product = product;
                ArrayList<String> sizeArray = new ArrayList<>();
                for(Attribute attribute:product.getAttributes()) {
                    if ((attribute.getType() == Attribute.TYPE_SIZE && giftItem.getVolume() == null) || (attribute.getType() == Attribute.TYPE_VOLUME && giftItem.getVolume() != null)) {
                        if (attribute.getType() == Attribute.TYPE_VOLUME) {
                            description = activity.getString(R.string.product_attribute_invalid_volume);
                            title = activity.getString(R.string.wish_list_dialog_product_select_volume);
                            emptyTitle = activity.getString(R.string.wish_list_dialog_product_empty_volume);
                        }
                         // Only available items are listed and index counts only those, so
                         // foundIndex matches the position in sizes: items A unavailable, B
                         // available, C available and selected give sizes [B, C] and foundIndex 1.
                         for (AttributeItem item : attribute.getItems()) {
                            if (item.isAvailable()) {
                                sizeArray.add(item.getLabel());
                                if (item.isSelected()) {
                                    foundIndex = index;
                                    sizeSelected = item.getLabel();
                                }
                                index++;
                            }
                        }
                    }
                }
                String[] sizes = sizeArray.toArray(new String[sizeArray.size()]);
                final BaseActivity baseActivity = (BaseActivity)getContext();
                // With no available option only an informative dialog is shown and nothing is
                // bought.
                if(sizes.length==0) {
                    GenericDialog genericDialog = new MaterialDialog.Builder()
                            .title(emptyTitle)
                            .canceledOnTouchOutside(true)
                            .negativeText(activity.getString(R.string.ok)).build();

                    genericDialog.show(baseActivity);
                }
                else {
                    // A single option is preselected even if the server did not mark it selected.
                    if(sizes.length==1){
                        foundIndex=0;
                        sizeSelected = sizes[0];
                    }
                    final String finalDescriptionDialog = description;
                    GenericDialog genericDialog = new MaterialDialog.Builder()
                            .title(title)
                            .items(foundIndex, sizes)
                            .radioGroup(true)
                            .canceledOnTouchOutside(false)
                            .positiveText(activity.getString(R.string.product_buy))
                            .negativeText(activity.getString(R.string.cart_remove_no))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog, RadioButton radioButton) {
                                    // With no radio button checked, the size or volume error text
                                    // is shown instead of buying; the dialog is dismissed in both
                                    // cases.
                                    if (radioButton == null) {
                                        baseActivity.showOkErrorDialog(finalDescriptionDialog);
                                    } else {
                                        sizeSelected = radioButton.getText().toString();
                                        addProductToCart();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .build();

                    genericDialog.show(baseActivity);
                }
            }
        });
    }

    /**
     * Called from the background work when the detail response is unsuccessful; hides the loading
     * dialog and shows a long toast on the UI thread.
     */
    public void productUnavailable(){
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                activity.hideLoadingDialog();
                Toast.makeText(getContext(),getResources().getString(R.string.wish_list_product_not_available), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the add-to-cart request built from the loaded product and sizeSelected; a successful
     * response opens the confirmation dialog, any other shows the add-to-cart error.
     */
    private void addProductToCart() {
        activity.callApi(new ApiClient.NetworkCall() {

            @Override
            public void doWork(Api api) {
                //Faz a requisicao

                activity.showLoadingDialog();

                HashMap<String, String> params = buildAddProductToCartParams();
                AddToCartResponse addToCartResponse = api.addToCart(params);
                if (addToCartResponse.isSuccess()) {
                    addToCartResponse(addToCartResponse);
                } else {
                    showAddToCartError();
                }
            }
        });
    }

    /**
     * Confirmation dialog: opening the cart removes the item without posting an event, closes the
     * current screen, starts the cart and tracks the purchase; going back refreshes the cart and
     * removes the item with the event posted so the list can update.
     */
    public void addToCartResponse(final AddToCartResponse addToCartResponse){
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                activity.hideLoadingDialog();
                final BaseActivity baseActivity = (BaseActivity) getContext();
                GenericDialog genericDialog = new MaterialDialog.Builder()
                        .title(activity.getString(R.string.cart_product_added_title))
                        .content(activity.getString(R.string.cart_product_added))
                        .positiveText(activity.getString(R.string.cart_open))
                        .negativeText(activity.getString(R.string.cart_back))
                        .canceledOnTouchOutside(false)
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                removeItem(false);
                                activity.finish();
                                Intent intent = new Intent(activity, CartActivity.class);
                                activity.startActivity(intent);
                                GTMEvents.pushEventGA(getContext(), "Favoritos", "Produto Adicionado", "Ver_Carrinho", 0, false);
                                // Tracking reads the product field and the label chosen in the
                                // size dialog.
                                trackingAddToCart(sizeSelected,giftItem.getColor());
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);

                                activity.requestCart();
                                removeItem(true);
                                dialog.dismiss();
                                GTMEvents.pushEventGA(getContext(), "Favoritos", "Produto Adicionado", "Voltar", 0, false);
                            }
                        }).build();
                genericDialog.show(baseActivity);
            }
        });
    }

    /**
     * Switches to the UI thread and then starts the removal API call; the event is posted only
     * when the response is successful and needEvent is true, and an unsuccessful response shows
     * nothing.
     */
    public void removeItem(final boolean needEvent){
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                activity.callApi(new ApiClient.NetworkCall() {
                    @Override
                    public void doWork(Api api) {
                        activity.showLoadingDialog();
                        HashMap<String, String> params = buildWishListParams();
                        WishListResponse wishListResponse = api.removeFromWishList(params);
                        activity.hideLoadingDialog();
                        if (wishListResponse.isSuccess()) {
                            WishListRemoveItemEvent wishListRemoveItemEvent = new WishListRemoveItemEvent();
                            wishListRemoveItemEvent.setWishListResponse(wishListResponse);
                            if(needEvent){
                                activity.postEvent(wishListRemoveItemEvent);
                            }
                        }
                    }

                    @Override
                    public void handleError(RetrofitError error) {
                        activity.showDefaultErrorDialog();
                    }
                });
            }
        });
    }

    /**
     * Quantity is always reported as 1, matching the single unit added to the cart.
     */
    private void trackingAddToCart(final String size,final String color){
        GTMEvents.pushAddCart(getContext(), product, size, color, 1);

        GTMEvents.pushEventGA(getContext(), "Favoritos", "Tap", "AddCart_" + product.getName(), 0, false);

        ApsalarHelper.addToCartDataLayer(product, 1, getContext(), user);
    }

    /**
     * The gift, sku and product ids together identify the wish-list entry to remove.
     */
    private HashMap<String, String> buildWishListParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("giftItemId", giftItem.getGiftId());
        params.put("skuId", giftItem.getSkuId());
        params.put("productId", giftItem.getProductId());
        return params;
    }

    /**
     * Requires product and sizeSelected to be set, since sizeSelected is trimmed for each compared
     * item. Non-color and non-flavor attributes are matched by trimmed label against sizeSelected
     * and sent as "size" for TYPE_SIZE or "volume" otherwise; a later matching attribute
     * overwrites an earlier one.
     */
    public HashMap<String, String> buildAddProductToCartParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        String colorFlavor = "";
        String colorFlavorValue = "";
        String sizeVolume = "";
        String sizeVolumeValue = "";
        for(Attribute attribute: product.getAttributes()) {
            if (attribute.getType() != Attribute.TYPE_COLOR && attribute.getType() != Attribute.TYPE_FLAVOR){
                for (AttributeItem attributeItem : attribute.getItems()) {
                    if (attributeItem.getLabel().trim().equals(sizeSelected.trim())) {
                        if (attribute.getType() == Attribute.TYPE_SIZE) {
                            sizeVolume = "size";
                            sizeVolumeValue = attributeItem.getValue();
                        }else {
                            sizeVolume = "volume";
                            sizeVolumeValue = attributeItem.getValue();
                        }
                        break;
                    }
                }
            }else {
                // For color and flavor attributes only items already marked selected are
                // considered, matched first against the gift's color, then its flavor.
                for (AttributeItem attributeItem : attribute.getItems()) {
                    if (attributeItem.isSelected()) {
                        if (!TextUtils.isEmpty(giftItem.getColor()) && attributeItem.getLabel().trim().equals(giftItem.getColor().trim())) {
                            colorFlavor = "color";
                            colorFlavorValue = attributeItem.getValue();
                            break;
                        } else if (!TextUtils.isEmpty(giftItem.getFlavor()) && attributeItem.getLabel().trim().equals(giftItem.getFlavor().trim())) {
                            colorFlavor = "flavor";
                            colorFlavorValue = attributeItem.getValue();
                            break;
                        }
                    }
                }
            }
        }
        // When nothing matched, colorFlavor or sizeVolume are still empty strings at this point
        // and are put as they are.
        params.put("add", "cart");
        params.put("productId", product.getId());
        params.put(colorFlavor, colorFlavorValue);
        params.put(sizeVolume, sizeVolumeValue);
        // Fixed campaign value sent with every add-to-cart request from this row.
        params.put("campaign", "nsappandroid01");
        params.put("skuCode", product.getSkuCode());
        params.put("skuId", product.getSkuId());
        // sellerId is sent only when the product detail has a seller.
        if (product.getSeller() != null) {
            params.put("sellerId", product.getSeller().getId());
        }
        return params;
    }

    /**
     * Hides the loading dialog and shows the add-to-cart error message on the UI thread.
     */
    void showAddToCartError() {
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                activity.hideLoadingDialog();
                activity.showDefaultErrorDialog(activity.getString(R.string.cart_add_error));
            }
        });
    }

    /**
     * Posted through activity.postEvent after a successful removal, carrying the server's
     * wish-list response.
     */
    public static class WishListRemoveItemEvent {
        WishListResponse wishListResponse;

        public WishListResponse getWishListResponse() {
            return wishListResponse;
        }

        public void setWishListResponse(WishListResponse wishListResponse) {
            this.wishListResponse = wishListResponse;
        }
    }

    /**
     * Holds a wish-list response with the same getter and setter shape as the removal event.
     */
    public static class WishListAddToCartEvent {
        WishListResponse wishListResponse;

        public WishListResponse getWishListResponse() {
            return wishListResponse;
        }

        public void setWishListResponse(WishListResponse wishListResponse) {
            this.wishListResponse = wishListResponse;
        }
    }
}
