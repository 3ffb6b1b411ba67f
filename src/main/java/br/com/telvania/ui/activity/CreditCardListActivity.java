/*
 * Lists the saved cards passed in the intent and returns the chosen one in the same form
 * CreditCardActivity uses: a CreditCard under CREDIT_CARD_RESULT_EXTRA with result code
 * CREDIT_CARD. finishWithResult implements CreditCardListContract, so the presenter can also end
 * the screen with a card. When SELECT_NCARD_DEFAULT is true, the presenter's verifyListNcard gets
 * the list right after the adapter is filled. A CREDIT_CARD result coming back from a child
 * activity is passed on unchanged.
 */
package br.com.telvania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.adapter.CreditCardAdapter;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.user.Card;
import br.com.telvania.creditCardList.CreditCardListContract;
import br.com.telvania.creditCardList.CreditCardListPresenter;

import java.util.ArrayList;

public class CreditCardListActivity extends BaseActivity implements View.OnClickListener, CreditCardListContract {

    public static final String CARD_LIST_EXTRA = "cardList";
    public static final String SELECT_NCARD_DEFAULT = "select_ncard_saved";
    RecyclerView list;
    ArrayList<Card> cardList;
    CreditCardAdapter adapter;
    View creditcardListSave;

    private CreditCardListPresenter creditCardListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_list);
        init();
    }

    @Override
    protected void init() {
        super.init();

        creditCardListPresenter = new CreditCardListPresenter(this);
        // The extras and the serialized card list must both be present.
        cardList = (ArrayList<Card>) getIntent().getExtras().getSerializable(CARD_LIST_EXTRA);

        list = (RecyclerView) findViewById(R.id.list_creditcards);
        creditcardListSave = findViewById(R.id.creditcard_list_save);
        creditcardListSave.setOnClickListener(this);

        setActionBarTitle(getString(R.string.payment_new_creditcard));

        adapter = new CreditCardAdapter(this);
        adapter.clear();

        adapter.addAll(cardList);
        // One null entry is appended after the saved cards.
        adapter.add(null);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // The cast and unboxing need SELECT_NCARD_DEFAULT to be supplied as a Boolean extra.
        boolean checkNcard = (Boolean) getIntent().getSerializableExtra(SELECT_NCARD_DEFAULT);
        if (checkNcard)
            creditCardListPresenter.verifyListNcard(cardList);
    }

    @Override
    public void onClick(View view) {
        onClickSelectAndContinue();
    }

    void onClickSelectAndContinue() {
        // With nothing selected the tap does nothing and the screen stays open.
        if (adapter.getSelected() != null)
            finishWithResult(adapter.getSelected());
    }

    @Override
    public void finishWithResult(CreditCard creditCard) {
        Intent intent = new Intent();
        intent.putExtra(CreditCardActivity.CREDIT_CARD_RESULT_EXTRA, creditCard);
        setResult(CreditCardActivity.CREDIT_CARD, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal CREDIT_CARD; any other result, including a cancelled child, goes
        // only to super.
        if (requestCode == CreditCardActivity.CREDIT_CARD && resultCode == CreditCardActivity.CREDIT_CARD) {
            // The child's data intent is reused as-is, so the caller reads the card under the same
            // extra key.
            setResult(CreditCardActivity.CREDIT_CARD, data);
            finish();
        }
        // super still runs after finish() has been requested.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public String screenName() {
        return "Selecione o Cart\u00e3o";
    }

}
