/*
 * Hosts the card form widget. It inflates its layout, wires the four text fields and the save-card
 * checkbox to a PaymentCardPresenter it creates, and carries out that presenter's display
 * requests. Each edit of the number field runs the presenter twice: once to update the flag from a
 * freshly built CreditCard, and once to insert group spaces. Leaving a field reports it for
 * tracking, and callers read the form through isValidCard and getCreditCard.
 */
package br.com.telvania.paymentCard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.utils.Mask;

import java.util.HashMap;

public class PaymentCardView extends RelativeLayout implements PaymentCardContract.View, View.OnFocusChangeListener, View.OnClickListener {

    PaymentCardPresenter mPresenter;

    LinearLayout mRoot;
    EditText mCardNumber;
    EditText mCardName;
    EditText mCardCvv;
    EditText mCardExpiration;
    ImageView mCardFlag;
    CheckBox mSaveCardOption;

    HashMap<String, EditText> fields = new HashMap<>();

    public PaymentCardView(Context context) {
        this(context, null);
    }

    public PaymentCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs for every way the view is created.
     */
    public PaymentCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this makes the inflated children part of this layout, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.view_payment_card, this, true);

        mRoot = (LinearLayout) this.findViewById(R.id.root_credit_card_view);
        mCardNumber = (EditText) this.findViewById(R.id.payment_card_number);
        mCardName = (EditText) this.findViewById(R.id.payment_card_name);
        mCardCvv = (EditText) this.findViewById(R.id.payment_card_cvv);
        mCardExpiration = (EditText) this.findViewById(R.id.payment_card_expires);
        mCardFlag = (ImageView) this.findViewById(R.id.ivCreditCardFlag);
        mSaveCardOption = (CheckBox) this.findViewById(R.id.payment_save_card_option);

        mPresenter = new PaymentCardPresenter(this);

        mCardNumber.setOnFocusChangeListener(this);
        mCardName.setOnFocusChangeListener(this);
        mCardCvv.setOnFocusChangeListener(this);
        mCardExpiration.setOnFocusChangeListener(this);
        mSaveCardOption.setOnClickListener(this);

        // Any key not put into this map is ignored by setFieldError.
        fields.put(PaymentCardPresenter.CARD_NUMBER, mCardNumber);
        fields.put(PaymentCardPresenter.CARD_NAME, mCardName);
        fields.put(PaymentCardPresenter.CARD_CVV, mCardCvv);
        fields.put(PaymentCardPresenter.CARD_EXPIRATION, mCardExpiration);

        mCardExpiration.addTextChangedListener(Mask.insert(PaymentCardPresenter.EXPIRATE_DATE_MASK, mCardExpiration));

        mCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //NO-OP
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Builds a whole CreditCard from every field on each change, though the presenter
                // reads only its flag and icon here.
                mPresenter.validateOnTextChanged(s.length(), getCreditCard());
            }
            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.validateAfterTextChanged(s.toString());
            }
        });
    }

    @Override
    public void addSpaceInCardNumber(int index) {
        // Editing the Editable fires this field's watcher again, and the presenter's lock turns
        // that nested call into a no-op.
        mCardNumber.getEditableText().insert(index, " ");
    }

    @Override
    public void hideCardFlag() {
        mCardFlag.setVisibility(View.GONE);
        // Cleared so the hidden icon leaves no stale flag description behind.
        mCardFlag.setContentDescription("");
    }

    @Override
    public void showCardFlag(String flag, int icon) {
        mCardFlag.setVisibility(View.VISIBLE);
        mCardFlag.setContentDescription(flag);
        mCardFlag.setImageResource(icon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.payment_save_card_option:
                onClickSaveCardOption();
                break;
        }
    }

    private void onClickSaveCardOption() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for this view's window when the save-card checkbox is tapped.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public boolean isValidCard() {
        // Clearing focus first makes any still-focused field lose it, so onFocusChange reports
        // that field to the presenter before the fields are read and checked.
        mRoot.clearFocus();
        return mPresenter.isValidCard(mCardNumber.getText().toString(), mCardName.getText().toString(), mCardCvv.getText().toString(), mCardExpiration.getText().toString());
    }

    @Override
    public void setFieldError(String field, String message) {
        EditText editText = fields.get(field);
        // Unknown field keys are ignored rather than causing a failure.
        if(editText != null) {
            editText.setError(message);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because this listener is registered only on the four EditTexts in init.
        String text = ((EditText)view).getText().toString();
        mPresenter.validateFocusChange(view.getId(), hasFocus, text);
    }

    public CreditCard getCreditCard() {
        // The number keeps its group spaces here, and the presenter converts the expiration to a
        // four-digit year.
        return mPresenter.generateCreditCard(mCardName.getText().toString(),
                mCardNumber.getText().toString(),
                mCardCvv.getText().toString(),
                mCardExpiration.getText().toString(),
                mSaveCardOption.isChecked());
    }

    @Override
    public void pushGAEvent(String action, String label) {
        // Every event from this form goes under the fixed "Checkout_Pagamento" category.
        GTMEvents.pushEventGA(getContext(), "Checkout_Pagamento", action, label, 1, true);
    }
}
