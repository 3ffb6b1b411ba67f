/*
 * Shows a dimmed overlay over the host activity's content frame where the user picks product
 * attributes and then adds the product to the cart, asks to be notified when it is back in stock,
 * or adds it to the wishlist. The overlay acts as the view for three presenters, and their
 * callbacks come back through the contract methods. The constructor builds the attribute rows.
 * attachToWindow then inserts the overlay, sets the buy button state and records the row heights
 * that later re-expansions reuse. Each attribute change collapses the rows, asks for the product
 * again and rebuilds from handleRefreshProduct. The *InBackground methods and
 * getProductDetailBackground set flags and listeners so that results go to the caller instead of
 * to dialogs.
 */
package br.com.telvania.addtocart;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailValue;
import br.com.telvania.api.model.stampspromo.StampPromotion;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.notifyme.NotifyMeContract;
import br.com.telvania.notifyme.NotifyMePresenter;
import br.com.telvania.notifyme.NotifyMeRepository;
import br.com.telvania.tracking.FacebookLogger;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.AttributeSelectorView;
import br.com.telvania.ui.view.CustomFontTextView;
import br.com.telvania.ui.view.SellerTextView;
import br.com.telvania.utils.AnimationUtils;
import br.com.telvania.utils.Utils;
import br.com.telvania.wishlist.AddToWishlistContract;
import br.com.telvania.wishlist.AddToWishlistPresenter;
import br.com.telvania.wishlist.AddToWishlistRepository;

import java.util.List;

public class AddToCartOverlay extends RelativeLayout
        implements AddToCartContract.View, NotifyMeContract.View, AddToWishlistContract.View {

    /**
     * Background tint applied in init. notifyMeBackground replaces it with a transparent
     * background.
     */
    public static final int OVERLAY_COLOR = R.color.long_press_overlay;
    private static final String SCREEN_NAME = "/AddToCart_LongPress";

    LinearLayout mainContainer;

    LinearLayout attributesSizeContainer;

    LinearLayout attributesColorFlavorContainer;

    LinearLayout errorContainer;

    CustomFontTextView errorMessage;

    SellerTextView tvSeller;

    BuyButtonLayout buyButtonLayout;

    /**
     * The activity's android.R.id.content frame. attachToWindow adds this overlay to it, and the
     * end of the fade in detachFromWindow removes it again.
     */
    ViewGroup mRootView;
    Product mProduct;
    Activity mActivity;

    AttributesManager attributesManager;
    /**
     * True only from addToCartInBackground() until the next showGoToCartDialog,
     * showPromotionStampDialog or showError. While it is set, add-to-cart results go to
     * mActionInBackgroundListener. addToCartSuccess does not reset it.
     */
    private boolean addToCartInBackground;
    /**
     * Natural heights recorded in attachToWindow. hideView collapses these rows to zero and
     * empties them, so handleRefreshProduct uses these values to expand them back.
     */
    int attributeSizeHeight, attributeColorFlavorHeight, tvSellerHeight = 0;

    /**
     * Set at the start of detachFromWindow so that touches during the 200 ms fade do not start a
     * second detach.
     */
    private boolean isDetached = false;

    AddToCartPresenter mPresenter;

    NotifyMePresenter mNotifyMePresenter;

    AddToWishlistPresenter mWishListPresenter;

    /**
     * Set by getProductDetailBackground. While it is set, handleRefreshProduct and showError
     * report to mLoadProductBackgroundListener instead of redrawing or closing the overlay.
     */
    private boolean mLoadProdBackground;

    OnActionInBackgroundListener mActionInBackgroundListener;

    OnLoadProductBackgroundListener mLoadProductBackgroundListener;

    /**
     * Reused buffer for getLocationInWindow. Index 1 holds the top y of mainContainer, which
     * onTouchEvent compares against.
     */
    int[] containerPos = new int[2];

    /**
     * Inflates the layout into this view and binds its children. The AttributesManager must exist
     * before init, because init's fillAttributes fills rows through it.
     */
    public AddToCartOverlay(Context context, Product product) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_addtocart_overlay, this);
        mainContainer = (LinearLayout) findViewById(R.id.options_container);
        attributesSizeContainer = (LinearLayout) findViewById(R.id.product_attributes_size_container_float);
        attributesColorFlavorContainer = (LinearLayout) findViewById(R.id.product_attributes_color_container_float);
        errorContainer = (LinearLayout) findViewById(R.id.add_to_cart_error_container);
        errorMessage = (CustomFontTextView) findViewById(R.id.add_to_cart_error_message);
        tvSeller = (SellerTextView) findViewById(R.id.product_overlay_seller);
        buyButtonLayout = (BuyButtonLayout) findViewById(R.id.llProductBuyFloat);
        attributesManager = new AttributesManager();
        // getInstance returns the most recently constructed overlay until it leaves its window.
        // The static dialog callbacks close it through this reference.
        sInstance = this;
        // Runs last because init reads every field looked up above.
        init(context, product);
    }

    static AddToCartOverlay sInstance;

    public static AddToCartOverlay getInstance() {
        return sInstance;
    }

    /**
     * Takes the static slot only when it is empty, so it does not replace an overlay that
     * registered itself more recently.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sInstance == null) {
            sInstance = this;
        }
    }

    /**
     * Clears the static slot only if it still points at this overlay, leaving a newer overlay's
     * registration in place.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    /**
     * Resets both background flags and creates fresh presenters that call back into this view. The
     * context is cast to Activity, so any other Context type throws ClassCastException.
     */
    public void init(Context context, Product product) {
        setBackgroundColor(ContextCompat.getColor(getContext(), OVERLAY_COLOR));
        addToCartInBackground = false;
        mLoadProdBackground = false;
        mPresenter = new AddToCartPresenter(this, new AddToCartRepository());
        mWishListPresenter = new AddToWishlistPresenter(this, new AddToWishlistRepository());
        mNotifyMePresenter = new NotifyMePresenter(this, new NotifyMeRepository());

        // Starts invisible so that the slideUp posted by attachToWindow can reveal it with its
        // animation.
        mainContainer.setVisibility(View.INVISIBLE);

        mActivity = (Activity) context;
        mRootView = (ViewGroup) mActivity.findViewById(android.R.id.content);

        mProduct = product;

        // There are three outcomes. If the item is available and every attribute is chosen, the
        // product is added and tracked. If it is available but a choice is missing, an error
        // banner is shown. If it is unavailable, the notify-me dialog opens.
        buyButtonLayout.setOnBuyClickListener(new BuyButtonLayout.OnBuyClickListener() {
            @Override
            public void onClick(ProgressButton v, boolean isAvailable) {
                if (isAvailable) {
                    if (attributesManager.hasAttributesSelected()) {
                        mPresenter.addToCart(mProduct,
                                attributesManager.getSelectedAttributes());

                        AttributeItem size = attributesManager.getSelectedAttributes().get(Attribute.TYPE_SIZE);
                        AttributeItem color = attributesManager.getSelectedAttributes().get(Attribute.TYPE_COLOR);
                        AttributeItem flavor = attributesManager.getSelectedAttributes().get(Attribute.TYPE_FLAVOR);
                        AttributeItem volume = attributesManager.getSelectedAttributes().get(Attribute.TYPE_VOLUME);

                        // Size is preferred over volume and color over flavor, with an empty
                        // string when neither is set. For example, with size "M" and flavor "Mint"
                        // chosen, the call gets "M" and "Mint".
                        GTMEvents.pushAddCart(getContext(),
                                mProduct,
                                size != null ? size.getLabel() : volume != null ? volume.getLabel() : "",
                                color != null ? color.getLabel() : flavor != null ? flavor.getLabel() : "", 1);
                        sendEventToGA("LongPress_Comprar", mProduct.getSku());
                    } else {
                        sendEventToGA("LongPress_Aviso", mProduct.getSku() + "_Aviso");
                        // Defaults to the size message and switches to the volume message whenever
                        // the product has a volume list, even if a size list also exists.
                        int message = R.string.product_attribute_invalid_size;
                        if (attributesManager.getAllAttributes(Attribute.TYPE_VOLUME) != null) {
                            message = R.string.product_attribute_invalid_volume;
                        }
                        errorMessage.setText(message);
                        // The check stops repeated taps from restarting the banner while it is
                        // shown. It slides in at once, and the slide-down 2000 ms later sets it
                        // GONE when its animation ends.
                        if (errorContainer.getVisibility() != View.VISIBLE) {
                            slideUp(errorContainer, 0);
                            slideDown(errorContainer, 2000);
                        }
                    }
                } else {
                    showNotifyMeDialog();
                }
            }
        });

        fillAttributes();

        fillPrice();

        fillSeller();

        // The overlay must hold focus, or the key listener below never receives the back key.
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP closes the overlay once per press. Returning true keeps
                // the back key from also reaching the activity.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                        (event.getAction() == KeyEvent.ACTION_UP)) {
                    detachFromWindow();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Tracks the tap and then hands the notify-me form to the buy button layout. Submitting goes
     * to the notify-me presenter, whose reply arrives in handleNotifyMeResponse or
     * showNotifyMeError.
     */
    private void showNotifyMeDialog() {
        sendEventToGA("LongPress_AviseMe", mProduct.getSku() + "_bt_AviseMe");
        buyButtonLayout.showNotifyMeDialog(attributesManager, new
                BuyButtonLayout.OnNotifyMeListener() {
                    @Override
                    public void onNotifyMe(String name, String email, Product product) {
                        mNotifyMePresenter.notifyMe(name, email, product);
                        sendEventToGA("LongPress_AviseMe", mProduct.getSku() + "_Sucesso");
                    }

                    @Override
                    public void onCancel() {
                        sendEventToGA("LongPress_AviseMe", mProduct.getSku() + "_Cancelou");
                        // Cancelling stops the spinner and, for a background caller, reports
                        // failure with a null message.
                        buyButtonLayout.hideProgress();
                        if (mActionInBackgroundListener != null) {
                            mActionInBackgroundListener.onError(null);
                        }
                    }
                });
    }

    /**
     * Call this once after construction to show the overlay. It also drops any listeners left from
     * earlier background calls, so later presenter results fall back to the on-screen paths.
     */
    public void attachToWindow() {

        List<AttributeItem> allSizes = attributesManager.getAllAttributes(Attribute.TYPE_SIZE);
        List<AttributeItem> allVolumes = attributesManager.getAllAttributes(Attribute.TYPE_VOLUME);
        List<AttributeItem> allFlavors = attributesManager.getAllAttributes(Attribute.TYPE_FLAVOR);
        List<AttributeItem> allColors = attributesManager.getAllAttributes(Attribute.TYPE_COLOR);

        mRootView.addView(this);

        isDetached = false;
        mActionInBackgroundListener = null;
        mLoadProductBackgroundListener = null;
        // Re-evaluate the buy button state from the current selection

        if (attributesManager.getSelectedAttribute(Attribute.TYPE_COLOR) != null) {
            // Checked in order: a selected color, then flavor, then volume, each by its own
            // availability. Next come all sizes, then all volumes, by whether any item in the list
            // is available. If none of these applies, the button keeps its current state.
            toggleBuyButton(attributesManager.getSelectedAttribute(Attribute.TYPE_COLOR).isAvailable());
        } else if (attributesManager.getSelectedAttribute(Attribute.TYPE_FLAVOR) != null) {
            toggleBuyButton(attributesManager.getSelectedAttribute(Attribute.TYPE_FLAVOR).isAvailable());
        } else if (attributesManager.getSelectedAttribute(Attribute.TYPE_VOLUME) != null) {
            toggleBuyButton(attributesManager.getSelectedAttribute(Attribute.TYPE_VOLUME).isAvailable());
        } else if (allSizes != null) {
            toggleBuyButton(attributesManager.verifyAttributesItemsAvailable(allSizes));
        } else if (allVolumes != null) {
            toggleBuyButton(attributesManager.verifyAttributesItemsAvailable(allVolumes));
        }

        // A row with one option or none offers no choice, so it is hidden. The test uses OR, so a
        // single size hides the row even if a volume list also exists.
        if ((allSizes != null && allSizes.size() <= 1) || (allVolumes != null && allVolumes.size() <= 1)) {
            attributesSizeContainer.setVisibility(View.GONE);
        }
        if ((allFlavors != null && allFlavors.size() <= 1) || (allColors != null && allColors.size() <= 1)) {
            attributesColorFlavorContainer.setVisibility(View.GONE);
        }

        slideUp(mainContainer, 0);

        // measure(0, 0) passes UNSPECIFIED specs, which gives each view's natural height. This
        // runs before the posted slideUp makes the container visible.
        attributesSizeContainer.measure(0, 0);
        attributeSizeHeight = attributesSizeContainer.getMeasuredHeight();
        attributesColorFlavorContainer.measure(0, 0);
        attributeColorFlavorHeight = attributesColorFlavorContainer.getMeasuredHeight();
        tvSeller.measure(0, 0);
        tvSellerHeight = tvSeller.getMeasuredHeight();

        mainContainer.getLocationInWindow(containerPos);
        Utils.updateProductOrder(getContext(), mProduct.getSkuId());
    }

    public void detachFromWindow() {
        isDetached = true;
        AnimationUtils.alphaOut(this, 200, null);

        AnimationUtils.alphaOut(mainContainer, 200, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                mainContainer.setVisibility(GONE);
                mRootView.removeView(AddToCartOverlay.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
    }

    /**
     * Any touch above the top of the container closes the overlay. Returning true always consumes
     * the event, so views underneath get no touches while the overlay is present.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mainContainer.getLocationInWindow(containerPos);

        if (event.getY() < containerPos[1] && !isDetached) {
            detachFromWindow();
        }
        return true;
    }

    /**
     * Rebuilds both rows from mProduct after clearing the manager. Color is used, or flavor when
     * color adds no children. Size is used, or volume when size adds none. The divider is shown
     * only when the color/flavor row got children.
     */
    protected void fillAttributes() {

        // Attribute types: 1 color, 2 size, 3 flavor, 5 volume
        AttributeSelectorView.AttributeSelectedListener listener = new
                AttributeSelectorView.AttributeSelectedListener() {
                    @Override
                    public void onAttributeSelected(Attribute attribute, AttributeItem item) {
                        // For example, SKU "ABC" with item label "P" gives the tracking label
                        // "ABC_P".
                        String selectGA = mProduct.getSku() + "_" + item.getLabel();
                        switch (attribute.getType()) {
                            case Attribute.TYPE_COLOR:
                            case Attribute.TYPE_FLAVOR:
                                toggleBuyButton(item.isAvailable());
                                reloadProduct();
                                sendEventToGA("LongPress_Selecionar_Cor", selectGA);
                                break;
                            case Attribute.TYPE_SIZE:
                            case Attribute.TYPE_VOLUME:
                                toggleBuyButton(item.isAvailable());
                                // For example, base SKU "ABC" with label "M" passes "ABC-M". The
                                // call is skipped when the base SKU is null or empty.
                                if (!Utils.isNullOrEmpty(mProduct.getBaseSku())) {
                                    Utils.updateProductOrder(getContext(), mProduct.getBaseSku() + "-" + item.getLabel());
                                }
                                reloadProduct();
                                sendEventToGA("LongPress_Selecionar_Tamanho", selectGA);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onAttributePreSelected(Attribute attribute, AttributeItem item) {
                        toggleBuyButton(item.isAvailable());
                    }

                };

        attributesManager.reset();
        attributesManager.fill(attributesColorFlavorContainer,
                1,
                mProduct,
                listener);
        if (attributesColorFlavorContainer.getChildCount() == 0) {
            attributesManager.fill(attributesColorFlavorContainer,
                    3,
                    mProduct,
                    listener);
        }
        attributesManager.fill(attributesSizeContainer,
                2,
                mProduct,
                listener);

        if (attributesSizeContainer.getChildCount() == 0) {
            attributesManager.fill(attributesSizeContainer,
                    5,
                    mProduct,
                    listener);
        }

        if (attributesColorFlavorContainer.getChildCount() > 0) {
            findViewById(R.id.line_below_overlay_color).setVisibility(View.VISIBLE);
        }
    }

    private void toggleBuyButton(boolean available) {
        buyButtonLayout.toggleButton(available);
    }

    /**
     * Collapses the rows in steps, each taking 300 ms: size at 0 ms, color/flavor at 100 ms (only
     * when it has more than one option) and seller at 200 ms. The collapses end at 300, 400 and
     * 500 ms, and at 500 ms the product is requested. The reply comes back in
     * handleRefreshProduct, which refills and re-expands the rows.
     */
    private void reloadProduct() {

        hideView(attributesSizeContainer);

        if ((attributesManager.getAllAttributes(Attribute.TYPE_COLOR) != null
                && attributesManager.getAllAttributes(Attribute.TYPE_COLOR).size() > 1) ||
                (attributesManager.getAllAttributes(Attribute.TYPE_FLAVOR) != null
                        && attributesManager.getAllAttributes(Attribute.TYPE_FLAVOR).size() > 1)
                ) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideView(attributesColorFlavorContainer);
                }
            }, 100);
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView(tvSeller);
            }
        }, 200);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                AttributeItem color = attributesManager.getSelectedAttribute(Attribute.TYPE_COLOR);
                AttributeItem flavor = attributesManager.getSelectedAttribute(Attribute.TYPE_FLAVOR);
                AttributeItem size = attributesManager.getSelectedAttribute(Attribute.TYPE_SIZE);
                AttributeItem volume = attributesManager.getSelectedAttribute(Attribute.TYPE_VOLUME);

                // Unselected attributes are sent as empty strings.
                mPresenter.loadMiniPdp(mProduct,
                        color != null ? color.getValue() : "",
                        flavor != null ? flavor.getValue() : "",
                        size != null ? size.getValue() : "",
                        volume != null ? volume.getValue() : "");
            }
        }, 500);
    }

    /**
     * Visibility is set inside the posted runnable, so the view appears exactly when the animation
     * starts, after delay milliseconds.
     */
    protected void slideUp(final View v, int delay) {

        final Animation animSlideUp = android.view.animation.AnimationUtils.loadAnimation(mActivity, R.anim.view_slide_up);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.VISIBLE);
                v.startAnimation(animSlideUp);
            }
        }, delay);

    }

    /**
     * The view only becomes GONE when the animation ends. Until then it stays visible while it
     * slides out.
     */
    protected void slideDown(final View v, int delay) {

        final Animation animSlideDown = android.view.animation.AnimationUtils.loadAnimation(mActivity, R.anim.view_slide_down);
        animSlideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.startAnimation(animSlideDown);
            }
        }, delay);
    }

    /**
     * Measures the view's current natural height and collapses it from there over 300 ms. On the
     * final frame, LinearLayout targets lose all their children. That is why fillAttributes
     * refills the rows and showView relies on the stored heights.
     */
    private void hideView(final View targetToHide) {
        targetToHide.measure(0, 0);
        int height = targetToHide.getMeasuredHeight();
        AnimationUtils.expandCollapse(targetToHide, height, false, 300, new AnimationUtils.AnimationInterceptor() {
            @Override
            public void intercept(float interpolatedTime) {
                if (interpolatedTime == 1 && targetToHide instanceof LinearLayout) {
                    ((LinearLayout) targetToHide).removeAllViews();
                }
            }
        });
    }

    /**
     * Expands the view to the given height over 300 ms. Callers pass the heights recorded in
     * attachToWindow.
     */
    private void showView(final View view, int height) {
        AnimationUtils.expandCollapse(view, height, true, 300, null);
    }

    private void fillPrice() {
        buyButtonLayout.fillPrice(mProduct);
    }

    /**
     * A null seller leaves the seller view with whatever visibility the layout gave it.
     */
    private void fillSeller() {
        if (mProduct.getSeller() != null) {
            tvSeller.setSeller(mProduct.getSeller(), mProduct.getSku());
            tvSeller.setVisibility(View.VISIBLE);
        }
    }

    //API contracts implementation
    @Override
    public void showUnavailable(Product tempProduct) {
        // runOnUiThread runs the block right away on the UI thread and otherwise posts it, so
        // presenter callbacks may arrive on any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buyButtonLayout.toggleButton(false);
            }
        });

    }

    /**
     * Asks the host activity, which must be a BaseActivity, to refresh its cart. The background
     * flag is cleared later by the dialog callbacks or by showError, not here.
     */
    @Override
    public void addToCartSuccess() {
        ((BaseActivity) mActivity).requestCart();
        if (addToCartInBackground && mActionInBackgroundListener != null) {
            mActionInBackgroundListener.onSuccess();
        }
    }

    @Override
    public void trackWishListEvent(Product product) {
        // Uses the full screen name when the simple one is null.
        String screenName = ((BaseActivity) getContext()).simpleScreenName();
        if (screenName == null) {
            screenName = ((BaseActivity) getContext()).screenName();
        }

        GTMEvents.pushEventGA(((BaseActivity) getContext()).getCustomApplication(),
                screenName, "Favoritar",
                "Adicionou_aos_Favoritos", 1, false);
        FacebookLogger.fbAddToWishList(product, ((BaseActivity) getContext()).getCustomApplication());
    }

    @Override
    public void addToWishListSuccess() {
        // Wishlist results only reach a background listener. With none set, nothing happens.
        if (mActionInBackgroundListener != null) {
            mActionInBackgroundListener.onSuccess();
        }
    }

    @Override
    public void addToWishListError(String error) {
        if (mActionInBackgroundListener != null) {
            mActionInBackgroundListener.onError(error);
        }
    }

    @Override
    public void goToLogin(Product product) {
    }

    /**
     * Clears the flag right away, possibly before the posted dialog appears.
     */
    @Override
    public void showGoToCartDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGoToCartDialog((BaseActivity) mActivity);
            }
        });

        addToCartInBackground = false;
    }

    @Override
    public void showPromotionStampDialog(final Product lastAdded, final StampPromotion promotion) {
        addToCartInBackground = false;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String skuGa = lastAdded.getSku() + "_";

                buyButtonLayout.showPromoStampDialog((BaseActivity) mActivity, lastAdded,
                        promotion, new BuyButtonLayout.OnPromotionStampListener() {
                            @Override
                            public void onAddMore() {
                                GTMEvents.pushEventGA(getContext(),
                                        ((BaseActivity) getContext()).simpleScreenName(),
                                        "LongPress_Oferta", skuGa + "Adicionar_Mais_Produtos", 1, false);
                            }

                            @Override
                            public void onGoToCart() {
                                GTMEvents.pushEventGA(getContext(),
                                        ((BaseActivity) getContext()).simpleScreenName(),
                                        "LongPress_Oferta", skuGa + "Ir_Carrinho", 1, false);
                            }

                            @Override
                            public void onKeepHere() {
                                GTMEvents.pushEventGA(getContext(),
                                        ((BaseActivity) getContext()).simpleScreenName(),
                                        "LongPress_Oferta", skuGa + "Continuar_Pagina", 1, false);
                            }
                        });

                if (AddToCartOverlay.getInstance() != null) {
                    AddToCartOverlay.getInstance().detachFromWindow();
                }
            }
        });

    }

    @Override
    public void showError(String message) {

        if (addToCartInBackground && mActionInBackgroundListener != null) {
            mActionInBackgroundListener.onError(message);
        }

        if (mLoadProdBackground && mLoadProductBackgroundListener != null) {
            mLoadProductBackgroundListener.onError(message);
        }

        if (!mLoadProdBackground && !addToCartInBackground) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mActivity).showErrorDialog(R.string.unexpected_error,
                            R.string.ok);
                    detachFromWindow();
                }
            });
        }

        mLoadProdBackground = false;
        addToCartInBackground = false;
    }

    @Override
    public void handleRefreshProduct(ProductDetailValue value) {
        mProduct = value;

        if (mLoadProdBackground && mLoadProductBackgroundListener != null) {
            mLoadProdBackground = false;
            mLoadProductBackgroundListener.onSuccess(value);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.updateProductOrder(getContext(), mProduct.getSkuId());

                    fillAttributes();
                    fillPrice();

                    List<AttributeItem> allSizes = attributesManager.getAllAttributes(Attribute.TYPE_SIZE);
                    List<AttributeItem> allFlavors = attributesManager.getAllAttributes(Attribute.TYPE_FLAVOR);
                    List<AttributeItem> allColors = attributesManager.getAllAttributes(Attribute.TYPE_COLOR);
                    List<AttributeItem> allVolumes = attributesManager.getAllAttributes(Attribute.TYPE_VOLUME);

                    // The size row reopens when sizes or volumes offer more than one option, and
                    // the color/flavor row follows 100 ms later if it also has choices. With only
                    // color/flavor choices, that row alone reopens and the size row is set GONE.
                    if ((allSizes != null && allSizes.size() > 1)
                            || (allVolumes != null && allVolumes.size() > 1)) {
                        showView(attributesSizeContainer, attributeSizeHeight);
                        if ((allFlavors != null && allFlavors.size() > 1) || (allColors != null && allColors.size() > 1)) {
                            attributesSizeContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showView(attributesColorFlavorContainer, attributeColorFlavorHeight);
                                }
                            }, 100);
                        }
                    } else if ((allFlavors != null && allFlavors.size() > 1) || (allColors != null && allColors.size() > 1)) {
                        showView(attributesColorFlavorContainer, attributeColorFlavorHeight);
                        attributesSizeContainer.setVisibility(View.GONE);
                    }
                    if (mProduct.getSeller() != null) {
                        tvSeller.setSeller(mProduct.getSeller(), mProduct.getSku());
                        showView(tvSeller, tvSellerHeight);
                    }
                }
            });
        }
    }

    @Override
    public void showLoading() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buyButtonLayout.showProgress();
            }
        });
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buyButtonLayout.hideProgress();
            }
        });
    }

    /**
     * Shows the server's message as a toast. A background caller is told of the success. Otherwise
     * the overlay closes.
     */
    @Override
    public void handleNotifyMeResponse(final String value) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buyButtonLayout.hideProgress();
                Toast.makeText(mActivity, value, Toast.LENGTH_SHORT).show();
                if (mActionInBackgroundListener != null) {
                    mActionInBackgroundListener.onSuccess();
                } else {
                    detachFromWindow();
                }
            }
        });
    }

    @Override
    public void showNotifyMeError() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buyButtonLayout.hideProgress();
                if (mActionInBackgroundListener != null) {
                    mActionInBackgroundListener.onError(null);
                }

                new GenericDialog.Builder()
                        .setTitle(mActivity.getString(R.string.warning))
                        .setDescription(mActivity.getString(R.string.nofity_me_name_serice_error))
                        .setPositiveText(mActivity.getString(R.string.ok))
                        .build()
                        .show(((BaseActivity) mActivity));

            }

        });
    }


    /**
     * Every overlay event is sent with the host's simple screen name and a value of 1.
     */
    void sendEventToGA(String action, String label) {
        GTMEvents.pushEventGA(getContext(),
                ((BaseActivity) mActivity).simpleScreenName(),
                action,
                label,
                1, false);
    }

    /**
     * Static, so it can be used without an overlay instance. Both buttons close whatever overlay
     * is registered in sInstance. The open button starts CartActivity with request code 3. If
     * building or showing the dialog throws, a toast with the same text is shown instead.
     */
    public static void showGoToCartDialog(final BaseActivity mActivity) {
        try {
            new GenericDialog.Builder().setDescription(mActivity.getString(R.string.cart_product_added))
                    .setPositiveDrawableId(R.drawable.rippable_button_checkout_bg)
                    .setPositiveText(mActivity.getString(R.string.cart_open),
                            new GenericDialog.OnClickListener() {
                                @Override
                                public void onClick(GenericDialog dialog, Button v) {
                                    Intent intent = new Intent(mActivity, CartActivity.class);
                                    mActivity.startActivityForResult(intent, 3);
                                    if (AddToCartOverlay.getInstance() != null) {
                                        AddToCartOverlay.getInstance().detachFromWindow();
                                    }
                                    dialog.dismiss();
                                }
                            }

                    )
                    .setNegativeText(mActivity.getString(R.string.cart_back),
                            new GenericDialog.OnClickListener() {
                                @Override
                                public void onClick(GenericDialog dialog, Button v) {
                                    dialog.dismiss();
                                    if (AddToCartOverlay.getInstance() != null) {
                                        AddToCartOverlay.getInstance().detachFromWindow();
                                    }
                                }
                            }

                    )
                    .build()
                    .show(mActivity);
        } catch (Exception e) {
            Toast.makeText(mActivity, mActivity.getString(R.string.cart_product_added), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the current selection as it is. Unlike the buy button path, it does not require every
     * attribute to be chosen. The result arrives via addToCartSuccess or showError.
     */
    public void addToCartInBackground(OnActionInBackgroundListener listener) {
        Utils.updateProductOrder(getContext(), mProduct.getSkuId());
        mActionInBackgroundListener = listener;
        addToCartInBackground = true;
        mPresenter.addToCart(mProduct, attributesManager.getSelectedAttributes());
    }

    /**
     * No flag is set here. Wishlist results reach the listener through addToWishListSuccess or
     * addToWishListError.
     */
    public void addToWishListInBackground(OnActionInBackgroundListener listener) {
        mActionInBackgroundListener = listener;
        mWishListPresenter.addToWishList(mProduct);
    }

    /**
     * Clears the dim tint before opening the notify-me dialog. Cancel, success and error are then
     * reported to the listener.
     */
    public void notifyMeBackground(OnActionInBackgroundListener listener) {
        Utils.updateProductOrder(getContext(), mProduct.getSkuId());
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        mActionInBackgroundListener = listener;
        showNotifyMeDialog();
    }

    /**
     * Requests the product with no attribute values. With the flag set, handleRefreshProduct
     * returns the result to the listener instead of redrawing the overlay.
     */
    public void getProductDetailBackground(Product product, OnLoadProductBackgroundListener listener) {
        mLoadProductBackgroundListener = listener;
        mLoadProdBackground = true;
        mPresenter.loadMiniPdp(product,
                "",
                "",
                "",
                ""
        );
    }

    /**
     * Returns true as soon as any attribute has a number of items other than one. For example,
     * sizes [P, M] with a single color gives true. If every attribute has exactly one item, or
     * there are no attributes, it returns false.
     */
    public boolean shouldShowOverlay() {
        boolean show = true;
        for (Attribute attribute : mProduct.getAttributes()) {
            if (attribute.getItems().size() != 1) {
                return show;
            }
        }
        return false;
    }

    /**
     * Callback for background cart, wishlist and notify-me actions. onError may receive null when
     * there is no message, such as after a cancel or a notify-me failure.
     */
    public interface OnActionInBackgroundListener {
        public void onSuccess();

        public void onError(String message);
    }

    public interface OnLoadProductBackgroundListener {
        public void onSuccess(ProductDetailValue productDetailValue);

        public void onError(String message);
    }

    /**
     * Rebuilds only the attribute rows. Price and seller keep their earlier values.
     */
    public void setProduct(Product product) {
        mProduct = product;
        fillAttributes();
    }
}
