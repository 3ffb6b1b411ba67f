/*
 * Defines the two sides of the payment screen's view–presenter split. View lists what the activity
 * does on request: toggle the boleto, card, discount, coupon and CVV sections, fill totals and
 * installments, open the card screens or the summary, show errors and send analytics events.
 * Interaction lists the calls the activity makes on its presenter: setup once the views are bound,
 * showPaymentInfo to redraw the figures, and handlers for the option taps and for confirm.
 */
package br.com.telvania.checkoutpayment;

import android.os.Bundle;

import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.user.Card;
import br.com.telvania.mvp.BaseViewContract;

import java.util.ArrayList;
import java.util.List;

public class CheckoutPaymentContract {

    /**
     * Amounts arrive as ready-to-show strings; the View only places them and switches visibility.
     */
    interface View extends BaseViewContract {
        void resetBoleto();
        void resetCreditCard();
        void hideBoleto();
        void showBoleto();
        void creditCardList(ArrayList<Card> cardList, boolean selectNcard);
        void creditCardActivity();
        void selectBoleto();
        void hideCreditCardRadio();
        void showChangePayment();
        void showTotal(String total);
        void showBoletoObs(String obs);
        void showSingleCoupon(String code, String value);
        void showDiscount(String discount);
        void hideDiscount();
        void showCouponDiscount(String discount);
        void hideCouponDiscount();
        void showNCardDiscount(String discount);
        void hideNCardDiscount();
        void fillInstallments(List<String> installmentsList);
        void setInstallmentsValue(String value);
        void showNCardAlert(int status);
        void showShippingValue(String shipping);
        void toggleInputCvv(boolean visibility);
        void goToCheckout(Bundle bundle);
        void showCvvError();
        void showPaymentError();
        void showToastError(int res);
        void pushEcommerceStep(CartValue paymentValue);
        void pushCheckoutOptionsData(int eventVal, String label);
        void pushEventGa(String label);
        void pushCheckoutGa();
        void pushSuccessGa();
    }

    /**
     * The presenter side; each method matches a call the activity makes from init, onClick or a
     * result.
     */
    interface Interaction {
        void setup();
        void showPaymentInfo();
        void changePaymentMethod(boolean isNcard);
        void onBoletoClicked();
        void goToCreditCard(boolean isNCard);
        /**
         * changeCredit is true when the CVV prompt is showing, and installmentPosition indexes the
         * list given to fillInstallments.
         */
        void confirm(boolean cardPayment, boolean boletoPayment, boolean changeCredit, String cvv, int installmentPosition);
    }
}
