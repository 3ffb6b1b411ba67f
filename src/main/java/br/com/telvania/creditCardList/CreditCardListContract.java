/*
 * Callback the card-list presenter uses to pass the chosen card back to its view.
 */
package br.com.telvania.creditCardList;

import br.com.telvania.api.model.checkout.CreditCard;

public interface CreditCardListContract {
    void finishWithResult(CreditCard data);
}
