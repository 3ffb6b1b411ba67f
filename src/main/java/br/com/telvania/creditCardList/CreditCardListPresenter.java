/*
 * Searches a user's saved cards for the first one that CardValidator.isNCard accepts. It converts
 * that card into a checkout CreditCard and passes it to the view's finishWithResult. The view is
 * supplied at construction and is the only state the presenter keeps.
 */
package br.com.telvania.creditCardList;

import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.user.Card;
import br.com.telvania.utils.CardValidator;

import java.util.ArrayList;

public class CreditCardListPresenter {


    private CreditCardListContract checkoutPaymentView;

    public CreditCardListPresenter(CreditCardListContract checkoutPaymentView) {
        this.checkoutPaymentView = checkoutPaymentView;
    }

    /**
     * Stops at the first matching card, so later matches are never reported. A null or empty list,
     * or one with no match, returns false without calling the view.
     */
    public boolean verifyListNcard(ArrayList<Card> cards) {
        if (cards != null) {

            for (Card card : cards) {
                if (CardValidator.isNCard(card.getNumber())) {
                    CreditCard creditCard = convertCardToCreditCard(card);
                    checkoutPaymentView.finishWithResult(creditCard);
                    return true;
                }
            }
        }
        return false;

    }


    public CreditCard convertCardToCreditCard(Card card) {
        final CreditCard creditCard = new CreditCard();
        // Every converted card is marked one-click and keeps the saved card's id.
        creditCard.setOneClick(true);
        creditCard.setName(card.getName());
        creditCard.setNumber(card.getNumber());
        creditCard.setExpirationDate(card.getExpirationDate().trim());
        creditCard.setType(card.getType());
        creditCard.setId(card.getId());
        creditCard.getIcon(card.getType());
        return creditCard;
    }

}
