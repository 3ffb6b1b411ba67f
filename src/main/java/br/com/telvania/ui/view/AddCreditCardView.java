package br.com.telvania.ui.view;

import android.content.Context;

import br.com.telvania.R;
import br.com.telvania.api.model.user.Card;

/**
 * Last row of the card list, "add a new card". It holds no card; the adapter opens the card form
 * on a tap.
 */
public class AddCreditCardView extends CreditCardSelectableView {

    public AddCreditCardView(Context context) {
        super(context, R.layout.view_add_creditcard);
    }

    @Override
    public void bind(Card card, int position) {
    }
}
