/*
 * Shows the order confirmation screen after checkout, using the CartValue, ConfirmCheckoutValue,
 * CreditCard and promo flag passed as intent extras. init binds the views and routes every click
 * to the single onClick dispatcher. It then hands the data to a ConfirmationPresenter built with
 * this activity as its ConfirmationContract.View. The show, add and disable overrides are that
 * view's side: they toggle the boleto, card and Multiplus containers and build styled
 * SpannableStringBuilder text whose tappable parts use ClickableSpan with LinkMovementMethod. Each
 * way out sets a result code before finishing, and most taps first push a "Checkout_ThankYou"
 * analytics event.
 */
package br.com.telvania.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.checkout.ConfirmCheckoutValue;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.user.User;
import br.com.telvania.confirmation.ConfirmationContract;
import br.com.telvania.confirmation.ConfirmationPresenter;
import br.com.telvania.confirmation.ConfirmationRepository;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.tracking.AppBoyHelper;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.view.CustomFontTextView;
import br.com.telvania.utils.ImageLoadedCallback;

import com.squareup.picasso.Picasso;

public class ConfirmationActivity extends BaseActivity implements View.OnClickListener, ConfirmationContract.View {
    /**
     * Keys under which the launching activity must put the serialized details, card and cart value
     * and the promo flag that init reads.
     */
    public static final String DETAILS_EXTRA = "details";
    public static final String CREDIT_CARD_EXTRA = "creditCard";
    public static final String CART_VALUE_EXTRA = "cartValue";
    public static final String HAS_ACCEPTED_PROMO_EXTRA = "acceptedPromo";
    /**
     * Result codes handed to setResult so the caller can tell how the screen was left; starting at
     * 1 keeps them apart from RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int MOVE_TO_HOME = 1;
    public static final int SHOW_ORDER = 2;
    public static final int SUCCESS_ORDER = 3;
    /**
     * Direction argument for canScrollVertically; a positive 1 asks whether the view can still
     * scroll down.
     */
    public static final int DIRECTION_SCROLL_VIEW_FAB = 1;

    TextView boletoCodeTextview;
    TextView boletoExpirationTextview;
    Button copyBoletoNumberButton;
    ImageView confirmationPromoImage;
    ProgressBar progressBar;
    TextView cardObs;
    LinearLayout boletoContainer;
    LinearLayout cardContainer;
    LinearLayout multiplusContainer;
    TextView multiplusTitle;
    LinearLayout multiplusObsContainer;
    Button multiplusGetPoints;
    View confirmClose;
    Button confirmationKeepShopping;
    Button confirmationRate;
    ScrollView confirmationScrollView;
    FloatingActionButton btnFabScroll;

    /**
     * Intent data kept for later taps: details is used again by the boleto copy and Multiplus
     * buttons, and cartValue only by the revenue event.
     */
    CartValue cartValue;
    ConfirmCheckoutValue details;
    CreditCard creditCard;
    boolean hasAcceptedPromo;

    ConfirmationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        init();
    }

    @Override
    protected void init() {
        super.init();

        // getExtras() must be non-null, so the activity has to be started with these extras; a
        // missing promo flag reads as false.
        cartValue = (CartValue) getIntent().getExtras().getSerializable(CART_VALUE_EXTRA);
        details = (ConfirmCheckoutValue) getIntent().getExtras().getSerializable(DETAILS_EXTRA);
        creditCard = (CreditCard) getIntent().getExtras().getSerializable(CREDIT_CARD_EXTRA);
        hasAcceptedPromo = getIntent().getExtras().getBoolean(HAS_ACCEPTED_PROMO_EXTRA, false);

        boletoCodeTextview = (TextView) findViewById(R.id.boleto_code_textview);
        boletoExpirationTextview = (TextView) findViewById(R.id.boleto_expiration_textview);
        copyBoletoNumberButton = (Button) findViewById(R.id.copy_boleto_number_button);
        confirmationPromoImage = (ImageView) findViewById(R.id.confirmation_promo_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cardObs = (TextView) findViewById(R.id.confirmation_card_obs);
        boletoContainer = (LinearLayout) findViewById(R.id.confirmation_payment_boleto_container);
        cardContainer = (LinearLayout) findViewById(R.id.confirmation_payment_card_container);
        multiplusContainer = (LinearLayout) findViewById(R.id.multiplus_container);
        multiplusTitle = (TextView) findViewById(R.id.confirmation_multiplus_title);
        multiplusObsContainer = (LinearLayout) findViewById(R.id.confirmation_multiplus_obs_container);
        multiplusGetPoints = (Button) findViewById(R.id.confirmation_receive_multiplus_points);
        confirmClose = findViewById(R.id.confirm_close);
        confirmationKeepShopping = (Button) findViewById(R.id.confirmation_keep_shopping_button);
        confirmationRate = (Button) findViewById(R.id.confirmation_rate_button);
        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by id.
        confirmClose.setOnClickListener(this);

        confirmationScrollView = (ScrollView) findViewById(R.id.confirmation_scroll_view);
        btnFabScroll = (FloatingActionButton) findViewById(R.id.btn_fab_scroll_bottom);
        btnFabScroll.setOnClickListener(this);

        // The listener runs only on scroll changes, so before the first scroll the button keeps
        // the visibility given in the layout.
        confirmationScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // canScrollVertically(1) is false once nothing is left below, for example right
                // after the FAB's fullScroll(FOCUS_DOWN).
                if (!confirmationScrollView.canScrollVertically(DIRECTION_SCROLL_VIEW_FAB)) { //See last item
                    btnFabScroll.setVisibility(View.GONE);
                } else
                    btnFabScroll.setVisibility(View.VISIBLE);

            }
        });

        copyBoletoNumberButton.setOnClickListener(this);
        confirmationKeepShopping.setOnClickListener(this);
        confirmationRate.setOnClickListener(this);

        // With the action bar hidden, confirm_close and the back key are the ways to leave.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The stored banner URL goes to the presenter together with the order data;
        // showPromoOptInImage is the view method that later receives an image URL.
        String bannerUrl = SharedPreferencesManager.getPromoBanner(this);

        presenter = new ConfirmationPresenter(this, new ConfirmationRepository());

        // Each call has its own try, so a throw from loadConfirmation does not skip the revenue event.
        try {
            presenter.loadConfirmation(details, creditCard, hasAcceptedPromo, bannerUrl);
        } catch (Exception e) {
            Log.e("ConfirmationActivity", "Failed to load confirmation", e);
        }
        try {
            AppBoyHelper.logRevenueEvent(this, cartValue);
        } catch (Exception e) {
            Log.e("ConfirmationActivity", "Failed to log revenue event", e);
        }
    }

    /**
     * Returns a new span on each call; the base is StyleSpan(NORMAL), but the overridden
     * updateDrawState draws the covered text in black with the Roboto Bold asset font loaded
     * through Typeface.createFromAsset.
     */
    public StyleSpan getBoldWithBlackStyleSpan() {
        return new StyleSpan(Typeface.NORMAL) {
            @Override
            public void updateDrawState(TextPaint ds) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), getString(R.string.font_Roboto_Bold));
                ds.setColor(ContextCompat.getColor(ConfirmationActivity.this, R.color.black));
                ds.setTypeface(externalFont);
            }
        };
    }

    @Override
    public void showPromoOptInImage(String url) {
        // request screen width
        Point pointWidth = new Point();

        ((BaseActivity) getContext()).getWindowManager().getDefaultDisplay().getSize(pointWidth);
        // Width in pixels of the default display, read into the Point by getSize.
        int screenWidth = pointWidth.x;

        // square banner: height equals screen width
        confirmationPromoImage.getLayoutParams().height = screenWidth;

        // Image and spinner are made visible before Picasso starts, so the spinner shows while the
        // banner loads.
        confirmationPromoImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // fit() waits for the view's measured size and scales the bitmap into it, which is why the
        // height is set first; on a 1080-pixel-wide screen the image box is 1080 pixels high.
        Picasso.with(getContext()).load(url).fit().into(confirmationPromoImage,
                new ImageLoadedCallback(progressBar) {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        // On failure both spinner and image are hidden so no empty square remains,
                        // and the base callback's onError still runs afterwards.
                        progressBar.setVisibility(View.GONE);
                        confirmationPromoImage.setVisibility(View.GONE);
                        super.onError();
                    }
                });
    }

    @Override
    public void showBilletInfo(String billetNumber, String orderId) {
        // Shows the boleto container and hides the card container.
        boletoContainer.setVisibility(View.VISIBLE);
        cardContainer.setVisibility(View.GONE);
        String billetNumberContent = getString(R.string.confirmation_pay_boleto_with_code, billetNumber);
        SpannableStringBuilder billetCodeSpannable = new SpannableStringBuilder(billetNumberContent);
        // Bolds the first occurrence of the billet number in the formatted text; for a text such
        // as "Pay with code 123" and number "123" the span covers indexes 14 to 17.
        billetCodeSpannable.setSpan(getBoldWithBlackStyleSpan(), billetNumberContent.indexOf(billetNumber), billetNumberContent.indexOf(billetNumber) + billetNumber.length(), 0);
        boletoCodeTextview.setText(billetCodeSpannable);

        String billetExpirationContent = getString(R.string.confirmation_boleto_expiration);
        SpannableStringBuilder billetExpirationSpannable = new SpannableStringBuilder(billetExpirationContent);

        // Appends the order number and the tappable follow link after the expiration text.
        appendFollowHere(billetExpirationSpannable, orderId);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        boletoExpirationTextview.setMovementMethod(LinkMovementMethod.getInstance());
        boletoExpirationTextview.setText(billetExpirationSpannable);
    }

    /**
     * Appends the follow-here text, formatted with orderId, to the given builder and styles it:
     * the order id is bolded, and the action label becomes a blue bold link that returns
     * SHOW_ORDER and finishes. The TextView showing content needs LinkMovementMethod for the link
     * to respond.
     */
    private void appendFollowHere(SpannableStringBuilder content, String orderId) {
        String followHere = getString(R.string.confirmation_follow_here, orderId);
        String followHereAction = getString(R.string.confirmation_follow_here_action);

        //OrderId
        content.append(followHere);
        // Offsets are searched in the whole builder's text, including anything that was there
        // before the append.
        content.setSpan(getBoldWithBlackStyleSpan(), content.toString().indexOf(orderId), (content.toString().indexOf(orderId) + orderId.length()), 0);

        //Follow here
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), getString(R.string.font_Roboto_Bold));
                ds.setColor(ContextCompat.getColor(ConfirmationActivity.this, R.color.color_blue_link));
                ds.setTypeface(externalFont);
            }

            @Override
            public void onClick(View view) {
                // The event is pushed before the activity finishes.
                GTMEvents.pushEventGA(getContext(), "Checkout_ThankYou", "Tap", "Acompanhar_Pedido", 1, false);

                // setResult has to come before finish so the caller receives SHOW_ORDER.
                setResult(SHOW_ORDER);
                finish();
            }
        }, content.toString().indexOf(followHereAction), (content.toString().indexOf(followHereAction) + followHereAction.length()), 0);

    }

    /**
     * The Multiplus button gets its listener only here, so it reacts only after this section is
     * shown; disableMultiplusButton removes the listener again.
     */
    @Override
    public void showMultiplusInfo(String title) {
        multiplusContainer.setVisibility(View.VISIBLE);
        multiplusGetPoints.setOnClickListener(this);
        multiplusTitle.setText(title);
    }

    /**
     * Each call adds one gray text view to multiplusObsContainer, so messages stack in call order.
     * When actionLabel is non-null, its first occurrence in content becomes a bold link in the
     * actionColor resource, so the label must occur in content for the span offsets to be valid.
     * Tapping a link whose actionUrl is null does nothing.
     */
    @Override
    public void addMultiplusMessage(String content, String actionLabel, @Nullable final String actionUrl, @ColorRes final int actionColor) {

        CustomFontTextView txtObs = new CustomFontTextView(this);
        txtObs.setTextColor(ContextCompat.getColor(this, R.color.color_gray_999999));
        txtObs.setFont(getString(R.string.Roboto_Regular));
        // Keeps zero extra spacing and multiplies the line height by 1.3.
        txtObs.setLineSpacing(0.0f, 1.3f);
        txtObs.setText(content);

        if (actionLabel != null) {
            //Action Text
            txtObs.setMovementMethod(LinkMovementMethod.getInstance());

            // Once the label is styled, this spannable replaces the plain text set above.
            SpannableStringBuilder obsSpannable = new SpannableStringBuilder(content);
            obsSpannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    Typeface externalFont = Typeface.createFromAsset((ConfirmationActivity.this).getAssets(), getString(R.string.font_Roboto_Bold));
                    ds.setColor(ContextCompat.getColor(ConfirmationActivity.this, actionColor));
                    ds.setTypeface(externalFont);
                }

                @Override
                public void onClick(View view) {
                    if (actionUrl != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(actionUrl));

                        // The ACTION_VIEW intent for the URL is handed to
                        // showConfirmOpenExternalApp instead of being started here.
                        showConfirmOpenExternalApp(intent);
                    }
                }
            }, content.indexOf(actionLabel), (content.indexOf(actionLabel) + actionLabel.length()), 0);
            txtObs.setText(obsSpannable);
        }
        multiplusObsContainer.addView(txtObs);
    }

    /**
     * The dialog is posted with runOnUiThread, so this method and disableMultiplusButton can be
     * called from a background thread.
     */
    @Override
    public void showMultiplusReturn(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GenericDialog.Builder()
                        .setDescription(message)
                        .build().show(ConfirmationActivity.this);
            }
        });
    }

    /**
     * Bolds the masked card number inside the card note, then appends the follow-here link through
     * fillAndShowCardContainer.
     */
    @Override
    public void showCardInfo(CreditCard creditCard, String orderId) {
        String maskedCardNumber = creditCard.maskCardNumber("XXXX XXXX XXXX ####");
        SpannableStringBuilder content = new SpannableStringBuilder(getString(R.string.confirmation_card_obs, maskedCardNumber));
        content.setSpan(getBoldWithBlackStyleSpan(), content.toString().indexOf(maskedCardNumber), (content.toString().indexOf(maskedCardNumber) + maskedCardNumber.length()), 0);

        fillAndShowCardContainer(content, orderId);
    }

    /**
     * Starts from an empty builder, so the card note holds only the follow-here sentence with the
     * order number and link.
     */
    @Override
    public void showGiftCardInfo(String orderId) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        fillAndShowCardContainer(content, orderId);
    }

    /**
     * Shows the card container and completes the shared text; unlike showBilletInfo, it leaves the
     * other container's visibility as it is.
     */
    private void fillAndShowCardContainer(SpannableStringBuilder content, String orderId) {
        cardContainer.setVisibility(View.VISIBLE);

        //Adding follow here
        appendFollowHere(content, orderId);

        cardObs.setMovementMethod(LinkMovementMethod.getInstance());
        cardObs.setText(content);
    }

    /**
     * Returns true without inflating any items, so the menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Handles taps by view id; ids not listed here are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.confirm_close:
                onClickClose();
                break;
            case R.id.copy_boleto_number_button:
                onClickCopyBoleto();
                break;
            case R.id.confirmation_receive_multiplus_points:
                presenter.getMultiplusPoints(details);
                break;
            case R.id.confirmation_keep_shopping_button:
                onClickKeepShopping();
                break;
            case R.id.confirmation_rate_button:
                moveToGooglePlay();
                break;
            case R.id.btn_fab_scroll_bottom:
                // Jumping to the bottom fires the scroll listener, which then hides this button.
                confirmationScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
        }
    }

//  --------------------------------
//  CLICK ACTIONS
//  --------------------------------

    void moveToGooglePlay() {
        // Opens the google_play_link resource with ACTION_VIEW after the tap is logged.
        GTMEvents.pushEventGA(getContext(), "Checkout_ThankYou", "Tap", "Avaliar_Nosso_APP", 1, false);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.google_play_link)));
        startActivity(intent);
    }

    void onClickCopyBoleto() {
        GTMEvents.pushEventGA(getContext(), "Checkout_ThankYou", "Tap", "Copiar_Numero_Boleto", 1, false);

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Copies the boleto number of the first payment, so details must hold at least one
        // payment; the clip label and the toast use the same boleto_copy string.
        ClipData clip = ClipData.newPlainText(getString(R.string.boleto_copy),
                details.getPayments().get(0).getBoletoNumber());

        clipboard.setPrimaryClip(clip);

        Toast.makeText(this, getString(R.string.boleto_copy), Toast.LENGTH_SHORT).show();
    }

    void onClickKeepShopping() {
        GTMEvents.pushEventGA(getContext(), "Checkout_ThankYou", "Tap", "Continuar_Comprando", 1, false);

        // MOVE_TO_HOME is set before finish so the caller receives it.
        setResult(MOVE_TO_HOME);
        finish();
    }

    void onClickClose() {
        // Closing goes through onBackPressed, so the close button and the back key log the same
        // event and return the same result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        GTMEvents.pushEventGA(getContext(), "Checkout_ThankYou", "Tap", "Fechar", 1, false);

        // This has to come before super.onBackPressed(), which finishes the activity.
        setResult(MOVE_TO_HOME);
        super.onBackPressed();
    }

//  --------------------------------
//  IMPLEMENTS
//  --------------------------------

    @Override
    public String screenName() {
        // Matches the category used by this screen's analytics events.
        return "Checkout_ThankYou";
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public User getStoredUser() {
        // Rebuilds the logged-in user by parsing the customer JSON kept in shared preferences with
        // the shared Gson instance.
        return Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(this), User.class);
    }

    @Override
    public void disableMultiplusButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the listener stops further taps, and alpha 0.5 shows the button as
                // inactive.
                multiplusGetPoints.setOnClickListener(null);
                multiplusGetPoints.setAlpha(0.5f);
            }
        });
    }

    @Override
    public void trackingClickReceiveMultiplus(int multiplus_points) {
        // Unlike the other events here, the value sent is the points amount instead of 1.
        GTMEvents.pushEventGA(getContext(), "Checkout_ThankYou", "Tap", "Receber_Multiplus", multiplus_points, true);
    }
}
