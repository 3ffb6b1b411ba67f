/*
 * Renders one product cell in a product grid and turns taps and long presses into navigation,
 * cart, notify-me and wish-list actions. The adapter calls bind. bind first clears whatever an
 * earlier product left on this reused cell, then fills the name and price. It then hands stamps,
 * price labels and the image to a ProductGridPresenter, which is built with this view as its
 * ProductGridContract.View. A tap reports the product and position to the click listener and opens
 * the product detail screen for a result. Every bind also registers a long-press menu with two
 * actions; their background requests report through listeners that post UI work with
 * runOnUiThread.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.addtocart.AddToCartOverlay;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailValue;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.productGrid.ProductGridAbstractPresenter;
import br.com.telvania.productGrid.ProductGridContract;
import br.com.telvania.productGrid.ProductGridPresenter;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.longpress.FloatMenuActionView;
import br.com.telvania.ui.view.longpress.LongPressWrapper;
import br.com.telvania.utils.FirebaseManager;
import br.com.telvania.utils.Utils;
import br.com.telvania.wishlist.WishListActivity;

import com.squareup.picasso.Picasso;

public class ProductGridItemView extends RelativeLayout implements ViewWrapper.Binder<Product>, View.OnClickListener, ProductGridContract.View {

    ImageView productImage;

    TextView productName;

    /**
     * Exactly two stamp slots in fixed order, so showStamp accepts only index 0 or 1.
     */
    TextView[] productStamp;

    LinearLayout productStamps;

    TextView productPrice;

    TextView productOriginalOrCondition;

    /**
     * Captured right after inflation so resetComponets can undo the colour that
     * showPaymentCondition puts on this reused line.
     */
    private ColorStateList defaultOriginalOrConditionColors;

    TextView productSaving;

    RelativeLayout containerImage;

    protected FrameLayout contentProductItem;

    protected RelativeLayout contentDescriptionProduct;

    protected LinearLayout productItem;

    /**
     * Product from the latest bind; onClick and buildIntent read it, so bind must run before the
     * cell can be tapped.
     */
    protected Product productVO;

    private int position;

    /**
     * Must be set through setGtmProductClickListener before the first tap, because onClick calls
     * it without a check.
     */
    GTMEvents.GTMProductClickListener gtmProductClickListener;

    private ProductGridAbstractPresenter presenter;

    public ProductGridItemView(Context context) {
        this(context, null);
    }

    public ProductGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ProductGridItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the item layout into this view itself (attach true), so the findViewById calls
     * below search this view's own children. The presenter is created here so that it exists
     * before the first bind.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_item_product, this, true);
        presenter = new ProductGridPresenter(this);

        productItem = (LinearLayout) findViewById(R.id.product_item);
        contentDescriptionProduct = (RelativeLayout) findViewById(R.id.content_description_product);
        contentProductItem = (FrameLayout) findViewById(R.id.content_product_item);
        productImage = (ImageView) findViewById(R.id.product_image);
        productName = (TextView) findViewById(R.id.product_name);
        productStamp = new TextView[]{(TextView) findViewById(R.id.product_stamp1), (TextView) findViewById(R.id.product_stamp2)};
        productStamps = (LinearLayout) findViewById(R.id.product_stamps);
        productPrice = (TextView) findViewById(R.id.product_price);
        productOriginalOrCondition = (TextView) findViewById(R.id.product_original_or_condition);
        defaultOriginalOrConditionColors = productOriginalOrCondition.getTextColors();
        productSaving = (TextView) findViewById(R.id.product_saving);
        containerImage = (RelativeLayout) findViewById(R.id.recommendation_img_container);

        // The whole cell is the tap target; the long-press menu is attached separately in
        // bindLongPress.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The listener gets the bound product and its position before navigation starts.
        gtmProductClickListener.onClick(productVO, position);

        Intent intent = buildIntent();
        // The context must be a BaseActivity; this cast and the calls below throw
        // ClassCastException otherwise.
        BaseActivity baseActivity = (BaseActivity)getContext();

        // pega tema do intent
        if(baseActivity.getIntent() != null){
            // Copies the host screen's theme id onto the new intent, or 0 when the host intent
            // lacks that extra, so the detail screen receives the same value.
            int idTheme = baseActivity.getIntent().getIntExtra("themeDynamicHome", 0);
            intent.putExtra("themeDynamicHome", idTheme);
        }
        ((BaseActivity) getContext()).startActivityForResult(intent, 9);
        ((BaseActivity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private Intent buildIntent() {
        Intent intent = new Intent(getContext(), ProductActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a ProductActivity is already in the task, the
        // activities above it are closed rather than a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("productNameString", productVO.getName());
        // The whole product travels as an extra; Product is Serializable, which goToLogin also
        // relies on.
        intent.putExtra("productExtra", productVO);
        return intent;
    }

    @Override
    public void bind(Product data, int position) {

        this.productVO = data;
        this.position = position;

        // Must run before the presenter calls, which only show or restyle parts. Without it,
        // stamps, strike-through, payment colour or a badge from the previous product would stay
        // visible.
        resetComponets();

        productName.setText(data.getName());
        // getPrice must be non-null; the actual price string is shown as received, with no
        // formatting here.
        productPrice.setText(data.getPrice().getActual_price());

        presenter.validateProductStamps(data.getStamps());
        presenter.fillPriceLabelType(data, true);
        presenter.parseImage(data.getImage());

        // Rebuilt on every bind so the menu actions capture the product just bound.
        bindLongPress();

    }

    @Override
    public boolean shouldShowFromPrice() {
        return true;
    }

    @Override
    public void loadImage(String url) {
        // fit() scales the image to productImage's measured size, and a failed load shows the
        // platform gallery thumbnail instead.
        Picasso.with(getContext()).load(url).fit().error(android.R.drawable.gallery_thumb).into(productImage);
    }

    @Override
    public void showPriceInfo(Product product, final int idColorBadge, final String fromPrice) {
        // Both start hidden so that each branch turns on only what it uses.
        productOriginalOrCondition.setVisibility(View.GONE);
        productSaving.setVisibility(View.GONE);
        if (!Utils.isNullOrEmpty(fromPrice)) {
            productOriginalOrCondition.setVisibility(View.VISIBLE);
            productOriginalOrCondition.setText(fromPrice);
        } else {
            if (idColorBadge > 0) {
                GradientDrawable gdDrawable = new GradientDrawable();
                gdDrawable.setCornerRadius(getResources().getDimension(R.dimen.ns_zt_card_badge_border_radius));
                gdDrawable.setColor(ContextCompat.getColor(getContext(), idColorBadge));
                productSaving.setBackground(gdDrawable);
                productSaving.setVisibility(View.VISIBLE);
                // getBadge must be non-null whenever a positive badge colour is passed.
                productSaving.setText(product.getBadge().getValue());

            }
            productOriginalOrCondition.setVisibility(View.VISIBLE);
            productOriginalOrCondition.setText(product.getPrice().getOriginal_price());
            // OR adds the strike-through bit and keeps the other paint flags; resetComponets
            // removes the same bit with AND NOT.
            productOriginalOrCondition.setPaintFlags(productOriginalOrCondition.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    @Override
    public void hideProductOldPrice() {
        productSaving.setVisibility(View.GONE);
        productOriginalOrCondition.setVisibility(View.GONE);
    }

    @Override
    public void showPaymentCondition(String paymentCondition) {
        productOriginalOrCondition.setVisibility(View.VISIBLE);
        productOriginalOrCondition.setText(paymentCondition);
        productOriginalOrCondition.setTextColor(ContextCompat.getColor(getContext(), R.color.color_payment_condition));
    }

    @Override
    public void hidePaymentCondition() {
        // INVISIBLE, unlike GONE, keeps the line's space in the layout.
        productOriginalOrCondition.setVisibility(INVISIBLE);
    }

    public int getPosition() {
        return position;
    }

    public void setGtmProductClickListener(GTMEvents.GTMProductClickListener gtmProductClickListener) {
        this.gtmProductClickListener = gtmProductClickListener;
    }

    @Override
    public void hideStamps() {
        for (TextView textViewStamp : productStamp) {
            textViewStamp.setText("");
            textViewStamp.setVisibility(GONE);
        }
    }

    @Override
    public void showStamp(@NonNull int index, @NonNull String text, @ColorRes int color, @NonNull int background) {
        // index must be 0 or 1, or the array access throws ArrayIndexOutOfBoundsException. color
        // is a colour resource resolved here; background is a drawable resource id.
        TextView textView = productStamp[index];
        textView.setVisibility(VISIBLE);
        textView.setText(text);
        textView.setBackgroundResource(background);
        textView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void resetComponets() {

        for (TextView textViewStamp : productStamp) {
            textViewStamp.setVisibility(GONE);
        }

        productName.setText("");
        productPrice.setText("");
        productOriginalOrCondition.setVisibility(INVISIBLE);
        productOriginalOrCondition.setPaintFlags(productOriginalOrCondition.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        productOriginalOrCondition.setTextColor(defaultOriginalOrConditionColors);
        productOriginalOrCondition.setText("");
        productSaving.setVisibility(View.GONE);
        productSaving.setText("");
    }

    /**
     * Registers this cell with LongPressWrapper, together with a provider whose getActions builds
     * two fresh menu actions each time it runs: add to cart and add to wish list.
     */
    private void bindLongPress() {

        // Held in a final local so the anonymous listeners keep the product of this bind, even
        // after productVO changes when the cell is rebound.
        final Product product = productVO;

        LongPressWrapper.bindItem(this, new LongPressWrapper.ActionsProvider() {
            @Override
            public FloatMenuActionView[] getActions() {
                return new FloatMenuActionView[]{
                        new FloatMenuActionView(getContext())
                                .bind(R.string.cart_add, new FloatMenuActionView.OnActionListener() {
                                    // Reset to false at the start of each action and set true only
                                    // on the direct add-to-cart path.
                                    boolean addCartInBg = false;

                                    @Override
                                    public void onAction(final FloatMenuActionView actionView) {
                                        // Sends the product's tracking data through
                                        // FirebaseManager before the detail request starts.
                                        FirebaseManager.sendCategoryView(getContext(), product.getGtmData());
                                        addCartInBg = false;
                                        if (actionView != null) {
                                            // Each tap gets its own overlay, which loads the full
                                            // product detail in the background. Both callbacks
                                            // post their view work through runOnUiThread.
                                            final AddToCartOverlay overlay = new AddToCartOverlay(getContext(), product);
                                            actionView.startProgress();
                                            overlay.getProductDetailBackground(product, new AddToCartOverlay.OnLoadProductBackgroundListener() {
                                                @Override
                                                public void onSuccess(final ProductDetailValue value) {
                                                    ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            // Becomes true if any item of any attribute is
                                                            // available. The same pass clears the preselection
                                                            // on size and volume attributes. Example: a size
                                                            // attribute with P unavailable and M available
                                                            // leaves both unselected and hasAvailable true.
                                                            boolean hasAvailable = false;

                                                            for (Attribute a : value.getAttributes()) {
                                                                for (AttributeItem item : a.getItems()) {
                                                                    if (item.isAvailable()) {
                                                                        if (!hasAvailable) {
                                                                            hasAvailable = true;
                                                                        }
                                                                    }

                                                                    // Attribute types 2 and 5 with several options start unselected
                                                                    if (a.getType() == Attribute.TYPE_SIZE || a.getType() == Attribute.TYPE_VOLUME) {
                                                                        if (a.getItems().size() > 1) {
                                                                            item.setSelected(false);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // Selections are adjusted before the value reaches
                                                            // the overlay, so shouldShowOverlay below sees the
                                                            // cleared state.
                                                            overlay.setProduct(value);

                                                            String prodActionLabel = "AdicionarCarrinho";

                                                            // Three outcomes. If something is available and the
                                                            // overlay asks for input, the menu closes and the
                                                            // overlay opens. If nothing is available, a
                                                            // notify-me request runs and the label becomes
                                                            // AviseMe. Otherwise the product goes straight to
                                                            // the cart. Example: one volume with one available
                                                            // item and shouldShowOverlay false takes the
                                                            // addToCartBg path.
                                                            if (overlay.shouldShowOverlay() || !hasAvailable) {
                                                                if (hasAvailable) {
                                                                    // Progress is stopped only here. The other two paths
                                                                    // leave the action spinning until their request
                                                                    // succeeds and plays the success animation, or fails
                                                                    // and closes the menu.
                                                                    actionView.stopProgress();
                                                                    LongPressWrapper.getInstance().removeOverlay(true);
                                                                    overlay.attachToWindow();
                                                                } else {
                                                                    prodActionLabel = "AviseMe";
                                                                    notifyMeBg(overlay, actionView);
                                                                }
                                                            } else {
                                                                addCartInBg = true;
                                                                addToCartBg(overlay, actionView, product);
                                                            }

                                                            // Pushed for every outcome as SKU plus label; for
                                                            // example, SKU 123 on the notify path gives
                                                            // 123_AviseMe.
                                                            GTMEvents.pushEventGA(getContext(), ((BaseActivity) getContext()).simpleScreenName(), "LongPress_Tap", product.getSku() + "_" + prodActionLabel, 1, false);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(String errorMessage) {
                                                    ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ((BaseActivity) getContext()).showErrorDialog(R.string.unexpected_error, R.string.ok);
                                                            // A failed detail load shows a generic error dialog,
                                                            // not errorMessage, and closes both the menu and the
                                                            // overlay.
                                                            LongPressWrapper.getInstance().removeOverlay(true);
                                                            overlay.detachFromWindow();
                                                        }
                                                    });
                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void onSuccessAnimationStart(FloatMenuActionView actionView) {

                                    }

                                    @Override
                                    public void onSuccessAnimationEnd(FloatMenuActionView actionView) {
                                        //Avisa o container para remover o overlay.
                                        LongPressWrapper.getInstance().removeOverlay(true);
                                    }
                                }),
                        new FloatMenuActionView(getContext()).bind(R.string.wish_list_add, new FloatMenuActionView.OnActionListener() {
                            @Override
                            public void onAction(final FloatMenuActionView actionView) {
                                if (actionView != null) {
                                    final AddToCartOverlay overlay = new AddToCartOverlay(getContext(), product);
                                    // A stored customer record that parses to null counts as
                                    // signed out, so the sign-in screen opens and no request is
                                    // made.
                                    if (Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(getContext()), User.class) == null) {
                                        goToLogin(product);
                                        // Nothing is pending, so the menu and the overlay are
                                        // closed at once.
                                        LongPressWrapper.getInstance().removeOverlay(true);
                                        overlay.detachFromWindow();
                                    } else {
                                        actionView.startProgress();
                                        overlay.addToWishListInBackground(new AddToCartOverlay.OnActionInBackgroundListener() {
                                            @Override
                                            public void onSuccess() {
                                                ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The action animates, the overlay is dropped and a
                                                        // dialog offers the wish list; the menu itself
                                                        // closes in onSuccessAnimationEnd.
                                                        actionView.startSuccessAnimation();
                                                        overlay.detachFromWindow();
                                                        showAddWishListSuccssesDialog();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(final String errorMessage) {
                                                ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // On failure the menu and overlay close and the
                                                        // request's own errorMessage appears in an OK
                                                        // dialog.
                                                        LongPressWrapper.getInstance().removeOverlay(true);
                                                        overlay.detachFromWindow();
                                                        ((BaseActivity) getContext()).showOkErrorDialog(errorMessage);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    // Pushed as soon as the action is tapped, for signed-in and
                                    // signed-out users alike, before any request finishes.
                                    GTMEvents.pushEventGA(getContext(), ((BaseActivity)getContext()).simpleScreenName(), "LongPress_Tap", product.getSku() + "_" + "Adicionar_Lista_Desejos", 1, false);
                                }
                            }

                            @Override
                            public void onSuccessAnimationStart(FloatMenuActionView actionView) {

                            }

                            @Override
                            public void onSuccessAnimationEnd(FloatMenuActionView actionView) {
                                //Avisa o container para remover o overlay.
                                LongPressWrapper.getInstance().removeOverlay(true);
                            }
                        })
                };
            }
        });


    }

    /**
     * The product goes into the bundle under a fully qualified key, and sign-in starts on the host
     * activity for a result with request code 199.
     */
    private void goToLogin(Product product) {
        Intent wishIntent = new Intent(getContext(), SigninSignupActivity.class);
        Bundle bnd = new Bundle(1);
        bnd.putSerializable("br.com.telvania.pdp.BUNDLE_PRODUCT_KEY", product);
        wishIntent.putExtras(bnd);
        ((BaseActivity) getContext()).startActivityForResult(wishIntent, 199);
    }

    /**
     * Asks for a notify-me on the overlay's product. Success plays the success animation, whose
     * end handler closes the menu. Failure closes the menu and the overlay without showing a
     * dialog.
     */
    private void notifyMeBg(final AddToCartOverlay overlay, final FloatMenuActionView actionView) {
        overlay.notifyMeBackground(new AddToCartOverlay.OnActionInBackgroundListener() {
            @Override
            public void onSuccess() {
                actionView.startSuccessAnimation();
                overlay.detachFromWindow();
            }

            @Override
            public void onError(final String errorMessage) {
                ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LongPressWrapper.getInstance().removeOverlay(true);
                        overlay.detachFromWindow();
                    }
                });
            }
        });
    }

    /**
     * Unlike the notify path, success only animates and leaves the overlay attached; failure
     * closes both and shows errorMessage.
     */
    private void addToCartBg(final AddToCartOverlay overlay, final FloatMenuActionView actionView, Product product) {
        overlay.addToCartInBackground(new AddToCartOverlay.OnActionInBackgroundListener() {
            @Override
            public void onSuccess() {
                actionView.startSuccessAnimation();
            }

            @Override
            public void onError(final String errorMessage) {
                ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LongPressWrapper.getInstance().removeOverlay(true);
                        overlay.detachFromWindow();
                        ((BaseActivity) getContext()).showOkErrorDialog(errorMessage);
                    }
                });
            }
        });
        // Pushed after addToCartInBackground returns, whichever callback ends up running.
        GTMEvents.pushEventGA(getContext(), ((BaseActivity) getContext()).simpleScreenName(), "LongPress_Comprar", product.getSku(), 1, false);
    }

    /**
     * Posts to the main thread itself, so the wish-list success path can call it directly.
     */
    private void showAddWishListSuccssesDialog() {
        ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Falls back to screenName when simpleScreenName is null or empty; the value is
                // captured for the back button's tracking event.
                final String screenName = !Utils.isNullOrEmpty(((BaseActivity) getContext()).simpleScreenName()) ? ((BaseActivity) getContext()).simpleScreenName() : ((BaseActivity) getContext()).screenName();
                GenericDialog.Builder dialog = new GenericDialog.Builder();
                dialog.setTitle(getContext().getString(R.string.wish_list_product_added));
                dialog.setPositiveText(getContext().getString(R.string.wish_list_activity_title), new GenericDialog.OnClickListener() {
                    @Override
                    public void onClick(GenericDialog genericDialog, Button button) {
                        genericDialog.dismiss();
                        // The wish list opens as a normal activity, not for a result.
                        Intent intent = new Intent(getContext(), WishListActivity.class);
                        getContext().startActivity(intent);
                    }
                });
                dialog.setNegativeText(getContext().getString(R.string.cart_back), new GenericDialog.OnClickListener() {
                    @Override
                    public void onClick(GenericDialog genericDialog, Button button) {
                        genericDialog.dismiss();
                        genericDialog.dismiss();
                        GTMEvents.pushEventGA(getContext(), screenName, "Produto Adicionado", "Voltar", 1, false);
                    }
                });
                dialog.build().show(((BaseActivity) getContext()));
            }
        });

    }

}
