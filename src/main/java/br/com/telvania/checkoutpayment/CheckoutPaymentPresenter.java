/*
 * Runs the payment step of checkout: it picks the card or boleto path, shows totals, discounts and
 * installments, and hands the chosen payment to the next screen. The chained setters must fill the
 * cart, payment value, user, shipping selection and flags before setup() runs, because setup() and
 * showPaymentInfo() read them directly. showPaymentInfo() is the single render path;
 * changePaymentMethod() clears the card and calls it again. verifyNCardValues() uses previousCard,
 * the card icon from the last render, to tell when the user moves onto or off the NCard card.
 * confirm() checks the choice and passes a Bundle of the shared state to mView.goToCheckout().
 */
package br.com.telvania.checkoutpayment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.checkout.CreditcardInstallment;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.checkout.SelectedShippingOption;
import br.com.telvania.api.model.user.User;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.tracking.ConstantsGTM;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckoutPaymentPresenter implements CheckoutPaymentContract.Interaction {

    private CheckoutPaymentContract.View mView;
    private CartValue mCartValue;
    private HashMap<String, SelectedShippingOption> mSelectedFreight;
    private PaymentValue mPaymentValue;
    private User mUser;
    private boolean mIsOneClick;
    private boolean mAllowBoleto;
    private CreditCard mCreditCard;
    /**
     * Drawable id of the card icon seen by the last showPaymentInfo() call, or 0 when no card was
     * selected; verifyNCardValues() compares the current card against it.
     */
    private int previousCard;

    CheckoutPaymentPresenter(CheckoutPaymentContract.View view) {
        mView = view;
    }

    @Override
    public void setup() {
        // && binds tighter than ||, so one-click alone opens the card step even with no saved
        // cards; otherwise the user needs a non-empty card list. Passing true asks the list to
        // select the NCard card.
        if (mIsOneClick || mUser != null && mUser.getCards() != null && !mUser.getCards().isEmpty())
            goToCreditCard(true);
        if(mAllowBoleto) mView.showBoleto();
        else mView.hideBoleto();
        showPaymentInfo();

        mView.pushEcommerceStep(mCartValue);

    }

    @Override
    public void goToCreditCard(boolean selectNCard) {
        // mUser is dereferenced here. A null card list opens the new-card screen and records the
        // "Cartao" option; an empty but non-null list still goes to the list view.
        if (mUser.getCards() != null) {
            mView.creditCardList(mUser.getCards(), selectNCard);
        } else {
            mView.creditCardActivity();
            mView.pushCheckoutOptionsData(ConstantsGTM.CHECKOUT_STEP_THREE, "Cartao");
        }
    }

    @Override
    public void onBoletoClicked() {
        mView.selectBoleto();
        mView.hideCreditCardRadio();
        mView.showChangePayment();
        mView.pushCheckoutOptionsData(ConstantsGTM.CHECKOUT_STEP_THREE, "Boleto");
    }

    @Override
    public void showPaymentInfo() {
        mView.showTotal(mPaymentValue.getSummary().getTotal());
        mView.showBoletoObs(mPaymentValue.getBoleto().getDisclaimer());

        if(mPaymentValue.getCouponSingle() != null) {
            // Prefers the general discount and falls back to the coupon discount; for example, an
            // empty discount_value and a cupon value of "R$ 5,00" shows the coupon row as "- R$
            // 5,00".
            String cupon_discount_value = (Utils.isNullOrEmpty(mPaymentValue.getSummary().getDiscount_value())) ? mPaymentValue.getSummary().getCupon_discount_value() : mPaymentValue.getSummary().getDiscount_value();
            if(!Utils.isNullOrEmpty(cupon_discount_value))
                mView.showSingleCoupon(mPaymentValue.getCouponSingle().getCode(), "- " + cupon_discount_value);
        }

        if (!Utils.isNullOrEmpty(mPaymentValue.getSummary().getDiscount_value())) {
            mView.showDiscount(String.format("- %s", mPaymentValue.getSummary().getDiscount_value()));
        } else {
            mView.hideDiscount();
        }

        if (!Utils.isNullOrEmpty(mPaymentValue.getSummary().getCupon_discount_value())) {
            mView.showCouponDiscount(String.format("- %s", mPaymentValue.getSummary().getCupon_discount_value()));
        } else {
            mView.hideCouponDiscount();
        }

        List<String> options = new ArrayList<>();
        // The NCard installment table is requested only when the selected card's icon is the NCard
        // drawable; a null table blanks the installment field instead of filling options.
        List<CreditcardInstallment> installments = mPaymentValue.getCreditcardInstallment(mCreditCard != null && mCreditCard.getIcon() == R.drawable.ic_card_ncard);
        if (installments != null) {
            for (CreditcardInstallment installment : installments) {
                options.add(installment.getName());
            }
            mView.fillInstallments(options);
        } else {
            mView.setInstallmentsValue("");
        }
        // Must run before previousCard is overwritten below, because it compares the current card
        // with the one from the previous render.
        verifyNCardValues();

        // Records this render's card for the next call; 0 stands for no card.
        previousCard = (mCreditCard != null) ? mCreditCard.getIcon() : 0;

        mView.showShippingValue(mPaymentValue.getSummary().getShipping_price());

        // The CVV input is shown only for a saved card (non-empty id) when the payment value asks
        // for CVV on one-click.
        if(mCreditCard != null && !Utils.isNullOrEmpty(mCreditCard.getId()) && mPaymentValue.isOneClickShowCvv()){
            mView.toggleInputCvv(true);
        }else{
            mView.toggleInputCvv(false);
        }
    }

    /**
     * May replace the total with the NCard total. It shows alert 0 on the first render after
     * switching to an NCard card that has a saving, alert 2 when an NCard card has no saving, and
     * alert 1 when the previous card was NCard and the current one is not. Nothing happens when
     * neither card is NCard.
     */
    private void verifyNCardValues() {
        if (mCreditCard != null && mCreditCard.getIcon() == R.drawable.ic_card_ncard) {

            if(!Utils.isNullOrEmpty(mPaymentValue.getSummary().getNcard_total()))
                mView.showTotal(mPaymentValue.getSummary().getNcard_total());

            if (mPaymentValue.getSummary().getNcard_saving() != null) {
                mView.showNCardDiscount(String.format("- %s", mPaymentValue.getSummary().getNcard_saving()));
                if (previousCard != R.drawable.ic_card_ncard)
                    mView.showNCardAlert(0);
            } else {
                mView.showNCardAlert(2);
                mView.hideNCardDiscount();
            }
        } else if (previousCard == R.drawable.ic_card_ncard) {
            mView.showNCardAlert(1);
            mView.hideNCardDiscount();
        }
    }

    @Override
    public void changePaymentMethod(boolean cardSelected) {
        String gtmOption = (cardSelected) ? "Cartao" : "Boleto";
        mView.pushEventGa(gtmOption);

        if (mAllowBoleto) {
            mView.resetBoleto();
        }

        mView.resetCreditCard();

        // Clearing the card before re-rendering means a previous NCard selection triggers alert 1
        // and hides the NCard discount.
        mCreditCard = null;
        showPaymentInfo();
    }

    @Override
    public void confirm(boolean cardSelected, boolean boletoSelected, boolean isCvvVisible, String cvvCode, int installmentPosition) {
        if (cardSelected) {
            mView.pushCheckoutGa();
            if (mCreditCard == null) {
                mView.showToastError(R.string.credit_card_generic_error);
            } else if (isCvvVisible &&
                    ((mCreditCard.getFlag().equals("AmericanExpress") && cvvCode.length() < 4) ||
                    (cvvCode.length() < 3))) {
                mView.showCvvError();
            } else {
                // The CVV is stored only when the field was visible and filled; the installment
                // position is stored as given.
                if(isCvvVisible && cvvCode.length() > 0)
                    mCreditCard.setCvv(cvvCode);
                mCreditCard.setInstallments(installmentPosition);
                mView.pushSuccessGa();
                mView.goToCheckout(getCreditCardExtras());
            }
        } else if (boletoSelected) {
            mView.pushCheckoutGa();
            mView.pushSuccessGa();
            mView.goToCheckout(getBoletoExtras());
        } else {
            mView.showPaymentError();
        }
    }


    /**
     * Boleto omits the "creditCard" key that getCreditCardExtras() adds; the other three keys
     * match.
     */
    @NonNull
    public Bundle getBoletoExtras() {
        Bundle extras = new Bundle(3);
        extras.putSerializable("cart", mCartValue);
        extras.putSerializable("details", mPaymentValue);
        extras.putSerializable("shippingSelected", mSelectedFreight);
        return extras;
    }

    @NonNull
    public Bundle getCreditCardExtras() {
        Bundle extras = new Bundle(4);
        extras.putSerializable("cart", mCartValue);
        extras.putSerializable("details", mPaymentValue);
        extras.putSerializable("creditCard", mCreditCard);
        extras.putSerializable("shippingSelected", mSelectedFreight);
        return extras;
    }

    /**
     * Seeds the value verifyNCardValues() compares against, so the first render can detect a
     * change of card.
     */
    public void setPreviousCard(int previousCard) {
        this.previousCard = previousCard;
    }

    public CheckoutPaymentPresenter setCartValue(CartValue cartValue) {
        mCartValue = cartValue;
        return this;
    }

    /**
     * A null user falls back to the customer JSON in shared preferences, which needs mView's
     * context; the view is set in the constructor.
     */
    public CheckoutPaymentPresenter setUser(User user) {
        if (user != null) {
            mUser = user;
        } else {
            mUser = getUserFromPreference();
        }
        return this;
    }

    public CheckoutPaymentPresenter setPaymentValue(PaymentValue paymentValue) {
        mPaymentValue = paymentValue;
        return this;
    }

    public CheckoutPaymentPresenter setSelectedFreight(HashMap<String, SelectedShippingOption> selectedFreight) {
        mSelectedFreight = selectedFreight;
        return this;
    }

    public CheckoutPaymentPresenter setIsOneClick(boolean isOneClick) {
        mIsOneClick = isOneClick;
        return this;
    }

    public CheckoutPaymentPresenter setAllowBoleto(boolean allowBoleto) {
        mAllowBoleto = allowBoleto;
        return this;
    }

    public CheckoutPaymentPresenter setCreditCard(CreditCard card) {
        mCreditCard = card;
        return this;
    }

    /**
     * Reads the stored customer JSON and parses it into a User with the shared Gson instance.
     */
    public User getUserFromPreference() {
        String userString = SharedPreferencesManager.getCustomerVO(mView.getContext());
        return Api.GSON.fromJson(userString, User.class);
    }
}
