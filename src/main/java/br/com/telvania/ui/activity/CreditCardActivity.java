/*
 * Collects a new credit card and returns it to the caller. The keyboard is asked to open on entry.
 * Tapping save asks PaymentCardView whether the card is valid; only then does it put
 * getCreditCard() into the result intent under CREDIT_CARD_RESULT_EXTRA with result code
 * CREDIT_CARD and finish, otherwise the screen stays open.
 */
package br.com.telvania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import br.com.telvania.R;
import br.com.telvania.paymentCard.PaymentCardView;

public class CreditCardActivity extends BaseActivity implements View.OnClickListener {

    public static final String CREDIT_CARD_RESULT_EXTRA = "credit_card_result";
    /**
     * 123 serves as both request code and result code; CreditCardListActivity checks both against
     * it.
     */
    public static final int CREDIT_CARD = 123;
    PaymentCardView cardView;
    View creditCardSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        init();
    }

    @Override
    protected void init() {
        super.init();
        setActionBarTitle(getString(R.string.payment_new_creditcard));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        cardView = (PaymentCardView) findViewById(R.id.view_payment_card);
        creditCardSave = findViewById(R.id.credit_card_save);
        creditCardSave.setOnClickListener(this);
    }

    @Override
    public String screenName() {
        return "Cart\u00e3o de Cr\u00e9dito";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View view) {
        // An invalid card leaves the screen open with no result set.
        if (cardView.isValidCard()) {
            Intent intent = new Intent();
            intent.putExtra(CREDIT_CARD_RESULT_EXTRA, cardView.getCreditCard());
            setResult(CREDIT_CARD, intent);
            finish();
        }
    }
}
