/*
 * Declares the two halves of the payment card form. View is implemented by the form widget to show
 * the card flag, insert spaces, mark field errors and send tracking events. Interaction holds the
 * validation and card-building logic that the presenter implements and the view calls.
 */
package br.com.telvania.paymentCard;

import android.content.Context;

import br.com.telvania.api.model.checkout.CreditCard;

public interface PaymentCardContract {

    interface View {

        void hideCardFlag();

        void showCardFlag(String flag, int icon);

        void addSpaceInCardNumber(int index);

        Context getContext();

        void setFieldError(String fieldName, String message);

        void pushGAEvent(String action, String label);
    }

    interface Interaction {

        boolean isValidCard(String number, String name, String cvv, String expiration);

        void validateFocusChange(int id, boolean hasFocus, String text);


        CreditCard generateCreditCard(String cardName, String cardNumber, String cardCVV, String cardExpiration, boolean saveCardOption);

        void validateOnTextChanged(int length, CreditCard card);

        void validateAfterTextChanged(String input);
    }
}
