/*
 * Validates and formats the card form for a PaymentCardContract.View. It groups card digits in
 * fours while the user types, shows or hides the card flag, and turns a two-digit expiration year
 * into four digits when it builds a CreditCard. On submit it checks all four fields and reports
 * errors and tracking events back through the view. The lock and validated flags are the only
 * state kept between calls.
 */
package br.com.telvania.paymentCard;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.utils.Utils;

public class PaymentCardPresenter implements PaymentCardContract.Interaction {

    /**
     * These keys are shared with the view's field map, so setFieldError can find the EditText to
     * mark.
     */
    public static final String CARD_EXPIRATION = "cardExpiration";
    public static final String CARD_CVV = "cardCVV";
    public static final String CARD_NAME = "cardName";
    public static final String CARD_NUMBER = "cardNumber";

    public static final String EXPIRATE_DATE_MASK = "##/##";

    private PaymentCardContract.View mView;

    /**
     * Set while validateAfterTextChanged inserts spaces. Each insertion edits the field, which
     * calls back into validateAfterTextChanged, and while the flag is set that nested call does
     * nothing.
     */
    private boolean lock;
    private boolean validated;

    public PaymentCardPresenter(@NonNull PaymentCardContract.View view) {
        this.mView = view;
    }

    @Override
    public void validateFocusChange(int viewId, boolean hasFocus, String text) {
        if(!hasFocus && !Utils.isNullOrEmpty(text)) {
            int textId = 0;
            switch (viewId) {
                case R.id.payment_card_number:
                    textId = R.string.card_number_hint;
                    break;
                case R.id.payment_card_name:
                    textId = R.string.card_name_hint;
                    break;
                case R.id.payment_card_expires:
                    textId = R.string.card_expires_hint;
                    break;
                case R.id.payment_card_cvv:
                    textId = R.string.card_cvv_hint;
                    break;
            }
            // textId stays 0 for any other view id, so unknown views push no event.
            if (textId > 0) {
                mView.pushGAEvent("Preenchimento_Formulario_Cartao", mView.getContext().getString(textId));
            }
        }
    }

    @Override
    public CreditCard generateCreditCard(String cardName, String cardNumber, String cardCVV, String cardExpiration, boolean saveCardOption) {
        CreditCard card = new CreditCard();
        card.setName(cardName);
        card.setNumber(cardNumber);
        card.setCvv(cardCVV);
        card.setExpirationDate(getCardExpirationDate(cardExpiration));
        card.setSaveCard(saveCardOption);
        return card;
    }

    private String getCardExpirationDate(String cardExpiration) {
        String expirationDate = "";
        if(!Utils.isNullOrEmpty(cardExpiration) && Utils.validateExpiration(cardExpiration)) {
            String[] splittedDate = cardExpiration.split("/");
            String month = splittedDate[0];
            String year = splittedDate[1];
            // A valid "07/25" splits into "07" and "25", giving "07/" + (25 + 2000) = "07/2025".
            // Empty or invalid input yields an empty string.
            expirationDate = month + "/" + (Integer.valueOf(year) + 2000);
        }
        return expirationDate;
    }

    @Override
    public void validateOnTextChanged(int size, CreditCard card) {
        // The flag appears only once at least two characters are typed and the card's flag maps to
        // an icon other than the empty-card one.
        if (size >= 2 && card.getIcon(card.getFlag()) != R.drawable.ic_card_empty) {
            mView.showCardFlag(card.getFlag(), card.getIcon(card.getFlag()));
        } else {
            mView.hideCardFlag();
        }
    }

    @Override
    public void validateAfterTextChanged(String input) {
        input = input.trim();
        // Runs only while the trimmed input is at most 16 characters. Positions 4, 9 and 14 must
        // be spaces, so typing "12345" inserts a space at 4, giving "1234 5". The local copy gets
        // the same space so that later indexes line up with the field.
        if(!isLock() && input.length() <= 16) {
            lock = true;
            for (int i = 4; i < input.length(); i += 5) {
                if (input.charAt(i) != ' ') {
                    mView.addSpaceInCardNumber(i);
                    input = input.substring(0, i) + " " + input.substring(i);
                }
            }
            lock = false;
        }
    }

    @Override
    public boolean isValidCard(String cardNumber, String cardName, String cardCVV, String cardExpires) {
        // validated is reset first, and every check runs even after a failure, so all invalid
        // fields are marked in one pass. Spaces are removed from the number before it is
        // validated.
        validated = true;
        if (Utils.isNullOrEmpty(cardNumber) || !Utils.validateCreditCard(cardNumber.replaceAll("\\s", ""))) {
            setErrorAndDispatchGA(CARD_NUMBER, R.string.card_invalid_number, R.string.card_number_hint);
        }
        if (Utils.isNullOrEmpty(cardName)) {
            setErrorAndDispatchGA(CARD_NAME, R.string.card_invalid_name, R.string.card_name_hint);
        }
        if (Utils.isNullOrEmpty(cardCVV) || cardCVV.trim().length() < 3) {
            setErrorAndDispatchGA(CARD_CVV, R.string.card_invalid_cvv, R.string.card_cvv_hint);
        }
        if (Utils.isNullOrEmpty(cardExpires) || !Utils.validateExpiration(cardExpires)) {
            setErrorAndDispatchGA(CARD_EXPIRATION, R.string.card_invalid_date, R.string.card_expires_hint);
        }
        return isValidated();
    }

    private void setErrorAndDispatchGA(String field, int errorStringId, int labelStringId) {
        String error = mView.getContext().getString(errorStringId);
        mView.setFieldError(field, error);
        validated = false;
        mView.pushGAEvent("Alerta", mView.getContext().getString(labelStringId) + "_" + error);
    }


    public boolean isLock() {
        return lock;
    }

    public boolean isValidated() {
        return validated;
    }
}
