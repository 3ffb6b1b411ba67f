/*
 * Drives the product detail screen, an activity that acts as the view for a ProductDetailPresenter
 * and a NotifyMePresenter. init reads the launch extras, binds every block of the layout and asks
 * the presenter to load the product; the presenter then calls back through the view methods, most
 * of which post their work with runOnUiThread so they can be called from any thread. The shared
 * field product holds the current ProductDetailValue and is replaced on each response, while
 * mAttributesManager holds the selected size, colour, flavour or volume that buy, one-click and
 * reload calls pass back to the presenter. Scrolling fades the toolbar and header in and out using
 * a height measured on each layout pass, and tracking events read rating and attribute labels
 * cached in the gtm fields.
 */
package br.com.telvania.pdp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.adapter.ProductImagePageAdapter;
import br.com.telvania.addtocart.AttributesManager;
import br.com.telvania.addtocart.BuyButtonLayout;
import br.com.telvania.addtocart.ProgressButton;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Characteristic;
import br.com.telvania.api.model.product.Gallery;
import br.com.telvania.api.model.product.GtmData;
import br.com.telvania.api.model.product.Price;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.ProductDetailResponse;
import br.com.telvania.api.model.product.ProductDetailValue;
import br.com.telvania.api.model.product.Review;
import br.com.telvania.api.model.product.RollupTags;
import br.com.telvania.api.model.product.Seller;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.api.model.stampspromo.StampPromotion;
import br.com.telvania.api.model.user.User;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.notifyme.NotifyMeContract;
import br.com.telvania.notifyme.NotifyMePresenter;
import br.com.telvania.notifyme.NotifyMeRepository;
import br.com.telvania.productGrid.ProductGridPresenter;
import br.com.telvania.reviewDetails.ReviewDetailsActivity;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.FacebookLogger;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivitySearch;
import br.com.telvania.ui.activity.CheckoutAddressActivity;
import br.com.telvania.ui.activity.VisitorActivity;
import br.com.telvania.ui.view.AttributeSelectorView;
import br.com.telvania.ui.view.BogoView;
import br.com.telvania.ui.view.CharacteristicItemView;
import br.com.telvania.ui.view.CountdownView;
import br.com.telvania.ui.view.HelpfulReviewView;
import br.com.telvania.ui.view.MultiplusPointView;
import br.com.telvania.ui.view.RatingBarsBoxView;
import br.com.telvania.ui.view.RecommendationItemView;
import br.com.telvania.ui.view.ReviewProgressBarView;
import br.com.telvania.ui.view.ReviewTagButtonView;
import br.com.telvania.ui.view.SellerTextView;
import br.com.telvania.ui.view.longpress.LongPressWrapper;
import br.com.telvania.utils.AnimationUtils;
import br.com.telvania.utils.ChangeTheme;
import br.com.telvania.utils.FirebaseManager;
import br.com.telvania.utils.TextViewResizable;
import br.com.telvania.utils.Utils;
import br.com.telvania.wishlist.AddToWishListHelper;

import com.crashlytics.android.Crashlytics;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductActivity extends BaseActivitySearch implements ObservableScrollViewCallbacks, View.OnClickListener, ProductDetailContract.View, NotifyMeContract.View {
    public static final String LOG_TAG = ProductActivity.class.getSimpleName();

    /**
     * Intent and bundle keys; init reads the name, serialized Product and deep link URL from the
     * launching intent's extras under the last three.
     */
    public static final String BUNDLE_PRODUCT_KEY = "br.com.telvania.pdp.BUNDLE_PRODUCT_KEY";

    public final static String PRODUCT_NAME_STRING_EXTRA = "productNameString";
    public final static String PRODUCT_EXTRA = "productExtra";
    public final static String DEEP_LINK_URL_EXTRA = "deepLinkUrl";

    /**
     * Theme resource id passed in the "themeDynamicHome" extra; 0 (the default when the extra is
     * absent) means the activity keeps its manifest theme.
     */
    private int mThemeDynamicHome;

    private ProductDetailPresenter mPresenter;
    private NotifyMePresenter mNotifyMePresenter;

    private ObservableScrollView productScroll;

    /**
     * Created with the activity so setupActionBar can register it on the layout observer and
     * onScrollChanged can read the height and colour it measures.
     */
    private AnimationAlphaListener animationAlphaListener = new AnimationAlphaListener();

    private ImageView productImage;
    private ViewPager productImagePager;
    private CirclePageIndicator productImageIndicator;
    private RelativeLayout productImageContainer;

    // first block
    private TextView productName;
    private TextView productRatingTotal;
    private RatingBar productRating;
    private RatingBarsBoxView mRatingBarBox;
    private LinearLayout mRatingContainer;
    private HelpfulReviewView mHelpfulReviewView;
    private ReviewTagButtonView mTagsButtons;
    private SellerTextView soldByText;
    private BuyButtonLayout mBuyButton;

    // second block
    private BogoView mBogoView;
    private TextView productSkuTitle;
    private TextView productSku;
    /**
     * Exactly two stamp views, filled in init; showStamp indexes this array directly, so stamp
     * positions must be 0 or 1.
     */
    private TextView productStamp[] = new TextView[2];
    private RelativeLayout productStampsContainer;
    private RelativeLayout nCardContainer;
    private RelativeLayout mContainerReview;
    private TextView mNcardInstallments;
    private FrameLayout buyWithClickContainer;
    private FrameLayout productShareContainer;
    private FrameLayout addToWishListContainer;
    private MultiplusPointView mMultiplusView;
    private CountdownView promoCountdown;
    private View lineBelowMultiplus;
    private LinearLayout mToolbarLayout;

    // third block
    private LinearLayout attributesSizeContainer;
    private LinearLayout attributesColorContainer;

    // 4th block
    private TextView productShippingMessage;

    // 5th block
    private TextView btnMoreDetails;
    private TextView productDescription;
    private TextView productDescriptionLabel;
    private LinearLayout containerMoreDetails;

    private LinearLayout recommendationsList;
    //toolbar components
    private View toolbar;
    private View toolbarShadow;
    private View viewFourgStatusLayout;
    private TextView tvFourgStatusMessage;
    private TextView tvFourgStatusMessagePrefix;
    private View fakeStatusBar;
    private View productImageContainerViewBehind;
    private LinearLayout productNameRatingContainer;
    private View viewOps;
    private Window window;
    // Handling operations
    private boolean isFirstTimeHere = true;

    private String productNameString;
    private String deepLinkUrl;
    private Product productExtra;
    /**
     * The product currently shown; starts as a wrapper of the Product extra, when there is one,
     * and is replaced by handleProductResponse and handleRefreshProduct.
     */
    private ProductDetailValue product;
    private GoogleApiClient mClient;

    /**
     * Set from attribute availability and by showUnavailable; passed to the presenter on one-click
     * buy.
     */
    private boolean productUnavailable;
    /**
     * Cleared after the first loading dialog so a later init call does not show it again.
     */
    private boolean showLoading = true;

    /**
     * Customer parsed once from shared preferences in init and used by the tracking calls;
     * setUserSharedPreferencesManager writes the preferences but does not refresh this field.
     */
    private User user;

    private ProductGridPresenter mProductGridPresenter;

    private AttributesManager mAttributesManager;

    private ReviewProgressBarView reviewProgressBarView;

    /**
     * Cached while the "added to cart" dialog is open, so a second showGoToCartDialog call shows
     * nothing; both dialog buttons set it back to null.
     */
    private GenericDialog.Builder mAddCartSuccessDialog;
    private GenericDialog mMaterialDialog;

    /**
     * Labels and rating values cached for pushEcomProductDetail; fillAttributes resets the rating
     * pair to null, so showRating or showAtgStars must run after it for the event to carry them.
     */
    private String gtmColorOrFlavor;
    private String gtmSizeOrVolume;
    private String gtmDetailRating;
    private String gtmNumReviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be applied before setContentView inflates the layout, otherwise the
        // inflated views keep the previous theme's attributes.
        mThemeDynamicHome = getIntent().getIntExtra("themeDynamicHome", 0);
        if(mThemeDynamicHome > 0){
            setTheme(mThemeDynamicHome);
        }

        setContentView(R.layout.activity_product);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // Fade animations replace the default slide; onBackPressed and onOptionsItemSelected apply
        // the same pair on the way out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Client used only for App Indexing; setGoogleIndexProduct connects it and onStop
        // disconnects it.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();

        // tornar a status bar transparente
        if (Build.VERSION.SDK_INT >= 21) {
            window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        // The launching intent must carry an extras bundle; getExtras returns null without one and
        // these calls would throw. Each single extra may still be missing, and the Product extra
        // is optional.
        productNameString = getIntent().getExtras().getString(PRODUCT_NAME_STRING_EXTRA);
        deepLinkUrl = getIntent().getExtras().getString(DEEP_LINK_URL_EXTRA);
        productExtra = (Product) getIntent().getExtras().getSerializable(PRODUCT_EXTRA);
        // Wrapping the Product extra lets the buy button, share and wish list work with basic data
        // before the full detail response arrives.
        if (productExtra != null) {
            product = new ProductDetailValue(productExtra);
        }

        View btnTryAgain = findViewById(R.id.empty_view_action);
        viewOps = findViewById(R.id.view_ops);

        toolbar = findViewById(R.id.action_bar);
        toolbarShadow = findViewById(R.id.toolbar_shadow);
        viewFourgStatusLayout = findViewById(R.id.viewFourgStatusLayout);
        lineBelowMultiplus = findViewById(R.id.line_below_multiplus);
        fakeStatusBar = findViewById(R.id.fake_status_bar);
        productImageContainerViewBehind = findViewById(R.id.product_image_container_view_behind);

        productScroll = (ObservableScrollView) findViewById(R.id.product_scroll);

        // product block 1
        productName = (TextView) findViewById(R.id.product_name);
        productDescription = (TextView) findViewById(R.id.product_description);
        productDescriptionLabel = (TextView) findViewById(R.id.product_description_label);
        productSkuTitle = (TextView) findViewById(R.id.product_sku_title);
        productSku = (TextView) findViewById(R.id.product_sku);
        btnMoreDetails = (TextView) findViewById(R.id.product_more_details);
        productShippingMessage = (TextView) findViewById(R.id.product_shipping_message);
        tvFourgStatusMessage = (TextView) findViewById(R.id.tvFourgStatusMessage);
        tvFourgStatusMessagePrefix = (TextView) findViewById(R.id.tvFourgStatusMessagePrefix);
        productRatingTotal = (TextView) findViewById(R.id.product_rating_total);
        soldByText = (SellerTextView) findViewById(R.id.product_sold_by);
        productImage = (ImageView) findViewById(R.id.product_image);
        productImagePager = (ViewPager) findViewById(R.id.product_image_pager);
        productImageIndicator = (CirclePageIndicator) findViewById(R.id.product_image_pager_indicator);

        containerMoreDetails = (LinearLayout) findViewById(R.id.product_characteristics);
        attributesSizeContainer = (LinearLayout) findViewById(R.id.product_attributes_size_container);
        attributesColorContainer = (LinearLayout) findViewById(R.id.product_attributes_color_container);
        recommendationsList = (LinearLayout) findViewById(R.id.recommendations_product_list);
        productNameRatingContainer = (LinearLayout) findViewById(R.id.product_name_rating_container);
        mRatingContainer = (LinearLayout) findViewById(R.id.product_rating_container);
        mToolbarLayout = (LinearLayout) findViewById(R.id.toolbarLayout);
        buyWithClickContainer = (FrameLayout) findViewById(R.id.buy_with_1_click_container);
        productShareContainer = (FrameLayout) findViewById(R.id.product_share_container);
        addToWishListContainer = (FrameLayout) findViewById(R.id.added_to_wish_list_container);
        mBuyButton = (BuyButtonLayout) findViewById(R.id.llProductBuyButton);
        productStampsContainer = (RelativeLayout) findViewById(R.id.product_stamps_container);
        productImageContainer = (RelativeLayout) findViewById(R.id.product_image_container);
        nCardContainer = (RelativeLayout) findViewById(R.id.ncard_pdp_container);
        // Looked up inside nCardContainer, the view that the nCard show and hide methods toggle.
        mNcardInstallments = (TextView) nCardContainer.findViewById(R.id.ncard_pdp_installments);
        productRating = (RatingBar) findViewById(R.id.product_rating);
        mRatingBarBox = (RatingBarsBoxView) findViewById(R.id.rating_bars);
        mTagsButtons = (ReviewTagButtonView) findViewById(R.id.review_tag_button);
        mHelpfulReviewView = (HelpfulReviewView) findViewById(R.id.helpful_review_view);
        mBogoView = (BogoView) findViewById(R.id.product_bogo);
        mMultiplusView = (MultiplusPointView) findViewById(R.id.multiplus_container);
        mContainerReview = (RelativeLayout) findViewById(R.id.container_review);
        reviewProgressBarView = (ReviewProgressBarView) findViewById(R.id.progressbar_view);
        promoCountdown = (CountdownView) findViewById(R.id.pdp_countdown);

        // Reads the stored customer JSON; Gson gives null when there is no stored value, so user
        // may be null here.
        user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(this), User.class);

        productStamp[0] = (TextView) findViewById(R.id.product_stamp1);
        productStamp[1] = (TextView) findViewById(R.id.product_stamp2);

        if (showLoading) {
            showLoadingDialog();
            showLoading = false;
        }

        // The buy button is bound first with the light Product extra and then again with the full
        // value in handleProductResponse.
        mBuyButton.setProduct(productExtra);
        mBuyButton.setOnBuyClickListener(new BuyButtonLayout.OnBuyClickListener() {
            @Override
            public void onClick(ProgressButton pb, boolean available) {
                // available reflects the button's current state as set by toggleBottomButton: an
                // available item goes to the presenter with the current selections, otherwise the
                // notify-me form opens.
                if (available) {
                    mPresenter.buy(product, mAttributesManager.getSelectedAttributes());
                } else {
                    showNotifyMeDialog();
                }
            }
        });

        btnTryAgain.setOnClickListener(this);
        buyWithClickContainer.setOnClickListener(this);
        btnMoreDetails.setOnClickListener(this);
        addToWishListContainer.setOnClickListener(this);
        productShareContainer.setOnClickListener(this);

        // The presenters and attributes manager are created after the buy listener is set; this is
        // fine because the listener reads them only on a click, which cannot happen before init
        // returns.
        mAttributesManager = new AttributesManager();
        mPresenter = new ProductDetailPresenter(this, new ProductDetailRepository(), productExtra);
        mNotifyMePresenter = new NotifyMePresenter(this, new NotifyMeRepository());
        mProductGridPresenter = new ProductGridPresenter(this);
        // Share, one-click and wish list stay disabled until handleProductResponse confirms a
        // product was loaded.
        enableButtons(false);
        setupActionBar();

        // Starts the load; results come back through handleProductResponse, showUnavailable,
        // showOps or goToVisitor among the other view callbacks.
        mPresenter.loadProduct(deepLinkUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The theme is applied again on resume, using the same id read in onCreate.
        if(mThemeDynamicHome > 0){
            setTheme(mThemeDynamicHome);
        }

        // Long-press handling is re-initialised on each resume and told about the scroll view.
        LongPressWrapper.init(this);
        LongPressWrapper.addScrollable(productScroll);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and hands the View to the View overload, so a layout id goes
        // through the same path as a prebuilt view.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The rating container is made clickable only by showRating and unhooked by
            // hideContainerReview. The scroll target is the rating bars box, corrected by its top
            // plus the toolbar height so the box is not hidden under the toolbar.
            case R.id.product_rating_container:
                GTMEvents.pushEventGA(getCustomApplication(), "Produto", "Tap_Avaliacoes", product.getSkuId(), 1, false);
                int verticalOffset = mRatingBarBox.getTop() + mToolbarLayout.getHeight();
                productScroll.smoothScrollTo(0, Utils.calculateViewVerticalPosition(mRatingBarBox, productScroll, verticalOffset));
                break;
            case R.id.buy_with_1_click_container:
                // Passes the current selections and the availability flag; the presenter decides
                // between login, the select-attribute dialog, the one-click info dialog or
                // checkout.
                mPresenter.oneClickBuy(product, mAttributesManager.getSelectedAttributes(), productUnavailable);
                break;
            case R.id.added_to_wish_list_container:
                AddToWishListHelper.add(product, this);
                break;
            case R.id.product_share_container:
                onClickShareButton();
                break;
            case R.id.product_more_details:
                onClickSeeMoreDetails();
                break;
            case R.id.notify_me_button:
                showNotifyMeDialog();
                break;
            case R.id.empty_view_action:
                // The empty view retry reloads from scratch via the deep link URL, unlike the
                // error dialog retry, which reloads details for the current selections.
                onTryAgainClicked(true);
                break;
        }
    }

    private void setupActionBar() {
        // The toolbar view from the layout becomes the support action bar, and the scroll view
        // reports its scroll position to onScrollChanged.
        setSupportActionBar((Toolbar) toolbar);
        //Via programação
        productScroll.setScrollViewCallbacks(this);

        // Hack to hide the actionbar title
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // A transparent logo and no built-in title leave room for actionBarTitle, whose alpha
            // onScrollChanged drives.
            actionBar.setLogo(android.R.color.transparent);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBarTitle.setText("");

        tvFourgStatusMessage.setText(getString(R.string.fourg_status_bar_msg));
        tvFourgStatusMessagePrefix.setText(getString(R.string.fourg_status_bar_msg_prefix));

        ViewTreeObserver vto = productNameRatingContainer.getViewTreeObserver();
        // The listener stays registered, so the animation height is measured again after every
        // layout pass, including after the bogo or countdown views appear or vanish.
        vto.addOnGlobalLayoutListener(animationAlphaListener);
    }

    //region Dialogs

    @Override
    public void showOneClickDialog(){
        // Informational dialog with one button that only closes it.
        new GenericDialog.Builder()
                .setTitle(getString(R.string.one_click_title))
                .setDescription(Html.fromHtml(getString(R.string.one_click_description)))
                .setPositiveText(getString(R.string.one_click_ok_button), new GenericDialog.OnClickListener() {
                    @Override
                    public void onClick(GenericDialog dialog, Button clickedButton) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show(this);
    }

    @Override
    public void addToCartSuccess() {
        // After a successful add the progress spinner stops and the cart is requested again
        // through the base activity's requestCart.
        runOnUiThread(new Runnable() {
            public void run() {
                mBuyButton.hideProgress();
                requestCart();
            }
        });
    }

    @Override
    public void showGoToCartDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The null check keeps a second call from stacking another dialog while the first
                // is open.
                if(mAddCartSuccessDialog == null) {
                    mAddCartSuccessDialog = new GenericDialog.Builder();
                    mAddCartSuccessDialog
                            .setTitle(getString(R.string.cart_product_added))
                            .setPositiveDrawableId(R.drawable.rippable_button_checkout_bg)
                            .setPositiveText(getString(R.string.cart_open), new GenericDialog.OnClickListener() {
                                @Override
                                public void onClick(GenericDialog dialog, Button clickedButton) {
                                    dialog.dismiss();
                                    Intent i = new Intent(ProductActivity.this, CartActivity.class);
                                    // Request code 3 is the same one goToConfirmation uses;
                                    // onActivityResult has no branch for it.
                                    startActivityForResult(i, 3);
                                    GTMEvents.pushEventGA(getCustomApplication(), "Produto", "Produto Adicionado", "Ver_Carrinho", 1, false);
                                    // Size and volume choices are cleared and the selectors
                                    // rebuilt, so the next add starts without a preselected size.
                                    clearAttributesProduct();
                                    fillAttributes(product);
                                    mAddCartSuccessDialog = null;
                                }
                            })
                            .setNegativeText(getString(R.string.cart_back), new GenericDialog.OnClickListener() {
                                @Override
                                public void onClick(GenericDialog dialog, Button clickedButton) {
                                    dialog.dismiss();
                                    GTMEvents.pushEventGA(getCustomApplication(), "Produto", "Produto Adicionado", "Voltar", 1, false);
                                    clearAttributesProduct();
                                    fillAttributes(product);
                                    mAddCartSuccessDialog = null;
                                }
                            })
                            .build(false)
                            .show(ProductActivity.this);
                }
            }
        });
    }

    @Override
    public void showPromotionStampDialog(final Product lastAdded, final StampPromotion promotion) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event labels are the SKU plus an underscore plus the action, for example SKU
                // "ABC" gives "ABC_Ir_Carrinho" when going to the cart.
                final String skuGa = lastAdded.getSku() + "_";

                mBuyButton.showPromoStampDialog(ProductActivity.this, lastAdded, promotion, new BuyButtonLayout.OnPromotionStampListener() {
                    @Override
                    public void onAddMore() {
                        // Adding more products only sends the event; the selections stay as they
                        // are.
                        GTMEvents.pushEventGA(getContext(), "Produto", "Tap_Oferta", skuGa + "Adicionar_Mais_Produtos", 1, false);
                    }

                    @Override
                    public void onGoToCart() {
                        GTMEvents.pushEventGA(getContext(), "Produto", "Tap_Oferta", skuGa + "Ir_Carrinho", 1, false);
                        GTMEvents.pushEventGA(getCustomApplication(), "Produto", "Produto Adicionado", "Ver_Carrinho", 1, false);
                        clearAttributesProduct();
                        fillAttributes(product);
                    }

                    @Override
                    public void onKeepHere() {
                        GTMEvents.pushEventGA(getContext(), "Produto", "Tap_Oferta", skuGa + "Continuar_Pagina", 1, false);
                        GTMEvents.pushEventGA(getCustomApplication(), "Produto", "Produto Adicionado", "Voltar", 1, false);
                        clearAttributesProduct();
                        fillAttributes(product);
                    }
                });
            }
        });
    }

    @Override
    public void handleProductResponse(final ProductDetailValue value, final boolean isRefreshProduct){
        runOnUiThread(new Runnable() {
            public void run() {
                // Hides the error view left by a failed earlier load.
                viewOps.setVisibility(View.GONE);

                // When the new value carries no characteristics, those of the previous product are
                // copied onto it, so a refresh that omits them keeps the list already used by the
                // more-details block.
                if(product != null && (value.getCharacteristics() == null || value.getCharacteristics().size() == 0)) {
                    value.setCharacteristics(product.getCharacteristics());
                }
                product = value;

                // Both checks run only on a full load, not a refresh, and the second assignment's
                // result is the value kept.
                if (!isRefreshProduct) {
                    productUnavailable = mAttributesManager.isUnavailable();
                }
                if (!isRefreshProduct) {
                    productUnavailable = mAttributesManager.isUnavailableSelect();
                }

                mBuyButton.setProduct(product);

                productName.setText(product.getName());
                actionBarTitle.setText(productName.getText().toString());
                productSku.setText("");

                // Stamps and price labels are handed to the grid presenter, which calls back into
                // showStamp, hideStamps and the price methods of this view.
                mProductGridPresenter.validateProductStamps(product.getStamps());
                mProductGridPresenter.fillPriceLabelType(product, false);

                // The buy button slides in 400 ms after the response instead of at once.
                mBuyButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBuyButton.setVisibility(View.VISIBLE);
                        AnimationUtils.slideUp(mBuyButton);
                    }
                }, 400);

                addToWishListContainer.setVisibility(View.VISIBLE);
                productShareContainer.setVisibility(View.VISIBLE);

                enableButtons(true);

                // Records this SKU in the viewed-product order and starts the App Indexing view
                // action for the product URL.
                Utils.updateProductOrder(ProductActivity.this, product.getSkuId());
                setGoogleIndexProduct(product.getUrl());
            }
        });
    }

    @Override
    public void showCountdownDailyOffer(final ProductSet productSet, final long endMilliseconds) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promoCountdown.setVisibility(View.VISIBLE);
                // endMilliseconds is the end of the offer, passed through unchanged to the
                // countdown view with the PDP count type.
                promoCountdown.bind(productSet.getHeaderDisplayName(), productSet.getHeaderDescription(), endMilliseconds, CountdownView.COUNT_TYPE_PDP);
            }
        });
    }

    @Override
    public void hideCountdownDailyOffer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promoCountdown.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called for google indexer
     */
    private void setGoogleIndexProduct(String url) {
        // Does nothing for a null URL. Otherwise connects the client, builds an app URI by
        // appending the product URL path to a fixed prefix and starts a schema.org view action
        // titled with the shown product name; failures are only logged to Crashlytics.
        if (url != null) {
            mClient.connect();

            Uri APP_URI = Uri.parse("android-app://com.example.app/http/www.store.example".concat(url));

            Action viewAction = Action.newAction(
                    "http://schema.org/ViewAction",
                    productName.getText().toString(),
                    APP_URI
            );

            PendingResult<Status> result = AppIndex.AppIndexApi.start(mClient, viewAction);
            result.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (!status.isSuccess()) {
                        Crashlytics.logException(new Exception(status.toString()));
                    }
                }
            });
        }
    }

    /**
     * Toggles only whether the three action containers react to taps; their visibility is set
     * elsewhere.
     */
    private void enableButtons(boolean enable) {
        productShareContainer.setEnabled(enable);
        buyWithClickContainer.setEnabled(enable);
        addToWishListContainer.setEnabled(enable);
    }

    @Override
    public void onStop() {
        // The URL comes from the full product when loaded, else from the Product extra, else an
        // empty string, so the URI is always built with the same fixed prefix as in
        // setGoogleIndexProduct.
        String url = "";

        if(product != null){
            url = product.getUrl();
        }else if(productExtra != null){
            url = productExtra.getUrl();
        }

        Uri APP_URI = Uri.parse("android-app://com.example.app/http/www.store.example".concat(url != null ? url : ""));

        // Any exception while ending the view action or disconnecting is caught and ignored, so
        // super.onStop always runs.
        try {
            Action viewAction = Action.newAction(
                    "http://schema.org/ViewAction",
                    productNameString,
                    APP_URI
            );

            PendingResult<Status> result = AppIndex.AppIndexApi.end(mClient, viewAction);
            result.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (!status.isSuccess()) {
                        Crashlytics.logException(new Exception(status.toString()));
                    }
                }
            });

            mClient.disconnect();
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void hideLoadingDialog() {
        // Both overrides pair the base loading dialog with the buy button's own progress state.
        super.hideLoadingDialog();
        mBuyButton.hideProgress();
    }

    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
        mBuyButton.showProgress();
    }

    @Override
    public void showBogo(final Product bogo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bogo view is bound in PDP mode and then shown; its height counts toward the
                // scroll animation height on the next layout pass.
                mBogoView.setProduct(bogo).pdp().bind();
                mBogoView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideBogo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBogoView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void fillAttributes(final ProductDetailValue value) {
        runOnUiThread(new Runnable() {
            public void run() {
                // One listener serves every selector. A confirmed selection records availability
                // and starts a reload for colour, flavour, size or volume; other types are
                // ignored. A preselection only updates the buy button.
                AttributeSelectorView.AttributeSelectedListener listener = new AttributeSelectorView.AttributeSelectedListener() {
                    @Override
                    public void onAttributeSelected(Attribute attribute, AttributeItem attributeItem) {
                        productUnavailable = !attributeItem.isAvailable();

                        switch (attribute.getType()) {
                            case Attribute.TYPE_COLOR:
                            case Attribute.TYPE_FLAVOR:
                                handleClickedAttribute(attributeItem, "Selecionar_Cor");
                                break;

                            case Attribute.TYPE_SIZE:
                            case Attribute.TYPE_VOLUME:
                                handleClickedAttribute(attributeItem, "Selecionar_Tamanho");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onAttributePreSelected(Attribute attribute, AttributeItem attributeItem) {
                        toggleBottomButton(attributeItem.isAvailable());
                    }
                };

                // The manager is reset before filling so selections from a previous product value
                // do not survive.
                mAttributesManager.reset();
                mAttributesManager.fill(attributesColorContainer, Attribute.TYPE_COLOR, value, listener);
                // Colour and flavour share one container: flavour selectors are tried only when no
                // colour selector was added. Size and volume share the other container the same
                // way.
                if (attributesColorContainer.getChildCount() == 0) {
                    mAttributesManager.fill(attributesColorContainer, Attribute.TYPE_FLAVOR, value, listener);
                }

                mAttributesManager.fill(attributesSizeContainer, Attribute.TYPE_SIZE, value, listener);
                if (attributesSizeContainer.getChildCount() == 0) {
                    mAttributesManager.fill(attributesSizeContainer, Attribute.TYPE_VOLUME, value, listener);
                }

                AttributeItem attributeColor = mAttributesManager.getSelectedAttribute(Attribute.TYPE_COLOR);
                AttributeItem attributeFlavor = mAttributesManager.getSelectedAttribute(Attribute.TYPE_FLAVOR);
                AttributeItem attributeSize = mAttributesManager.getSelectedAttribute(Attribute.TYPE_SIZE);
                AttributeItem attributeVolume = mAttributesManager.getSelectedAttribute(Attribute.TYPE_VOLUME);

                // The first selected label wins, colour before flavour and size before volume,
                // else an empty string; for example a selected size "M" with no colour gives
                // gtmSizeOrVolume "M" and gtmColorOrFlavor "".
                gtmColorOrFlavor = (attributeColor != null) ?
                        attributeColor.getLabel() : (attributeFlavor != null) ?
                        attributeFlavor.getLabel() : "";

                gtmSizeOrVolume = (attributeSize != null) ?
                        attributeSize.getLabel() : (attributeVolume != null) ?
                        attributeVolume.getLabel() : "";

                gtmDetailRating = null;
                gtmNumReviews = null;

                // A container stays visible only when at least one selector was added to it.
                if (attributesColorContainer.getChildCount() > 0) {
                    attributesColorContainer.setVisibility(View.VISIBLE);
                } else {
                    attributesColorContainer.setVisibility(View.GONE);
                }


                if (attributesSizeContainer.getChildCount() > 0) {
                    attributesSizeContainer.setVisibility(View.VISIBLE);
                } else {
                    attributesSizeContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void handleClickedAttribute(AttributeItem attributeItem, String nameGTM) {
        // Updates the buy button for the item, rearms the gallery rebuild, sends the event,
        // reloads details for the new selections as a refresh and scrolls back toward the top of
        // the content.
        toggleBottomButton(attributeItem.isAvailable());
        isFirstTimeHere = true;
        GTMEvents.pushEventGA(getCustomApplication(), "Produto", nameGTM, attributeItem.getLabel(), 1, false);
        mPresenter.loadProductComplete(product, mAttributesManager.getSelectedAttributes(), true);
        productScroll.smoothScrollTo(0, viewFourgStatusLayout.getTop());
    }

    public void onClickSeeMoreDetails() {
        // The presenter compares the current number of characteristic rows with the product's list
        // to decide whether to expand or collapse.
        mPresenter.verifyOpenMoreDetails(product, containerMoreDetails.getChildCount());
    }

    public void onClickShareButton() {
        // Builds a plain-text send intent whose text is the share message, the product name, the
        // second message, a newline, the https prefix string and the product URL, then shows the
        // system chooser; does nothing before product is set.
        if (product != null) {
            Intent sendIntent = new Intent();
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);


            if (productUnavailable) {
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.product_share_msg) + " "
                        + product.getName()
                        + " " + getString(R.string.product_share_msg2) + "\n" + getString(R.string.default_https)
                        + product.getUrl());
            } else {
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.product_share_msg) + " "
                        + product.getName()
                        + " " + getString(R.string.product_share_msg2) + "\n" + getString(R.string.default_https)
                        + product.getUrl());
            }
            startActivity(Intent.createChooser(sendIntent, getString(R.string.product_share)));
        }
    }

    private void toggleBottomButton(boolean canBuy) {
        // product must be non-null. The one-click container shows only when the item can be bought
        // and the product allows one-click; otherwise it is hidden.
        mBuyButton.toggleButton(canBuy);

        if (canBuy && product.isOneclick()) {
            buyWithClickContainer.setVisibility(View.VISIBLE);
        } else {
            buyWithClickContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void fillGallery(final List<Gallery> galleries) {
        // Ignored after the first call per load; see isFirstTimeHere.
        if (isFirstTimeHere) {
            isFirstTimeHere = false;

            runOnUiThread(new Runnable() {
                public void run() {
                    // Keeps every page alive, for example 4 images give a limit of 3.
                    productImagePager.setOffscreenPageLimit(galleries.size() - 1);
                    // Previous listeners are removed so a rebuilt gallery does not send the swipe
                    // event twice.
                    productImagePager.clearOnPageChangeListeners();
                    productImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            productImageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            GTMEvents.pushEventGA(getCustomApplication(), "Produto", "Swipe", "Imagem_de_Produto", 1, false);
                            productImageIndicator.onPageSelected(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            productImageIndicator.onPageScrollStateChanged(state);

                            // The static product image is hidden once the user starts paging,
                            // leaving only the pager visible.
                            productImage.setVisibility(View.INVISIBLE);
                        }
                    });

                    // galleries = list with images links
                    try {
                        // Adapter or indicator failures are logged to Crashlytics and leave the
                        // pager without pages.
                        productImagePager.setAdapter(new ProductImagePageAdapter(getSupportFragmentManager(), galleries));
                        productImageIndicator.setViewPager(productImagePager);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            });
        }

    }

    @Override
    public void showSelectAttributeDialog(boolean isOneClick, String[] attributesNames) {
        String message = "";

        // The message asks for a size when the manager holds size attributes (non-null list) and
        // for a volume otherwise.
        if (mAttributesManager.getAllAttributes(Attribute.TYPE_SIZE) != null) {
            message = getString(R.string.wish_list_dialog_product_select_size);
        } else {
            message = getString(R.string.wish_list_dialog_product_select_volume);
        }

        new GenericDialog.Builder()
                .setTitle(getString(R.string.warning))
                .setDescription(message)
                .setPositiveText(getString(R.string.ok), new GenericDialog.OnClickListener() {
                    @Override
                    public void onClick(GenericDialog dialog, Button clickedButton) {
                        // Scrolls so the size container sits below the toolbar, using the same
                        // offset as the rating tap.
                        int verticalOffset = mRatingBarBox.getTop() + mToolbarLayout.getHeight();
                        productScroll.smoothScrollTo(0, Utils.calculateViewVerticalPosition(attributesSizeContainer, productScroll, verticalOffset));
                        dialog.dismiss();
                    }
                })
                .build()
                .show(this);
    }

    @Override
    public void showUnavailable(final Product product) {
        runOnUiThread(new Runnable() {
            public void run() {
                productUnavailable = true;
                viewOps.setVisibility(View.GONE);

                // A null product means nothing can be shown: a toast is shown and the activity
                // closes.
                if (product == null) {
                    Toast.makeText(ProductActivity.this, getString(R.string.product_unavailable), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Shows a reduced page with a single image, the extra's name, stamps and
                    // rating; a rating of 0 or below is shown as empty stars.
                    productImagePager.setVisibility(View.GONE);
                    mProductGridPresenter.parseImage(product.getImage());
                    productName.setText(productExtra.getName());
                    mProductGridPresenter.validateProductStamps(product.getStamps());
                    if (product.getRating() > 0) {
                        productRating.setRating(product.getRating());
                    } else {
                        productRating.setRating(0);
                    }

                    // 2nd row
                    productStampsContainer.setVisibility(View.VISIBLE);
                    productShareContainer.setVisibility(View.VISIBLE);
                    addToWishListContainer.setVisibility(View.VISIBLE);
                    productDescriptionLabel.setVisibility(View.GONE);
                    productDescription.setVisibility(View.GONE);
                    productImageIndicator.setVisibility(View.GONE);
                    buyWithClickContainer.setVisibility(View.GONE);
                    btnMoreDetails.setVisibility(View.GONE);
                    // productUnavailable was just set to true, so this passes false: the buy
                    // button shows its unavailable state and one-click stays hidden.
                    toggleBottomButton(!productUnavailable);

                    mBuyButton.setVisibility(View.VISIBLE);
                    AnimationUtils.slideUp(mBuyButton);
                }

            }
        });
    }

    @Override
    public void loadImage(String url) {
        // Loads the URL into the static product image, scaled to fit inside the view, with a
        // platform gallery thumbnail on error.
        Picasso.with(this)
                .load(url)
                .fit()
                .centerInside()
                .error(android.R.drawable.gallery_thumb)
                .into(productImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // When both the request and result codes are 9 the screen closes.
            case 9:
                if (resultCode == 9) {
                    finish();
                }

                break;
            // Request code 90 is the one goToVisitor starts. The response saved in
            // ApiClient.VISITOR_RESPONSE is parsed as a product detail response and fed to the
            // presenter as if it came from a normal load; an empty or unparsable value triggers a
            // full reload.
            case 90:
                if (!Utils.isNullOrEmpty(ApiClient.VISITOR_RESPONSE)) {
                    ProductDetailResponse visitorResponse = Utils.getVisitorResponse(ProductDetailResponse.class, ApiClient.VISITOR_RESPONSE);
                    if (visitorResponse != null) {
                        mPresenter.onProductLoaded(visitorResponse, product, null);
                    } else {
                        onTryAgainClicked(true);
                    }
                } else {
                    onTryAgainClicked(true);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Translate overlay and image

        float alpha = Math.min(1, scrollY / (float) animationAlphaListener.getAnimationContainerHeight());
        // alpha is the scroll offset as a share of the animation height, capped at 1; for example
        // with a height of 600 and scrollY 300 it is 0.5, giving status views an alpha of 0.9 and
        // the name block 1 - 0.45 = 0.55.
        viewFourgStatusLayout.setAlpha(alpha * 1.8f);
        fakeStatusBar.setAlpha(alpha * 1.8f);
        productImageContainerViewBehind.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, animationAlphaListener.getAnimationBaseColor()));
        // Moves the pager by half the scroll for a parallax effect; scrollY / 2 is integer
        // division, so 301 gives 150 pixels.
        ViewHelper.setTranslationY(productImagePager, scrollY / 2);

        // Scrolling takes focus away from the search field.
        if (getSearchView() != null && getSearchView().hasFocus()) {
            getSearchView().clearFocus();
        }

        // Change alpha of overlay
        if (alpha >= 1) {
            toolbarShadow.setAlpha(alpha);
            toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, animationAlphaListener.getAnimationBaseColor()));
        } else {
            toolbarShadow.setAlpha(0);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }

        actionBarTitle.setAlpha(alpha);
        productNameRatingContainer.setAlpha(1 - alpha * 0.9f);
        tvFourgStatusMessage.setAlpha(alpha);
        tvFourgStatusMessagePrefix.setAlpha(alpha);

    }

    /**
     * Measures, on each global layout, how far the user must scroll before the header is gone and
     * reads the toolbar colour from the theme attribute.
     */
    class AnimationAlphaListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int animationContainerHeight;
        private int animationBaseColor;

        @Override
        public void onGlobalLayout() {
            int bogoHeight = 0;
            if(mBogoView.getVisibility() == View.VISIBLE) {
                bogoHeight = mBogoView.getMeasuredHeight();
            }

            // Height is the name block, image, countdown and visible bogo minus the status bar
            // padding, the status layout and the toolbar; for example 200 + 400 + 0 + 0 - 24 - 40
            // - 56 = 480 pixels.
            animationContainerHeight = (int) ((productNameRatingContainer.getMeasuredHeight()
                            + productImageContainer.getMeasuredHeight()
                            + promoCountdown.getMeasuredHeight()
                            + bogoHeight)
                            - getResources().getDimension(R.dimen.status_bar_padding) - viewFourgStatusLayout.getMeasuredHeight()) - toolbar.getMeasuredHeight();

            // Recomputed with the height so a theme change is picked up on the next layout pass.
            animationBaseColor = ChangeTheme.getValueFromAttribute(getTheme(), R.attr.toolbarAnimationColor);
        }

        public int getAnimationBaseColor() {
            return animationBaseColor;
        }

        public int getAnimationContainerHeight() {
            return animationContainerHeight;
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Opening search forces the fake status bar and status layout fully opaque, whatever the
        // scroll position.
        getSearchView().setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fakeStatusBar.setAlpha(1);
                viewFourgStatusLayout.setAlpha(1);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always reports the item as handled and applies the fade pair after the base class acts.
        super.onOptionsItemSelected(item);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }
    //endregion

    //region NotifyMe
    @Override
    public void showNotifyMeDialog(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the soft keyboard ahead of the notify-me form.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // The returned dialog is kept so handleNotifyMeResponse can close it; a cancel only stops
        // the buy button's progress.
        mMaterialDialog = mBuyButton.showNotifyMeDialog(mAttributesManager, new BuyButtonLayout.OnNotifyMeListener() {
            @Override
            public void onNotifyMe(String name, String email, Product product) {
                mNotifyMePresenter.notifyMe(name, email, product);
            }

            @Override
            public void onCancel() {
                mBuyButton.hideProgress();
            }
        });
    }

    @Override
    public void handleNotifyMeResponse(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog may be null if the response arrives without the form having been
                // opened.
                if(mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
                mBuyButton.hideProgress();
                Utils.hideSoftKeyboard(ProductActivity.this);
                Toast.makeText(ProductActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showNotifyMeError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GenericDialog.Builder builder = new GenericDialog.Builder();
                // Error dialog with a title and an OK button that has no listener.
                builder.setTitle(getString(R.string.nofity_me_name_serice_error));
                builder.setPositiveText(getString(R.string.ok));
                GenericDialog dialog = builder.build();
                dialog.show(ProductActivity.this);
            }
        });
    }
    //endregion

    @Override
    public String screenName() {
        // Delegates to the presenter, which uses the name extra and the Product extra.
        return mPresenter.getScreenNamePage(productNameString, productExtra);
    }

    @Override
    public String simpleScreenName() { return "Produto"; }


    private void clearAttributesProduct() {
        // product must be non-null with a non-null attribute list. Only size and volume attributes
        // offering more than one item are reset; a single-item size stays selected, and colour or
        // flavour choices are left as they are.
        List<? extends Attribute> attributes = product.getAttributes();
        for (Attribute attribute : attributes) {
            if (attribute.getType() == Attribute.TYPE_SIZE || attribute.getType() == Attribute.TYPE_VOLUME) {
                if (attribute.getItems().size() > 1) {
                    for (AttributeItem item : attribute.getItems()) {
                        item.setSelected(false);
                    }
                    mAttributesManager.clearSelected(attribute.getType());
                }
            }
        }
    }

    // region nCARD

    @Override
    public void showNcardPrice(final String price) {
        runOnUiThread(new Runnable() {
            public void run() {
                ((TextView) nCardContainer.findViewById(R.id.ncard_pdp_value)).setText(price);

                nCardContainer.setVisibility(View.VISIBLE);

                // Slides in after 100 + 800 + 500 + 400 = 1900 ms.
                nCardContainer.postDelayed(new Runnable() {
                    public void run() {
                        AnimationUtils.slideUp(nCardContainer);
                    }
                }, 100 + 800 + 500 + 400);
            }
        });
    }

    @Override
    public void hideNcardInstallments() {
        runOnUiThread(new Runnable() {
            public void run() {
                mNcardInstallments.setVisibility(View.GONE);
                // Text is cleared as well as hidden, so a stale installment string is not reused
                // when shown again.
                mNcardInstallments.setText(null);
            }
        });
    }

    @Override
    public void showNcardInstallments(final String installments) {
        runOnUiThread(new Runnable() {
            public void run() {
                mNcardInstallments.setVisibility(View.VISIBLE);
                mNcardInstallments.setText(installments);
            }
        });
    }

    @Override
    public void hideNcardPrice() {
        runOnUiThread(new Runnable() {
            public void run() {
                nCardContainer.setVisibility(View.GONE);

                // The bottom margin is reset to its initial dimension while hidden; the
                // container's parent must be a LinearLayout for this cast.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nCardContainer.getLayoutParams();
                lp.bottomMargin = (int) getResources().getDimension(R.dimen.ncard_initial_margin_pdp);
                nCardContainer.setLayoutParams(lp);
            }
        });
    }
    // endregion

    // region MULTIPLUS
    @Override
    public void showMultiplusPoints(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The point count selects the plural form and is also the format argument.
                mMultiplusView.bind(null, getResources().getQuantityString(R.plurals.multiplus_redeem_points, value, value));
                mMultiplusView.setVisibility(View.VISIBLE);
                lineBelowMultiplus.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideMultiplusPoints() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMultiplusView.setVisibility(View.GONE);
                lineBelowMultiplus.setVisibility(View.GONE);
            }
        });
    }
    // endregion

    // region PRICE
    @Override
    public void showPriceProduct(final Price price) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuyButton.showPriceProduct(price);
            }
        });
    }

    @Override
    public boolean shouldShowFromPrice() {
        // Always false, so the price presenter is told this screen does not use the "from" price.
        return false;
    }

    @Override
    public void showPriceInfo(final Product product, final int idColorBadge, final String fromPrice) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuyButton.showPriceInfo(product, idColorBadge, fromPrice);
            }
        });
    }

    @Override
    public void hideProductOldPrice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuyButton.hideProductOldPrice();
            }
        });
    }

    @Override
    public void showProductSkuCode(final String skuCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productSkuTitle.setVisibility(View.VISIBLE);
                productSku.setVisibility(View.VISIBLE);
                productSku.setText(skuCode);
            }
        });
    }

    @Override
    public void showProductShippingMessage(final String shippingMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productShippingMessage.setVisibility(View.VISIBLE);
                // The text is read from the current product, so product must be set when this
                // runs.
                productShippingMessage.setText(product.getShippingMessage());
            }
        });
    }

    @Override
    public void showProductDescription(final String description, final int numberOfCharacters) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                productDescriptionLabel.setVisibility(View.VISIBLE);
                productDescription.setText(Html.fromHtml(description));
                productDescription.setVisibility(View.VISIBLE);
                // Trims the description to numberOfCharacters and adds the "more" link text.
                TextViewResizable viewResizable = new TextViewResizable();
                viewResizable.makeTextViewResizable(productDescription, numberOfCharacters, getString(R.string.product_details_more), ProductActivity.this);
            }
        });
    }

    @Override
    public void showPaymentCondition(final String paymentCondition) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuyButton.showPaymentCondition(paymentCondition);
            }
        });
    }

    @Override
    public void hidePaymentCondition() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuyButton.hidePaymentCondition();
            }
        });
    }
    // endregion

    // region RECOMMENDATIONS
    @Override
    public void clearRecommendations(List<Recommendation> recommendations) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes old recommendation rows; the list argument is not read here.
                recommendationsList.removeAllViews();
                recommendationsList.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showRecommendationListView(final Recommendation value, final boolean mustAddDivider) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends an impression event for the list's products under this screen's name
                // before adding the row.
                GTMEvents.pushImpressionProductsSingleList(getCustomApplication(), value.getProducts(), screenName());
                recommendationsList.addView(new RecommendationItemView(ProductActivity.this).bind(value));

                if (mustAddDivider) {
                    // Divider with a left margin and the line-height dimension as its height; the
                    // MATCH_PARENT height passed first is replaced before use.
                    View view = new View(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int margin = (int) getResources().getDimension(R.dimen.product_detail_margin);
                    lp.setMargins(margin, 0, 0, 0);
                    lp.height = (int) getResources().getDimension(R.dimen.product_detail_line_height);
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_gray_E7E7E7));
                    view.setLayoutParams(lp);
                    recommendationsList.addView(view);
                }
            }
        });
    }

    // endregion

    //region goTo

    @Override
    public void goToLogin() {
        Intent intent = new Intent(this, SigninSignupActivity.class);
        // Request code 1; onActivityResult has no branch for it.
        startActivityForResult(intent, 1);
    }

    @Override
    public void goToConfirmation(final CartValue cartValue, User user) {
        Intent intent = new Intent(this, CheckoutAddressActivity.class);
        // Starts the address step of checkout in one-click mode with the cart and the user.
        intent.putExtra("cart", cartValue);
        intent.putExtra("isOneClick", true);
        intent.putExtra("user", user);
        startActivityForResult(intent, 3);
    }

    @Override
    public void hideStamps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productStampsContainer.setVisibility(View.GONE);
                // Hides and empties both stamp views so no earlier text remains.
                for (TextView textStamp : productStamp) {
                    textStamp.setText("");
                    textStamp.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showStamp(final int position, final String name, final int textColor, final int textBackground) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productStampsContainer.setVisibility(View.VISIBLE);
                TextView textView = productStamp[position];
                textView.setVisibility(View.VISIBLE);
                textView.setText(name);
                textView.setBackgroundResource(textBackground);
                textView.setTextColor(ContextCompat.getColor(getContext(), textColor));
                textView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void handleRefreshProduct(ProductDetailValue value) {
        // Only replaces the shared product value; no view is updated here.
        product = value;
    }
    //endregion

    // region LOADERS AND ERROR

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDefaultErrorDialog(errorMessage);
            }
        });
    }

    @Override
    public void showOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewOps.setVisibility(View.VISIBLE);
                nCardContainer.setVisibility(View.GONE);

                // The buy button disappears 500 ms after the error view shows.
                mBuyButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBuyButton.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });
    }

    @Override
    public void showOpsDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GenericDialog dialog = new GenericDialog.Builder()
                        .setDescription(getString(R.string.unexpected_error))
                        .setPositiveText(getString(R.string.try_again_question), new GenericDialog.OnClickListener() {
                            @Override
                            public void onClick(GenericDialog dialog, Button clickedButton) {
                                dialog.dismiss();
                                // Retries with the current product and selections as a refresh,
                                // without reloading from the deep link.
                                onTryAgainClicked(false);
                            }
                        })
                        .setNegativeText(getString(R.string.cancel))
                        .build();
                dialog.show(ProductActivity.this);
            }
        });
    }

    @Override
    public void showAddToCartOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GenericDialog dialog = new GenericDialog.Builder()
                        .setDescription(getString(R.string.unexpected_error))
                        .setPositiveText(getString(R.string.try_again_question), new GenericDialog.OnClickListener() {
                            @Override
                            public void onClick(GenericDialog dialog, Button clickedButton) {
                                dialog.dismiss();
                                // Retries the same add to cart with the current selections.
                                mPresenter.buy(product, mAttributesManager.getSelectedAttributes());
                            }
                        })
                        .setNegativeText(getString(R.string.cancel))
                        .build();
                dialog.show(ProductActivity.this);
            }
        });
    }

    private void onTryAgainClicked(boolean isLoadProduct) {
        if(isLoadProduct) {
            mPresenter.loadProduct(deepLinkUrl);
        }else{
            mPresenter.loadProductComplete(product, mAttributesManager.getSelectedAttributes(), true);
        }
    }
    // endregion

    // region TRACKS
    @Override
    public void trackBuyButton(ProductDetailValue product, HashMap<Integer, AttributeItem> selectedAttributes) {
        // The size label falls back to volume and the colour label to flavour, each ending in an
        // empty string; quantity is always 1.
        GTMEvents.pushAddCart(
                getCustomApplication(),
                product,
                (selectedAttributes.get(Attribute.TYPE_SIZE) != null) ? selectedAttributes.get(Attribute.TYPE_SIZE).getLabel() :
                        (selectedAttributes.get(Attribute.TYPE_VOLUME) != null) ? selectedAttributes.get(Attribute.TYPE_VOLUME).getLabel() : "",
                (selectedAttributes.get(Attribute.TYPE_COLOR) != null) ? selectedAttributes.get(Attribute.TYPE_COLOR).getLabel() :
                        (selectedAttributes.get(Attribute.TYPE_FLAVOR) != null) ? selectedAttributes.get(Attribute.TYPE_FLAVOR).getLabel() : "",
                1
        );
    }

    @Override
    public void trackAddToCartEvent(){
        // Both trackers get the current product and a quantity of 1, using the customer parsed in
        // init.
        ApsalarHelper.addToCartDataLayer(product, 1, getCustomApplication(), user);
        FacebookLogger.fbEventsAddToCart(product, getCustomApplication());
    }

    @Override
    public void trackProductDetails(final Product productValue) {
        ApsalarHelper.pushEventProductDetail(productValue, getCustomApplication(), user);
        FacebookLogger.fbProductView(productValue, getCustomApplication());
    }

    @Override
    public void sendFirebaseAnalytics(GtmData gtmData) {
        FirebaseManager.sendCategoryView(this, gtmData.getCategory(), gtmData.getSubcategory(), gtmData.getBrand());
    }

    // endregion

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public User getUserSharedPreferencesManager() {
        // Parses the stored customer JSON on each call, unlike the user field cached in init.
        return Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(getContext()), User.class);
    }

    @Override
    public void setUserSharedPreferencesManager(User user) {
        SharedPreferencesManager.setCustomerVO(getContext(), Api.GSON.toJson(user));
    }

    // region MoreDetails
    @Override
    public void fillCharacteristicsDetails(final Characteristic characteristic) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the block and the line under the description, adds one characteristic row
                // and removes that characteristic from the product's list, so later reads of the
                // list no longer include it.
                containerMoreDetails.setVisibility(View.VISIBLE);
                findViewById(R.id.line_below_product_description).setVisibility(View.VISIBLE);
                View viewCharacteristic = new CharacteristicItemView(ProductActivity.this).bind(characteristic.getName(), characteristic.getValue());
                containerMoreDetails.addView(viewCharacteristic);
                product.getCharacteristics().remove(characteristic);
            }
        });
    }

    @Override
    public void hideButtonMoreDetails() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnMoreDetails.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showButtonMoreDetails() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnMoreDetails.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideMoreDetails(final int childCountMoreDetails, final int numbersOfCharacteristicsOpen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps the first numbersOfCharacteristicsOpen rows; for example with 10 rows and
                // 4 open, 6 views are removed from index 4.
                containerMoreDetails.removeViews(numbersOfCharacteristicsOpen, childCountMoreDetails - numbersOfCharacteristicsOpen);

                btnMoreDetails.setText(R.string.product_see_more_characteristics);
                productScroll.scrollTo(0, btnMoreDetails.getBottom());
            }
        });
    }

    @Override
    public void showMoreDetails(final List<Characteristic> characteristics) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends one row per characteristic after those already shown and flips the
                // button text to the "see less" string.
                for (Characteristic characteristic : characteristics) {
                    View viewCharacteristic = new CharacteristicItemView(ProductActivity.this).bind(characteristic.getName(), characteristic.getValue());
                    containerMoreDetails.addView(viewCharacteristic);
                }

                btnMoreDetails.setText(R.string.product_see_less_characteristics);
                GTMEvents.pushEventGA(getCustomApplication(), "Produto", "Tap", "Mais_Detalhes", 1, false);
                btnMoreDetails.setVisibility(View.VISIBLE);
            }
        });

    }
    //endregion

    @Override
    public void showSeller(final Seller seller, final String sku) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                soldByText.setSeller(seller, sku);
                soldByText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideSeller() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE keeps the seller line's space in the layout.
                soldByText.setVisibility(View.INVISIBLE);
            }
        });
    }

    // region Review
    @Override
    public void showRatingBox(final Map<Integer, Integer> histogram, final int totalReviews) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Binds the rating bars with the histogram and total; the trailing true is passed
                // through unchanged to the view.
                mRatingBarBox.bind(product.getName(), histogram, totalReviews, true);
            }
        });
    }

    @Override
    public void showReviewTagsButton(final List<RollupTags> rollupTags) {
        runOnUiThread(new Runnable() {
            public void run() {
                mTagsButtons.bind(rollupTags, product.getSkuId());
            }
        });
    }

    @Override
    public void hideContainerReview() {
        runOnUiThread(new Runnable() {
            public void run() {
                mContainerReview.setVisibility(View.GONE);
                // Removes the tap-to-scroll action set by showRating, since the reviews block is
                // gone.
                mRatingContainer.setOnClickListener(null);
            }
        });
    }

    @Override
    public void showRating(final float rating, final int totalReviews) {
        // The GTM values are set on the calling thread before the view update is posted.
        gtmDetailRating = String.valueOf(rating);
        gtmNumReviews = String.valueOf(totalReviews);
        runOnUiThread(new Runnable() {
            public void run() {
                mRatingContainer.setOnClickListener(ProductActivity.this);
                productRating.setRating(rating);
                productRatingTotal.setText(getResources().getQuantityString(R.plurals.rating_total, totalReviews, totalReviews));
                productRatingTotal.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showAtgStars() {
        // Uses the product's own rating, clears the review count and fades the total count out.
        gtmDetailRating = String.valueOf(product.getRating());
        gtmNumReviews = null;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productRating.setRating(product.getRating());
                productRatingTotal.animate().alpha(0).start();
            }
        });
    }

    @Override
    public void pushEcomProductDetail() {
        // Sends the cached attribute labels and rating values.
        GTMEvents.pushEcomProductDetail(this, product, gtmSizeOrVolume, gtmColorOrFlavor, gtmDetailRating, gtmNumReviews);
    }

    @Override
    public void showReviewPositive(final Review positiveReview) {
        runOnUiThread(new Runnable() {
            public void run() {
                mHelpfulReviewView.bindPositive(positiveReview);
            }
        });
    }

    @Override
    public void showSeeMoreReviews(final SnapshotResponse snapshotResponse) {
        runOnUiThread(new Runnable() {
            public void run() {
        // The "see more" action sends an event and opens the review details screen with the
        // snapshot.
        mHelpfulReviewView.setListener(new HelpfulReviewView.OnSeeMoreClickListener() {
            @Override
            public void onSeeMoreClick() {
                GTMEvents.pushEventGA(getCustomApplication(), "Produto", "Tap_Avaliacoes", "Ver_Mais_Avaiacoes_" + product.getSkuId(), 1, false);

                Intent intent = new Intent(ProductActivity.this, ReviewDetailsActivity.class);
                intent.putExtra("snapshotExtra", snapshotResponse);
                startActivity(intent);
            }
        });
        mHelpfulReviewView.bindSeeMore();
            }
        });
    }

    @Override
    public void showLoadingReview() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Shows the review section with only the progress bar; hideLoadingReview swaps it
                // back for the content views.
                mRatingContainer.setVisibility(View.VISIBLE);
                mContainerReview.setVisibility(View.VISIBLE);
                mRatingBarBox.setVisibility(View.GONE);
                mHelpfulReviewView.setVisibility(View.GONE);
                mTagsButtons.setVisibility(View.GONE);
                reviewProgressBarView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoadingReview() {
        runOnUiThread(new Runnable() {
            public void run() {
                reviewProgressBarView.setVisibility(View.GONE);
                mHelpfulReviewView.setVisibility(View.VISIBLE);
                mRatingBarBox.setVisibility(View.VISIBLE);
                mTagsButtons.setVisibility(View.VISIBLE);
            }
        });
    }
    // endregion

    @Override
    public void goToVisitor(String requestJson) {
        Intent intent = new Intent(this, VisitorActivity.class);
        // The request JSON is passed under a fixed key; the result comes back to onActivityResult
        // under request code 90.
        Bundle b = new Bundle(1);
        b.putString("br.com.telvania.ui.activity.VISITOR_PERSISTENT_REQUEST", requestJson);
        intent.putExtras(b);
        startActivityForResult(intent, 90);
    }
}
