/*
 * Shows the last checkout step, a read-only summary of the cart, address, payment and totals, and
 * sends the order for confirmation. init reads the cart, payment details and credit card from the
 * launching intent, binds every view, then hands the data to SummaryPresenter. The presenter calls
 * back through the SummaryContract.View methods below to fill the address, seller blocks, value
 * rows, payment section and total. On confirm it drives the loading, error, tracking and
 * navigation callbacks. The confirmation screen is started with request code 3, and its
 * non-cancelled result is passed back before this activity finishes.
 */
package br.com.telvania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.checkout.ConfirmCheckoutResponse;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.checkout.ShippingOption;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.Seller;
import br.com.telvania.api.model.user.User;
import br.com.telvania.application.Event;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.summary.SummaryContract;
import br.com.telvania.summary.SummaryPresenter;
import br.com.telvania.summary.SummaryRepository;
import br.com.telvania.tracking.AppBoyHelper;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.FacebookLogger;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.view.AddressView;
import br.com.telvania.ui.view.CheckoutStepsView;
import br.com.telvania.ui.view.MultiplusPointView;
import br.com.telvania.ui.view.SummaryRowView;
import br.com.telvania.ui.view.SummarySellerProducts;
import br.com.telvania.utils.Utils;

import com.apsalar.sdk.Apsalar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the click listener for the confirm button and the presenter's view, so every
 * presenter callback lands on the fields bound in init.
 */
public class CheckoutSummaryActivity extends BaseActivity implements View.OnClickListener,
        SummaryContract.View {

    /**
     * Intent keys for the extras read in init; CREDIT_CARD_EXTRA and NCARD_SAVING_EXTRA are also
     * reused as keys when starting ConfirmationActivity.
     */
    public static final String DETAILS_EXTRA = "details";
    public static final String CREDIT_CARD_EXTRA = "creditCard";
    public static final String CART_EXTRA = "cart";
    public static final String SHIPPING_SELECTED_EXTRA = "shippingSelected";
    public static final String NCARD_SAVING_EXTRA = "nCardSaving";
    /**
     * Read once from the intent in init and kept for the tracking calls and the confirmation
     * intent after the order succeeds.
     */
    private CartValue cart;
    private PaymentValue details;
    private LinearLayout mValuesContainer;
    private CreditCard creditCard;
    private AddressView addressView;
    private ImageView paymentIcon;
    private LinearLayout paymentCardContainer;
    private TextView paymentName;
    private TextView paymentCardNumber;
    private TextView paymentDesc;
    private TextView paymentMethod;
    private TextView paymentBoleto;
    private TextView subtotalInstalments;
    private SummaryPresenter mPresenter;
    private LinearLayout mProductsSeller;
    private TextView checkoutTotal;
    private CheckBox promoOptInCheckBox;
    private View lineAbovePromoCheckBox;
    /**
     * Customer deserialized from the JSON kept in SharedPreferencesManager; only the Apsalar
     * purchase events use it.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // getExtras() is used without a null check, and each cast throws ClassCastException if the
        // caller stored an extra of another type under that key.
        cart = (CartValue) getIntent().getExtras().getSerializable(CART_EXTRA);
        details = (PaymentValue) getIntent().getExtras().getSerializable(DETAILS_EXTRA);
        creditCard = (CreditCard) getIntent().getExtras().getSerializable(CREDIT_CARD_EXTRA);

        addressView = (AddressView) findViewById(R.id.summary_address);
        paymentIcon = (ImageView) findViewById(R.id.checkout_summary_payment_icon);
        paymentMethod = (TextView) findViewById(R.id.checkout_summary_payment_method);
        paymentBoleto = (TextView) findViewById(R.id.checkout_summary_payment_boleto);
        paymentDesc = (TextView) findViewById(R.id.checkout_summary_payment_method_desc);
        paymentCardNumber = (TextView) findViewById(R.id.checkout_summary_payment_card_number);
        paymentName = (TextView) findViewById(R.id.checkout_summary_payment_name);
        subtotalInstalments = (TextView) findViewById(R.id.checkout_installment_subtotal);
        checkoutTotal = (TextView) findViewById(R.id.checkout_total);
        promoOptInCheckBox = (CheckBox) findViewById(R.id.promo_opt_in_checkbox);
        lineAbovePromoCheckBox = findViewById(R.id.line_above_promo_opt_in_checkbox);
        paymentCardContainer = (LinearLayout) findViewById(R.id.confirmation_payment_card_container);
        mValuesContainer = (LinearLayout) findViewById(R.id.summary_values);
        mProductsSeller = (LinearLayout) findViewById(R.id.summary_products_seller);
        CheckoutStepsView headerSteps = (CheckoutStepsView) findViewById(R.id.checkout_steps_header);
        View confirmButton = findViewById(R.id.confirm_button);
        addressView.removeFromCard();
        // Clears any rows the layout starts with, so the value list holds only the rows the
        // presenter adds through the add* callbacks, in call order.
        mValuesContainer.removeAllViews();
        confirmButton.setOnClickListener(this);
        headerSteps.bind(2);
        setActionBarTitle(getString(R.string.checkout_summary_title));
        mPresenter = new SummaryPresenter(this, new SummaryRepository());
        mPresenter.parseInitialProduct(cart, details, creditCard);
        user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(this), User.class);

    }

    @Override
    public String screenName() {
        return "Checkout_Resumo";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything displays an empty options menu.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirmation's result (home or orders) goes back through the checkout to the cart.
        if (requestCode == 3 && resultCode != RESULT_CANCELED) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener, so the view is not checked; the
        // checkbox state is read at the moment of the tap.
        mPresenter.confirm(creditCard, promoOptInCheckBox.isChecked());
    }

    /**
     * Builds one JSON item per product with its quantity and unit price, adds the normalized order
     * total, and sends it to Apsalar under the given order id, followed by the ApsalarHelper
     * purchase events for the whole cart.
     */
    void pushApSalarPurchase(String orderCod, HashMap<Product, Integer> appSalarProducts) {
        //ApSalar Order Completion
        try {
            JSONArray content = new JSONArray();
            for (Map.Entry<Product, Integer> productNumberEntry : appSalarProducts.entrySet()) {
                Product product = productNumberEntry.getKey();
                JSONObject item = new JSONObject();
                // The SKU is passed to Utils.executeSubstring with the range 0 to 12, so the
                // tracked id is cut to that range.
                item.put("sku", Utils.executeSubstring(product.getSkuId(), 0, 12));
                item.put("name", product.getName());
                item.put("quantity", productNumberEntry.getValue());
                // The product price here is a total for the entry's quantity, and Utils turns it
                // into a per-unit price before it is sent.
                item.put("price", Utils.parseTotalPriceToUnitPrice(product.getPrice().getActual_price(), productNumberEntry.getValue(),getCustomApplication()));
                content.put(item);
            }

            String total = details.getSummary().getTotal();
            if(total == null){
                total = "";
            } else{
                total = Utils.removeCurrency(total, getCustomApplication());
                // Turns Brazilian number format into a decimal string: after the currency is
                // removed, "1.234,56" loses its thousands dots to "1234,56", and the comma becomes
                // a point, giving "1234.56". A null total is sent as an empty string.
                total = total.replace(".", "").replace(",", ".");
            }

            JSONObject params = new JSONObject();
            params.put("contents", content);
            params.put("total", total);
            params.put("currency", "BRL");
            params.put("idOrder", orderCod);

            Apsalar.eventJSON("Order Completion", params);

            double price = Utils.transformPriceToDouble(cart.getTotal().getActual_price(),getCustomApplication());
            ApsalarHelper.eventPurchase(appSalarProducts,price,orderCod, getCustomApplication(),user);
            // One extra purchase event is sent per cart line, using the line's amount, after the
            // combined purchase event.
            for (ProductCart productCart: cart.getProducts()) {
                ApsalarHelper.pushEventPurchase(productCart,productCart.getAmount(), getCustomApplication(),user);
            }

        } catch (Exception e) {

        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showPromoOptIn() {
        // The opt-in starts checked, and that checked state is what onClick sends to the presenter
        // and what goToConfirmationActivity passes on as acceptedPromo.
        lineAbovePromoCheckBox.setVisibility(View.VISIBLE);
        promoOptInCheckBox.setVisibility(View.VISIBLE);
        promoOptInCheckBox.setChecked(true);
        String promoLabel = getString(R.string.promo_label);
        String optInLabel = getString(R.string.opt_in_label, promoLabel);
        SpannableStringBuilder ssb = new SpannableStringBuilder(optInLabel);
        // A StyleSpan subclass whose updateDrawState swaps in the bold font loaded from assets, so
        // only the promo name inside the label is drawn bold; the font is loaded again each time
        // the span is drawn.
        StyleSpan style = new StyleSpan(Typeface.NORMAL) {
            @Override
            public void updateDrawState(TextPaint ds) {
                final Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                        getString(R.string.font_Roboto_Bold));
                ds.setTypeface(tf);
            }
        };
        // The span covers the first occurrence of promoLabel inside the formatted text; if
        // opt_in_label did not contain it, indexOf would return -1 and setSpan would throw.
        ssb.setSpan(style, optInLabel.indexOf(promoLabel), (optInLabel.indexOf(promoLabel) + promoLabel.length()), 0);
        promoOptInCheckBox.setText(ssb);
    }

    @Override
    public void showShippingAddress(ShippingAddress shippingAddress) {
        addressView.bind(shippingAddress, 0);
        // The edit control inside the address view is hidden because the address cannot be changed
        // at this step.
        addressView.findViewById(R.id.edit_address).setVisibility(View.GONE);
    }

    @Override
    public void addProduct(Seller seller, ShippingOption shippingOption, List<ProductCart> productList) {
        // Each call appends one new seller block, holding that seller's shipping option and
        // products, below the ones already added.
        SummarySellerProducts view = new SummarySellerProducts(this);
        mProductsSeller.addView(view.bind(seller,shippingOption,productList));

    }

    @Override
    public void addProductValues(String totalProduct) {
        mValuesContainer.addView(new SummaryRowView(this).bind(R.string.summary_subtotal_products_label, totalProduct));
    }

    @Override
    public void addShippingSellerValues(String title, String price) {
        // The seller title is inserted into the summary_shipping_seller format string to label
        // that seller's shipping row.
        String titleText = getString(R.string.summary_shipping_seller, title);
        mValuesContainer.addView(new SummaryRowView(this).bind(titleText, price));
    }

    @Override
    public void addMultiplus(int multiplus) {
        MultiplusPointView multiplusPointView = new MultiplusPointView(this, 2);
        multiplusPointView.bind(getString(R.string.multiplus_title_checkout),
                String.valueOf(multiplus));
        mValuesContainer.addView(multiplusPointView);
    }

    @Override
    public void addDiscount(String total) {
        mValuesContainer.addView(new SummaryRowView(this).bind(R.string.summary_discounts_title,
                total));
    }

    @Override
    public void addCoupon(String totalCoupon) {
        mValuesContainer.addView(new SummaryRowView(this).bind(R.string.summary_coupons_label,
                totalCoupon));
    }

    @Override
    public void addGift(String priceGift) {
        mValuesContainer.addView(new SummaryRowView(this).bind(R.string.summary_gift_label,
                priceGift));
    }

    @Override
    public void addNcardDiscount(String discountNcard) {
        mValuesContainer.addView(new SummaryRowView(this).bind(R.string.summary_ncard_benefit_title,
                discountNcard));
    }

    @Override
    public void showBoleto() {
        // The boleto path hides the card container and shows the boleto notice; the card path in
        // showCreditCardBaseInfo makes the container visible again.
        paymentDesc.setText(getString(R.string.summary_boleto_desc));
        paymentMethod.setText(getString(R.string.summary_boleto_title));
        paymentBoleto.setVisibility(View.VISIBLE);
        paymentCardContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCreditCardBaseInfo(CreditCard creditCard) {
        paymentCardContainer.setVisibility(View.VISIBLE);
        paymentMethod.setText(getString(R.string.summary_card_title));
        paymentIcon.setVisibility(View.VISIBLE);
        paymentIcon.setImageResource(creditCard.getIcon());
        paymentName.setText(creditCard.getName());
        // Only the masked form of the card number is displayed, produced by
        // CreditCard.maskCardNumber from the pattern given here.
        paymentCardNumber.setText(creditCard.maskCardNumber("XXXX XXXX XXXX ####"));

    }

    @Override
    public void showCreditCardInstallment(String subTotal) {

        // The installment subtotal stays hidden unless the presenter calls this method.
        subtotalInstalments.setVisibility(View.VISIBLE);
        subtotalInstalments.setText(subTotal);
    }

    @Override
    public void showCreditCardDescription(String installments) {
        paymentDesc.setText(installments);
    }

    @Override
    public void showCheckoutTotal(String total) {
        checkoutTotal.setText(total);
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
    public void sendEvents(ConfirmCheckoutResponse response, HashMap<Product, Integer> appSalarProducts) {
        // Uses the ncard shipping price when it is non-empty and the regular one otherwise; for
        // example, an empty ncard price with a shipping price of "R$ 10,00" reports "R$ 10,00".
        final String shippingTax = Utils.isNullOrEmpty(details.getSummary().getNcard_shipping_price()) ?
                details.getSummary().getShipping_price() : details.getSummary().getNcard_shipping_price();
            // The four trackers run in sequence; only pushApSalarPurchase catches its own
            // exceptions, so an exception from AppBoyHelper would keep the later trackers from
            // running.
            AppBoyHelper.logPurchaseEvent(this, cart);
            pushApSalarPurchase(response.getValue().getId(), appSalarProducts);
            FacebookLogger.fbEventsPurchased(response, cart, getCustomApplication());
            GTMEvents.pushEcommercePurchase(getCustomApplication(), response.getValue(), shippingTax, creditCard, cart, details.getSummary().getGift_pack_price(), details.getCouponSingle());
    }

    @Override
    public void sendGaEvent(String errorMessage) {
        // Reports a failed "finish purchase" tap with fixed category and action names, the error
        // message as label and a value of 1.
        GTMEvents.pushEventGA(
                getCustomApplication(),
                "Checkout_Pagamento",
                "Tap_Concluir_Compra",
                errorMessage,
                1,
                true);
    }

    @Override
    public void showConfirmPaymentError(String errorMessage) {
        GenericDialog
                .Builder dialog = new GenericDialog.Builder();
        dialog.setDescription(errorMessage)
                .setPositiveText(getString(R.string.try_again_question),
                        new GenericDialog.OnClickListener() {
                            @Override
                            public void onClick(GenericDialog dialog, Button button) {
                                // Retry is requested by posting Event.RetryBlock on the default
                                // EventBus, and the loading dialog is shown again right away, so
                                // it stays up until hideLoading is called.
                                dialog.dismiss();
                                EventBus.getDefault().post(new Event.RetryBlock());
                                showLoadingDialog();
                            }
                        })
                .setNegativeText(
                        getString(R.string.cancel))
                .build().show(this);
    }

    @Override
    public void goToConfirmationActivity(ConfirmCheckoutResponse response) {
        requestCart();
        final Intent intent = new Intent(this, ConfirmationActivity.class);
        // The ncard saving comes from the original payment details, not from the confirm response.
        intent.putExtra(NCARD_SAVING_EXTRA, details.getSummary().getNcard_saving());
        intent.putExtra(CREDIT_CARD_EXTRA, creditCard);
        intent.putExtra("cartValue", cart);
        // The "details" key equals DETAILS_EXTRA, but here it carries the confirm response's value
        // instead of the PaymentValue this activity received.
        intent.putExtra("details", response.getValue());
        // Sends the checkbox state even when showPromoOptIn was never called, in which case it is
        // whatever state the layout gives the hidden checkbox.
        intent.putExtra("acceptedPromo", promoOptInCheckBox.isChecked());
        // Request code 3 is what onActivityResult checks before passing the confirmation's result
        // back and finishing.
        startActivityForResult(intent, 3);

    }
}
