package br.com.telvania.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.user.Card;
import br.com.telvania.creditCardList.CreditCardListPresenter;

/**
 * A saved card in the card list: radio, brand icon, masked number, holder and expiry. It keeps the
 * card converted for checkout, which the list returns when this row is the selected one.
 */
public class CreditCardSelectableView extends RelativeLayout implements ViewWrapper.Binder<Card> {

    RadioButton check;
    ImageView icon;
    TextView number;
    TextView details;
    private CreditCard creditCard;

    public CreditCardSelectableView(Context context) {
        this(context, R.layout.view_creditcard_selectable);
    }

    protected CreditCardSelectableView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this, true);
        check = (RadioButton) findViewById(R.id.creditcard_check);
        icon = (ImageView) findViewById(R.id.creditcard_icon);
        number = (TextView) findViewById(R.id.creditcard_number);
        details = (TextView) findViewById(R.id.creditcard_details);
    }

    @Override
    public void bind(Card card, int position) {
        // Only the conversion of the presenter is used here.
        creditCard = new CreditCardListPresenter(null).convertCardToCreditCard(card);
        icon.setImageResource(creditCard.getIcon());
        number.setText(creditCard.maskCardNumber("XXXX XXXX XXXX ####"));
        details.setText(getContext().getString(R.string.creditcard_holder_expires, creditCard.getName(),
                creditCard.getExpirationDate()));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The add-card row has no radio.
        if (check != null) check.setChecked(selected);
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }
}
