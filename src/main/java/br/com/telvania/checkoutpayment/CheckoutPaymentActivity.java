/*
 * Runs the payment step of checkout, where the user picks a credit card or boleto, chooses
 * installments, enters a CVV when asked, applies a coupon and continues to the summary. init reads
 * the cart, user, payment, freight and two flags from the intent into a CheckoutPaymentPresenter
 * and binds every view, and only then calls setup. Clicks are passed to the presenter, which
 * decides what to show and calls back through the View methods to toggle sections, fill values,
 * navigate and report errors. A chosen card comes back from the card screens in onActivityResult,
 * where it is stored here and handed to the presenter before the screen is redrawn. The summary
 * screen is started with request code 3, and any result from it other than cancel closes this
 * screen with that same code.
 */
package br.com.telvania.checkoutpayment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvania.R;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.user.Card;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.tracking.ConstantsGTM;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.activity.CheckoutSummaryActivity;
import br.com.telvania.ui.activity.CreditCardActivity;
import br.com.telvania.ui.activity.CreditCardListActivity;
import br.com.telvania.ui.view.CheckoutStepsView;
import br.com.telvania.ui.view.CouponDialogCustomView;
import br.com.telvania.ui.view.NCardAlertView;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the View for the presenter and as the one click listener for all tappable payment and
 * coupon views, dispatching on the view id.
 */
public class CheckoutPaymentActivity extends BaseActivity implements View.OnClickListener, CheckoutPaymentContract.View {

    /**
     * Intent extra keys. init reads all six through getExtras(), so starting this screen with no
     * extras at all throws a NullPointerException; a missing boolean extra reads as false.
     */
    public static final String CART_VALUE_EXTRA = "cartValue";
    public static final String PAYMENT_EXTRA = "payment";
    public static final String USER_EXTRA = "user";
    public static final String SELECTED_FREIGHT_EXTRA = "selectedFreight";
    public static final String IS_ONE_CLICK_EXTRA = "isOneClick";
    public static final String ALLOW_BOLETO_EXTRA = "isBoleto";


    /**
     * Created in init before any listener is attached, so every click handler can assume it
     * exists.
     */
    CheckoutPaymentPresenter mPresenter;

    CheckoutStepsView stepsHeader;
    View boletoContainer, proceedCheckout, checkoutPaymentCouponChange, cardContainer, cardOption;
    TextView changePaymentMethod, boletoObs,  couponName, couponValue, shippingValue;
    RadioButton cardRadio, boletoRadio;
    Spinner cardInstallments;
    ScrollView scroll;
    ImageView cardIcon;
    /**
     * Set only in onActivityResult from the card screens; showCardDescription dereferences it, so
     * it must be called after this is assigned.
     */
    CreditCard creditCard;
    TextView cardNumber, cardNameValue, cardExpiresValue, totalValue, totalDiscountValue, totalCouponValue, totalValueInstallments;
    private TextView askCvvLabel;
    private EditText askCvvInput;
    NCardAlertView nCardView;
    RelativeLayout couponContainer;
    LinearLayout addCoupon, totalDiscountContainer, totalCouponContainer, totalNCardDiscountContainer;

    TextView totalNCardDiscountValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_payment);
        init();
    }

    @Override
    protected void init() {
        super.init();

        // Each setter returns the presenter, so the chained calls build one configured instance
        // before any view is looked up.
        mPresenter = new CheckoutPaymentPresenter(this)
            .setCartValue((CartValue) getIntent().getExtras().getSerializable(CART_VALUE_EXTRA))
            .setUser((User) getIntent().getExtras().getSerializable(USER_EXTRA))
            .setPaymentValue((PaymentValue) getIntent().getExtras().getSerializable(PAYMENT_EXTRA))
            .setSelectedFreight((HashMap) getIntent().getExtras().getSerializable(SELECTED_FREIGHT_EXTRA))
            .setIsOneClick(getIntent().getExtras().getBoolean(IS_ONE_CLICK_EXTRA))
            .setAllowBoleto(getIntent().getExtras().getBoolean(ALLOW_BOLETO_EXTRA));

        stepsHeader = (CheckoutStepsView) findViewById(R.id.checkout_header);
        cardOption = findViewById(R.id.payment_card_option);
        boletoRadio = (RadioButton) findViewById(R.id.payment_boleto_option);
        cardRadio = (RadioButton) findViewById(R.id.payment_card_radio);
        cardInstallments = (Spinner) findViewById(R.id.checkout_payment_card_installments);
        changePaymentMethod = (TextView) findViewById(R.id.change_payment_method);
        boletoObs = (TextView) findViewById(R.id.payment_boleto_obs);
        scroll = (ScrollView) findViewById(R.id.payment_scroll);
        boletoContainer = findViewById(R.id.payment_boleto_container);
        cardContainer = findViewById(R.id.payment_card_container);
        // The card details stay hidden until a card has been chosen and showCardDescription
        // reveals them.
        cardContainer.setVisibility(View.GONE);
        askCvvLabel = (TextView) findViewById(R.id.checkout_ask_cvv_description);
        askCvvInput = (EditText) findViewById(R.id.checkout_ask_cvv_input);
        cardIcon = (ImageView) findViewById(R.id.checkout_payment_icon);
        cardNumber = (TextView) findViewById(R.id.checkout_payment_card_number);
        cardNameValue = (TextView) findViewById(R.id.checkout_payment_card_name_value);
        cardExpiresValue = (TextView) findViewById(R.id.checkout_payment_card_expires_value);
        addCoupon = (LinearLayout) findViewById(R.id.payment_add_coupon);
        couponContainer = (RelativeLayout) findViewById(R.id.coupon_container);
        couponName = (TextView) findViewById(R.id.checkout_payment_coupon_name);
        couponValue = (TextView) findViewById(R.id.checkout_payment_coupon_value);
        shippingValue = (TextView) findViewById(R.id.checkout_shipping_value);
        totalValue = (TextView) findViewById(R.id.checkout_payment_total);
        totalDiscountContainer = (LinearLayout) findViewById(R.id.total_discount_container);
        totalDiscountValue = (TextView) findViewById(R.id.total_discount_value);
        totalCouponContainer = (LinearLayout) findViewById(R.id.total_coupon_container);
        totalCouponValue = (TextView) findViewById(R.id.total_coupon_value);
        totalValueInstallments = (TextView) findViewById(R.id.checkout_payment_total_installments);
        proceedCheckout = findViewById(R.id.proceed_checkout);
        checkoutPaymentCouponChange = findViewById(R.id.checkout_payment_coupon_change);
        totalNCardDiscountContainer = (LinearLayout) findViewById(R.id.total_ncard_benefit_container);
        totalNCardDiscountValue = (TextView) findViewById(R.id.total_ncard_benefit_value);
        nCardView = (NCardAlertView) findViewById(R.id.checkout_ncard_alert);


        boletoContainer.setOnClickListener(this);
        cardOption.setOnClickListener(this);
        changePaymentMethod.setOnClickListener(this);
        proceedCheckout.setOnClickListener(this);
        addCoupon.setOnClickListener(this);
        checkoutPaymentCouponChange.setOnClickListener(this);

        setActionBarTitle(getString(R.string.checkout_payment_title));
        stepsHeader.bind(1);
        // Keeps the installment text under the total in step with the spinner whenever the user
        // picks another row.
        cardInstallments.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                totalValueInstallments.setText(cardInstallments.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called last because the presenter calls back into View methods that use the fields found
        // above; calling it earlier would hit null views.
        mPresenter.setup();
    }

    @Override
    public String screenName() {
        return "Checkout_Pagamento";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the action bar shows no options from this
        // screen.
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proceed_checkout:
                // The presenter gets the raw state and decides the outcome: the third argument is
                // true exactly when the CVV prompt is showing, and the installment is passed by
                // position in the list from fillInstallments.
                mPresenter.confirm(cardRadio.isChecked(), boletoRadio.isChecked(),
                        askCvvInput.getVisibility() == View.VISIBLE,
                        askCvvInput.getText().toString(), cardInstallments.getSelectedItemPosition());

                break;
            // Apenas no caso do cartão de crédito
            case R.id.payment_card_option:
                // Tapping an option that is already selected does nothing, so a chosen card is not
                // replaced by reopening the card screen.
                if(cardRadio.isChecked()) return;
                mPresenter.goToCreditCard(false);
                break;
            // Boleto
            case R.id.payment_boleto_container:
                if(boletoRadio.isChecked()) return;
                mPresenter.onBoletoClicked();
                break;
            case R.id.change_payment_method:
                // The card radio state is passed as the isNcard argument of changePaymentMethod.
                mPresenter.changePaymentMethod(cardRadio.isChecked());
                break;
            case R.id.payment_add_coupon:
            case R.id.checkout_payment_coupon_change:
                onClickUseCoupon();
                break;
        }
    }

    /**
     * Resets the installments to the first row and reveals the card block and the change-payment
     * link, then fills it from creditCard.
     */
    private void showCardDescription() {
        cardInstallments.setSelection(0);
        totalValueInstallments.setVisibility(View.VISIBLE);
        cardContainer.setVisibility(View.VISIBLE);
        changePaymentMethod.setVisibility(View.VISIBLE);

        cardIcon.setImageResource(creditCard.getIcon());

        // The masked number is bolded from index 14 to its end; for this 19-character mask that is
        // the space before the last four digits plus those digits, and a masked result shorter
        // than 14 characters would make setSpan throw.
        String mask = "XXXX XXXX XXXX ####";
        String number = creditCard.maskCardNumber(mask);
        SpannableStringBuilder nameSpan = new SpannableStringBuilder(number);
        nameSpan.setSpan(new StyleSpan(Typeface.BOLD), 14, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        cardNumber.setText(nameSpan);
        cardNameValue.setText(creditCard.getName());
        cardExpiresValue.setText(creditCard.getExpirationDate());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The same code, 123, is used as the request code for both card screens and as their
        // expected result code. The summary's 3 passes the confirmation's result on.
        if (requestCode == CreditCardActivity.CREDIT_CARD && resultCode == CreditCardActivity.CREDIT_CARD) {
            // Both card screens return the chosen card under this extra; a result without it
            // leaves the current selection untouched.
            if (data.hasExtra("credit_card_result")) {
                creditCard = (CreditCard) data.getSerializableExtra("credit_card_result");
                // The presenter gets the card before showPaymentInfo so the totals are recomputed
                // for card payment, and only then are the radio and card details updated.
                mPresenter.setCreditCard(creditCard);
                mPresenter.showPaymentInfo();
                cardRadio.setChecked(true);
                boletoContainer.setVisibility(View.GONE);
                showCardDescription();
                // The event value is 1 when the card was marked to be saved and 0 otherwise.
                GTMEvents.pushEventGA(getCustomApplication(), "Checkout_Pagamento", "Preenchimento_Formulario_Cartao", "Salvar_Cartao", creditCard.isSaveCard() ? 1 : 0, true);
            }
        }
        // Forwards the summary's result to whoever started this screen and closes it; a cancelled
        // summary leaves the user on the payment step.
        if (requestCode == 3 && resultCode != RESULT_CANCELED) {
            setResult(resultCode);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a coupon dialog around a CouponDialogCustomView; the positive button delegates
     * applying the coupon to that view, and the negative button dismisses and logs the cancel.
     */
    void onClickUseCoupon() {
        CouponDialogCustomView dialogCustomView = new CouponDialogCustomView(this);

        // Material dialog
        MaterialDialog dialog = new MaterialDialog.Builder()
                .title(getResources().getString(R.string.payment_coupon_dialog_title))
                .customView(dialogCustomView)
                .positiveText(getResources().getString(R.string.payment_coupon_add).toUpperCase())
                .negativeText(getResources().getString(R.string.payment_coupon_cancel).toUpperCase())
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The custom view is read back from the dialog and null-checked before
                        // onPositive is called on it.
                        CouponDialogCustomView couponDialogCustomView = (CouponDialogCustomView) dialog.getCustomView();
                        if (couponDialogCustomView != null) {
                            couponDialogCustomView.onPositive(dialog);
                        }
                        // Closes the keyboard that was opened when the dialog was shown.
                        Utils.hideImplicitSoftKeyboard(CheckoutPaymentActivity.this);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        hideLoadingDialog();
                        dialog.dismiss();
                        Utils.hideImplicitSoftKeyboard(CheckoutPaymentActivity.this);
                        GTMEvents.pushEventGA(getCustomApplication(), "Checkout_Pagamento", "Tap_Cancelar_Cupom", "Cancelou_Cupom", 1, false);
                    }
                })
                .build();
        dialog.show(this);

        // Opens the keyboard after the dialog is shown so the user can type the coupon code at
        // once.
        Utils.showSoftKeyboard(this);
    }

    /**
     * Takes a new PaymentValue, clears the loading dialog, stores the value in the presenter and
     * redraws all payment figures from it.
     */
    public void onEventMainThread(PaymentValue details) {
        hideLoadingDialog();
        mPresenter.setPaymentValue(details);
        mPresenter.showPaymentInfo();
    }

    @Override
    public void resetBoleto() {
        boletoRadio.setChecked(false);
        boletoObs.setVisibility(View.GONE);
        boletoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetCreditCard() {
        cardRadio.setChecked(false);
        cardOption.setVisibility(View.VISIBLE);
        cardContainer.setVisibility(View.GONE);
        changePaymentMethod.setVisibility(View.GONE);
    }

    @Override
    public void hideBoleto() {
        boletoContainer.setVisibility(View.GONE);
    }

    @Override
    public void showBoleto() {
        boletoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Clears any boleto choice before opening the saved-card list. It uses the same request code
     * as the card form, so both screens are handled by one branch of onActivityResult. The bundle
     * is sized for its two entries.
     */
    @Override
    public void creditCardList(ArrayList<Card> cardList, boolean selectNcard) {

        boletoRadio.setChecked(false);
        boletoObs.setVisibility(View.GONE);
        Intent intent = new Intent(this, CreditCardListActivity.class);
        Bundle b = new Bundle(2);
        b.putSerializable("cardList", cardList);
        b.putBoolean("select_ncard_saved", selectNcard);
        intent.putExtras(b);
        startActivityForResult(intent, CreditCardActivity.CREDIT_CARD);
    }

    @Override
    public void creditCardActivity() {
        boletoRadio.setChecked(false);
        boletoObs.setVisibility(View.GONE);
        Intent intent = new Intent(this, CreditCardActivity.class);
        startActivityForResult(intent, CreditCardActivity.CREDIT_CARD);
    }

    @Override
    public void selectBoleto() {
        boletoRadio.setChecked(true);
        boletoObs.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCreditCardRadio() {
        cardRadio.setChecked(false);
        cardOption.setVisibility(View.GONE);
        cardContainer.setVisibility(View.GONE);
    }

    @Override
    public void showChangePayment() {
        changePaymentMethod.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTotal(String total) {
        totalValue.setText(total);
    }

    @Override
    public void showBoletoObs(String disclaimer) {
        boletoObs.setText(disclaimer);
    }

    @Override
    public void showSingleCoupon(String couponCode, String couponValue) {
        addCoupon.setVisibility(View.GONE);
        couponContainer.setVisibility(View.VISIBLE);
        couponName.setText(couponCode);
        this.couponValue.setText(couponValue);

    }

    @Override
    public void showDiscount(String discount) {
        totalDiscountContainer.setVisibility(View.VISIBLE);
        totalDiscountValue.setText(discount);
    }

    @Override
    public void hideDiscount() {
        totalDiscountContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCouponDiscount(String discount) {
        totalCouponContainer.setVisibility(View.VISIBLE);
        totalCouponValue.setText(discount);
    }

    @Override
    public void hideCouponDiscount() {
        totalCouponContainer.setVisibility(View.GONE);
    }

    @Override
    public void showNCardDiscount(String discount) {
        totalNCardDiscountContainer.setVisibility(View.VISIBLE);
        totalNCardDiscountValue.setText(discount);
    }

    @Override
    public void hideNCardDiscount() {
        totalNCardDiscountContainer.setVisibility(View.GONE);
    }

    @Override
    public void fillInstallments(List<String> installments) {
        String[] data = installments.toArray(new String[installments.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardInstallments.setAdapter(adapter);
        setInstallmentsValue(cardInstallments.getSelectedItem().toString());
    }

    @Override
    public void setInstallmentsValue(String value) {
        totalValueInstallments.setText(value);
    }

    @Override
    public void showNCardAlert(int status) {
        nCardView.show(status);
    }

    @Override
    public void showShippingValue(String val) {
        shippingValue.setText(val);
    }

    @Override
    public void toggleInputCvv(boolean state) {
        if (state) {
            askCvvInput.setVisibility(View.VISIBLE);
            askCvvLabel.setVisibility(View.VISIBLE);
            askCvvLabel.setFocusable(true);
            askCvvLabel.setFocusableInTouchMode(true);
            askCvvLabel.requestFocus();
        } else {
            askCvvInput.setVisibility(View.GONE);
            askCvvLabel.setVisibility(View.GONE);
        }

    }

    @Override
    public void goToCheckout(Bundle bundle) {
        Intent intent = new Intent(this, CheckoutSummaryActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCvvError() {
        showErrorDialog(getString(R.string.generic_dialog_warn), getString(R.string.card_invalid_ask_cvv), getString(R.string.ok), null);
        askCvvInput.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    @Override
    public void showPaymentError() {
        showDefaultErrorDialog(getString(R.string.payment_choose_payment_method));
    }

    @Override
    public void showToastError(int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void pushEcommerceStep(CartValue checkout) {
        GTMEvents.pushEcommerceStep(getCustomApplication(), checkout, ConstantsGTM.CHECKOUT_STEP_THREE, "");
    }

    @Override
    public void pushCheckoutOptionsData(int eventVal, String label) {
        GTMEvents.pushCheckoutOptionsData(getCustomApplication(), eventVal, label);
    }

    @Override
    public void pushEventGa(String label) {
        // Logs a tap on changing the payment method, with the label chosen by the caller.
        GTMEvents.pushEventGA(this, "Checkout_Pagamento", "Tap_Mudar_Forma_de_Pagamento", label, 1, false);
    }

    @Override
    public void pushCheckoutGa() {
        GTMEvents.pushEventGA(getCustomApplication(), "Checkout_Pagamento", "Forma_Pagamento", "Cartao", 1, true);
    }

    @Override
    public void pushSuccessGa() {
        GTMEvents.pushEventGA(getCustomApplication(), "Checkout_Pagamento", "Tap_Continuar", "Sucesso", 1, false);
    }
}
