/*
 * A single cart row that lays out its child views, wires their click listeners and hands the bound
 * ProductCart to a CartProductItemPresenter. The presenter calls back through the
 * CartProductItemContract.View methods to fill in the title, price, color, size, stamps, gift
 * wrap, Multiplus points and BOGO content. User actions (quantity spinner, gift checkbox,
 * confirmed removal, product tap) go to the presenter. Its success callbacks post to the UI thread
 * and pass the new CartValue to the OnUpdateListener, while its error callbacks revert the spinner
 * or checkbox and show a toast. The host context must be a BaseActivity, and both listeners must
 * be set before any action or callback uses them.
 */
package br.com.telvania.cart;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.product.Stamp;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.tracking.AppBoyHelper;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.BogoView;
import br.com.telvania.ui.view.DualColorView;
import br.com.telvania.ui.view.ForegroundImageView;
import br.com.telvania.ui.view.MultiplusPointView;
import br.com.telvania.ui.view.SellerTextView;
import br.com.telvania.utils.StampUtils;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

/**
 * Acts as the passive view for its presenter: it renders what the presenter decides and forwards
 * user input back to it.
 */
public class CartProductItemView extends LinearLayout implements View.OnClickListener, CartProductItemContract.View {

    public static final String LOG_TAG = CartProductItemView.class.getSimpleName();
    /**
     * Created in init with this view and a new repository; it is the source of the current
     * ProductCart and position that getProduct, tracking and navigation read.
     */
    private CartProductItemPresenter mPresenter;
    ForegroundImageView ivProductImage;
    TextView tvProductTitle, tvProductReference, tvProductPrice, tvGiftPrice, tvSize;
    TextView tvProductColorLabel, tvProductColor;
    DualColorView dualColorView;
    SellerTextView tvSeller;
    Spinner spinnerProductQuantity;
    ImageView spinnerArrow, ctvCartRemove;
    CheckBox checkGiftPackaging;
    RelativeLayout topContainer, llGift;
    LinearLayout bottomContainer;
    View bottomLayoutDiff, containerStamps, errorAlpha;

    MultiplusPointView mMultiplusView;

    BogoView mBogo;

    private User user;

    /**
     * Two stamp slots, filled by array index in showStamp and cleared together in hideStamps.
     */
    private TextView[] productStamps;

    BaseActivity activity;

    public CartProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartProductItemView(Context context) {
        this(context, null);
    }

    private void init() {
        // The cast requires the inflating context to be a BaseActivity; any other context throws
        // ClassCastException here.
        activity = ((BaseActivity) getContext());
        // The layout is inflated with attachToRoot true, so its children become children of this
        // LinearLayout and the findViewById calls below can find them.
        activity.getLayoutInflater().inflate(R.layout.view_cart_item_adapter, this, true);
        dualColorView = (DualColorView) findViewById(R.id.product_summary_dual_color);
        tvProductTitle = (TextView) findViewById(R.id.tvProductTitle);
        tvProductReference = (TextView) findViewById(R.id.tvProductReference);
        tvProductColor = (TextView) findViewById(R.id.tvProductColor);
        tvProductPrice = (TextView) findViewById(R.id.tvProductPrice);
        tvGiftPrice = (TextView) findViewById(R.id.tvGiftPrice);
        tvSize = (TextView) findViewById(R.id.tvSize);
        spinnerProductQuantity = (Spinner) findViewById(R.id.spinner_product_quantity);
        spinnerArrow = (ImageView) findViewById(R.id.spinner_drop_down_arrow);
        checkGiftPackaging = (CheckBox) findViewById(R.id.checkGiftPackaging);
        ivProductImage = (ForegroundImageView) findViewById(R.id.ivProductImage);
        llGift = (RelativeLayout) findViewById(R.id.llGift);
        tvProductColorLabel = (TextView) findViewById(R.id.tvProductColorLabel);
        ctvCartRemove = (ImageView) findViewById(R.id.ctvCartRemove);
        tvSeller = (SellerTextView) findViewById(R.id.tvProductCartSeller);
        bottomLayoutDiff = findViewById(R.id.bottom_layout_diff);
        containerStamps = findViewById(R.id.container_stamps);
        topContainer = (RelativeLayout) findViewById(R.id.cart_item_data);
        bottomContainer = (LinearLayout) findViewById(R.id.cart_item_bottom_layout);
        errorAlpha = findViewById(R.id.cart_error_alpha);
        productStamps = new TextView[]{
                (TextView) findViewById(R.id.product_stamp1),
                (TextView) findViewById(R.id.product_stamp2)
        };
        mMultiplusView = (MultiplusPointView) findViewById(R.id.multiplus_container);
        mBogo = (BogoView) findViewById(R.id.cart_bogo);
        // The stored customer JSON is deserialized once, when the view is built, and is later
        // passed to the Apsalar cart tracking calls.
        user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(getContext()), User.class);
        ivProductImage.setOnClickListener(this);
        tvProductTitle.setOnClickListener(this);
        checkGiftPackaging.setOnClickListener(this);
        ctvCartRemove.setOnClickListener(this);
        spinnerArrow.setOnClickListener(this);
        // Created only after every child view is bound, so presenter callbacks find the fields
        // populated.
        mPresenter = new CartProductItemPresenter(this, new CartProductItemRepository());
    }

    /**
     * Set by bind and dereferenced by every refresh callback, so bind must run before any update,
     * gift or remove request finishes.
     */
    OnUpdateListener onUpdateListener;

    public void bind(final ProductCart productCart, int position, OnUpdateListener listener) {
        this.onUpdateListener = listener;
        // The listener is stored before validation starts, so it is in place before the presenter
        // begins calling back into this view.
        mPresenter.validateProductCart(productCart, position);

    }

    @Override
    public void handleProductCart(final ProductCart productCart) {
        // A fresh adapter is built from the quantity array resource on every bind, so the
        // spinner's choices always come from that resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.cart_product_amount, R.layout.centered_spinner_text);
        adapter.setDropDownViewResource(R.layout.centered_spinner_text);
        spinnerProductQuantity.setAdapter(adapter);
        // The adapter's item count is passed so the presenter can check the product quantity
        // against the number of selectable choices.
        mPresenter.verifyProductQuantity(spinnerProductQuantity.getAdapter().getCount());
        tvProductTitle.setText(productCart.getName());

        // If there is no context the label stays empty and the text starts with a space; with a
        // label "Ref:" and reference 123 the result is "Ref: 123".
        String reference = "";
        if (getContext() != null) {
            reference = getContext().getString(R.string.summary_product_reference_label);
        }
        tvProductReference.setText(String.format("%s %s", reference, productCart.getReference()));
        // The format adds a separator space after "+ " and a trailing space, so a gift price of
        // 5,00 displays as "+  5,00 ".
        tvGiftPrice.setText(String.format("%s %s ", "+ ", productCart.getGift_price()));
        tvGiftPrice.setText(String.format("%s %s ", "+ ", productCart.getGift_price()));
        // The gift price row is visible only when the item is marked as a gift.
        llGift.setVisibility(productCart.is_gift() ? VISIBLE : GONE);
        // With no else branch, the gift-wrap row and checkbox visibility are left as they were
        // when gift wrap is unavailable; when shown, the checkbox mirrors is_gift.
        if (productCart.isGiftWrap()) {
            bottomLayoutDiff.setVisibility(VISIBLE);
            checkGiftPackaging.setVisibility(VISIBLE);
            checkGiftPackaging.setChecked(productCart.is_gift());
        }
        // Attached last, after the adapter and the initial quantity check have been set up.
        spinnerProductQuantity.setOnItemSelectedListener(mOnItemSelectedListener);
    }

    @Override
    public void addProductQuantity(int amount) {
        // Takes an adapter position, not a quantity; the error handlers below convert a quantity
        // with getAmount() - 1, so quantity 3 maps to position 2.
        spinnerProductQuantity.setSelection(amount);
    }

    @Override
    public void showProductActualPrice(String productFormattedActualPrice) {
        tvProductPrice.setText(productFormattedActualPrice);
    }

    @Override
    public void showGiftWrap(boolean isGiftWrap) {
        // Unlike handleProductCart, the checked state here comes from the presenter's argument
        // rather than from is_gift.
        bottomLayoutDiff.setVisibility(VISIBLE);
        checkGiftPackaging.setVisibility(VISIBLE);
        checkGiftPackaging.setChecked(isGiftWrap);
    }

    @Override
    public void showMultiplusPoints(int multiplusPoints) {
        // The plural form is chosen by the point count and the same count fills the format
        // argument, so 1 and 250 points can use different wording.
        mMultiplusView.bind(
                activity.getResources().getQuantityString(R.plurals.multiplus_redeem_points_cart, multiplusPoints, multiplusPoints),
                null);
        mMultiplusView.setVisibility(VISIBLE);
    }

    @Override
    public void hideMultiplusPoints() {
        mMultiplusView.setVisibility(GONE);
    }

    @Override
    public void showBogo(ProductCart productCart) {
        // The cast requires the remove icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ctvCartRemove.getLayoutParams();
        mBogo.setProduct(productCart.getBogo())
                .cart()
                .bind();
        // The remove icon's bottom margin is raised to the regular margin plus the BOGO height, so
        // it sits above the banner; 16px + 40px gives 56px, truncated to int.
        params.bottomMargin = (int) (this.getResources().getDimension(R.dimen.margin) + this
                .getResources().getDimension(R.dimen.bogo_height));
        ctvCartRemove.setLayoutParams(params);
    }

    @Override
    public void showImageProductCart(String url) {
        // fit() sizes the image to the view bounds and centerCrop() fills them, cropping the
        // overflow.
        Picasso.with(getContext()).load(Utils.parseImageUrl(url)).centerCrop().fit().into(ivProductImage);

    }

    @Override
    public void showSellerProductCart(ProductCart productCart) {
        tvSeller.setSeller(productCart.getSeller(), productCart.getSku());
        tvSeller.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStamp(Stamp[] stamps) {
        containerStamps.setVisibility(VISIBLE);
        // Each stamp goes to the slot with the same index. The index is copied to a final local so
        // the anonymous callback can read it. A stamp reported as invalid leaves its slot
        // untouched.
        for (int i = 0; i < stamps.length; i++) {
            final int index = i;
            StampUtils.fillStamp(stamps[i], getContext(), new StampUtils.OnCreateStamp() {
                @Override
                public void onHandleStamp(Stamp stamp, int textColorResId, int backgroundResId, boolean isValidStamp) {
                    if (isValidStamp) {
                        TextView stamp1 = productStamps[index];
                        stamp1.setVisibility(VISIBLE);
                        // The label is upper-cased with the default locale before display.
                        stamp1.setText(stamp.getLabel().toUpperCase());
                        stamp1.setBackgroundResource(backgroundResId);
                        stamp1.setTextColor(ContextCompat.getColor(getContext(), textColorResId));
                    }
                }
            });
        }
    }

    @Override
    public void hideStamps() {
        containerStamps.setVisibility(GONE);
        // Both slots are emptied and hidden so stamps from an earlier bind do not linger.
        for (TextView textViewStamp : productStamps) {
            textViewStamp.setText("");
            textViewStamp.setVisibility(GONE);
        }
    }

    @Override
    public void showLoading() {
        activity.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        activity.hideLoadingDialog();
    }

    @Override
    public void handleError() {
        // The shared error runnable runs on the UI thread; it also dismisses the loading dialog.
        activity.runOnUiThread(this, mShowErrorMessage);
    }

    @Override
    public void handleErrorRequest(final ProductCart productCart, int position, final String message) {
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                // Puts the spinner back on the stored quantity, converted to a zero-based
                // position, then shows the server's message.
                spinnerProductQuantity.setSelection(productCart.getAmount() - 1);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void handleErrorRequest(final ProductCart productCart, int position) {
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                // Same revert as above, but without a message.
                spinnerProductQuantity.setSelection(productCart.getAmount() - 1);
            }
        });
    }

    @Override
    public void handleErrorGiftCart() {
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                // The tap had already flipped the checkbox before the request failed, so toggling
                // it restores the previous state.
                checkGiftPackaging.setChecked(!checkGiftPackaging.isChecked());
                activity.runOnUiThread(CartProductItemView.this, mShowErrorMessage);
            }
        });
    }

    @Override
    public void handleProductCartRequest(final CartValue cartValue, final int position) {
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                // The row position is passed up with the new cart so the listener knows which row
                // triggered the refresh.
                onUpdateListener.onRefreshCart(cartValue, position);
            }
        });
    }

    @Override
    public void handleGiftCart(final CartValue cart, final int position) {
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                onUpdateListener.onRefreshCart(cart, position);
            }
        });
    }

    @Override
    public void handleRemoveProductCart(final CartValue cartValue, final int position) {
        activity.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                onUpdateListener.onRefreshCart(cartValue, position);
                // After a removal the listener is refreshed first and the AppBoy removal event is
                // logged afterwards.
                AppBoyHelper.logRemoveProductFromCartEvent(getContext());
            }
        });
    }

    @Override
    public void trakingUpdateProductCart(ProductCart productCart, String size, String color, int amount) {
        // The Portuguese strings are the analytics category, action and label for editing a cart
        // product.
        GTMEvents.pushEventGA(getContext(), "Carrinho", "Tap", "Editar_Produto", 0, false);
        GTMEvents.pushAddCart(getContext(), productCart, size, color, amount);
    }

    @Override
    public void trakingAddToCart(ProductCart productCart) {
        ApsalarHelper.addToCartDataLayer(productCart, productCart.getAmount(), getContext(), user);
    }

    @Override
    public void trackingRemoveProductToCart(ProductCart productCart) {
        ApsalarHelper.removeFromCartDataLayer(productCart, productCart.getAmount(), getContext(), user);
    }

    @Override
    public void trackingAddToGift() {
        GTMEvents.pushEventGA(getContext(), "Carrinho", "Tap", "Embrulhar_Para_Presente", 0, false);
    }

    @Override
    public void trackingRemoveCart(ProductCart mProductCart) {
        // The parameter is ignored; the product, size, color and amount all come from the
        // presenter's current ProductCart.
        ProductCart productCart = mPresenter.getProductCart();
        GTMEvents.pushEventGA(getContext(), "Carrinho", "Tap", "Excluir_Produto", 0, false);
        GTMEvents.pushRemoveCart(getContext(), productCart, productCart.getSizeDescription(), productCart.getColorDescription(), productCart.getAmount());
        ApsalarHelper.removeFromCartDataLayer(productCart, productCart.getAmount(), getContext(), user);
    }

    public void setOnClearFocusListener(OnClearFocusListener listener) {
        this.clearFocusListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the product image and the title share the same navigation action.
        switch (v.getId()) {
            case R.id.ivProductImage:
            case R.id.tvProductTitle:
                onProductClicked();
                break;
            case R.id.checkGiftPackaging:
                mPresenter.callGiftProductCart();
                break;
            case R.id.spinner_drop_down_arrow:
                // Focus is cleared elsewhere before the dropdown is opened programmatically; this
                // needs clearFocusListener to be set.
                clearFocusListener.onClearFocus();
                spinnerProductQuantity.performClick();
                break;
            case R.id.ctvCartRemove:
                onClickRemove();
                break;
        }
    }

    void onProductClicked() {
        ProductCart productCart = mPresenter.getProductCart();
        // The URL is rewritten on the presenter's own ProductCart instance, so the change persists
        // in that object as well as in the intent extra.
        productCart.setUrl(Utils.replaceUrl(productCart.getUrl(), this.getContext()));
        Intent intent = new Intent(this.getContext(), ProductActivity.class);
        intent.putExtra("productNameString",
                productCart.getName());
        intent.putExtra("productExtra", productCart);
        // CLEAR_TOP together with NEW_TASK is needed for starting the activity from a view context
        // and for reusing an existing ProductActivity in the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
        // The click is tracked with the presenter's row position after navigation has started.
        GTMEvents.pushOnProductClick(activity, productCart, "Carrinho", mPresenter.getPosition());
        GTMEvents.pushEventGA(this.getContext(), "Carrinho", "Tap", "Produto/" + productCart.getName(), 0, false);
    }

    void onClickRemove() {
        // Only onPositive is overridden, so removal is requested only once the user confirms; the
        // dialog is dismissed first.
        new MaterialDialog.Builder()
                .title(activity.getString(R.string.cart_remove_confirm_title))
                .content(activity.getString(R.string.cart_remove_confirm_content))
                .positiveText(activity.getString(R.string.cart_remove_yes))
                .negativeText(activity.getString(R.string.cart_remove_no))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        mPresenter.callRemoveProductCart();
                    }
                })
                .build()
                .show(activity);
    }

    @Override
    public void setShippable(boolean isShippable) {
        // A non-shippable item gets the error overlay and a red trash icon; a shippable one hides
        // the overlay and restores the normal icon.
        if (!isShippable) {
            errorAlpha.setVisibility(VISIBLE);
            ctvCartRemove.setImageResource(R.drawable.icon_trash_red);
        } else {
            errorAlpha.setVisibility(View.GONE);
            ctvCartRemove.setImageResource(R.drawable.trash);
        }
    }


    /**
     * Every selection clears focus elsewhere and sends the raw adapter position to the presenter,
     * which decides whether and how to update the cart.
     */
    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            clearFocusListener.onClearFocus();
            mPresenter.callUpdateProductCart(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Shared by handleError and handleErrorGiftCart: it hides the loading dialog and shows a short
     * generic error toast.
     */
    private final Runnable mShowErrorMessage = new Runnable() {
        @Override
        public void run() {
            activity.hideLoadingDialog();
            Toast.makeText(activity, activity.getResources().getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Set through setOnClearFocusListener and read on arrow taps and spinner selections, both of
     * which dereference it without a null check.
     */
    OnClearFocusListener clearFocusListener;

    /**
     * Implemented by the cart's host to refresh with the updated CartValue for a given row.
     */
    public interface OnUpdateListener {
        void onRefreshCart(CartValue cart, int position);
    }

    public interface OnClearFocusListener {
        void onClearFocus();
    }

    @Override
    public void showProductColor(String minColor, String flavorName, String colorDescription, String maxColor) {
        tvProductColorLabel.setText(flavorName);
        tvProductColor.setText(colorDescription);
        dualColorView.setLeftColor(minColor);
        dualColorView.setRightColor(maxColor);
        tvProductColorLabel.setVisibility(VISIBLE);
        tvProductColor.setVisibility(VISIBLE);
        dualColorView.setVisibility(VISIBLE);
    }

    @Override
    public void showProductSize(String size) {
        tvSize.setText(size);
    }

    /**
     * Relabels the size row as volume and reuses tvSize for the value; the label view is looked up
     * on every call.
     */
    @Override
    public void showProductVolume(String volume) {
        ((TextView) findViewById(R.id.tvSizeLabel)).setText(getContext().getString(R.string.summary_product_volume_label));
        tvSize.setText(volume);
    }

    @Override
    public ProductCart getProduct() {
        return mPresenter.getProductCart();
    }
}
