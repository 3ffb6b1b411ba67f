/*
 * Renders one shipping option row for checkout, with a radio button, title, price and ETA, or
 * instead a back-to-cart button, and reports taps to an OnFreightSelected callback. init inflates
 * the layout and routes taps on the row and on the back-to-cart container to onClick. One of the
 * three bind overloads then fills the view: the ShippingOption form makes the row selectable, the
 * cart Shipping form shows a read-only row, and the checkout Shipping form only collects entries
 * for the back-to-cart callback. showBackCartButton swaps the row for the button, and callers set
 * the selection through setChecked and isChecked.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.api.model.checkout.ShippingOption;

import java.util.ArrayList;

public class FreightView extends RelativeLayout implements View.OnClickListener {

    private TextView freightTitle, freightDescription, freightPrice;
    private RadioButton checkedButton;
    private OnFreightSelected freightSelected;
    private String mSellerId;
    private ShippingOption mFreight;
    /**
     * Collects every checkout Shipping passed to the two-argument bind. Duplicates are kept and
     * nothing clears the list, and onClickGoToCart receives the whole list.
     */
    private ArrayList<Shipping> mShippingList = new ArrayList<>();
    private RelativeLayout freightView, contentBackCartButton;
    /**
     * Passed back unchanged to onFreightSelectedRequest when the row is tapped.
     */
    private boolean mIsRequest;

    public FreightView(Context context) {
        this(context, null);
    }

    public FreightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FreightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_freight, this, true);
        freightTitle = (TextView) findViewById(R.id.freight_title);
        freightDescription = (TextView) findViewById(R.id.freight_description);
        freightPrice = (TextView) findViewById(R.id.freight_price);
        checkedButton = (RadioButton) findViewById(R.id.checked_button);
        contentBackCartButton = (RelativeLayout) findViewById(R.id.content_button_back_cart);
        freightView = (RelativeLayout) findViewById(R.id.content_radio_button);
        contentBackCartButton.setOnClickListener(this);
        checkedButton.setOnClickListener(this);
        freightView.setOnClickListener(this);
        // The radio button ends with no listener and isn't clickable, so its checked state changes
        // only through setChecked. Row taps arrive through freightView instead.
        checkedButton.setOnClickListener(null);
        checkedButton.setClickable(false);
    }

    /**
     * Fills the selectable row and stores the seller, option and flag that onClick hands back on a
     * tap. The option is also set as the view tag, so callers can find the row by its
     * ShippingOption.
     */
    public FreightView bind(final String sellerId, final ShippingOption freight, final OnFreightSelected onFreightSelected, boolean isRequest) {
        freightView.setVisibility(View.VISIBLE);
        contentBackCartButton.setVisibility(View.GONE);

        freightTitle.setText(freight.getName());
        freightPrice.setText(freight.getPrice());
        freightDescription.setText(freight.getEta());

        mFreight = freight;
        mSellerId = sellerId;

        mIsRequest = isRequest;

        freightSelected = onFreightSelected;
        setTag(freight);
        return this;
    }

    /**
     * Shows a cart Shipping as a display-only row. The radio button is gone and the row's click
     * listener is removed, so taps trigger no callback; the seller name takes the title slot.
     */
    public FreightView bind(final br.com.telvania.api.model.cart.Shipping freight) {
        checkedButton.setVisibility(GONE);
        freightView.setVisibility(View.VISIBLE);
        contentBackCartButton.setVisibility(View.GONE);
        freightTitle.setText(freight.getSeller());
        freightPrice.setText(freight.getPrice());
        freightDescription.setText(freight.getEta());

        setTag(freight);

        freightView.setOnClickListener(null);
        checkedButton.setOnClickListener(null);
        return this;
    }

    /**
     * Adds the shipping to the list and replaces the callback without changing any visible field.
     * It is paired with showBackCartButton so that the list reaches onClickGoToCart.
     */
    public FreightView bind(final Shipping freight, final OnFreightSelected onFreightSelected) {
        this.freightSelected = onFreightSelected;
        mShippingList.add(freight);
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_radio_button:
                freightSelected.onFreightSelectedRequest(mSellerId, mFreight, mIsRequest);
                break;
            case R.id.content_button_back_cart:
                freightSelected.onClickGoToCart(mShippingList);
                break;
        }
    }

    public void setChecked(boolean select) {
        checkedButton.setChecked(select);
    }

    public boolean isChecked() {
        return checkedButton.isChecked();
    }

    public void setFreightDescription(String freightDescription) {
        this.freightDescription.setText(freightDescription);
    }

    public void changeDescriptionColorIfIsSchedule() {
        this.freightDescription.setTextColor(ContextCompat.getColor(getContext(),R.color.color_gray_999999));
    }

    /**
     * Hides the option row and shows the back-to-cart container; either of the first two bind
     * overloads reverses this.
     */
    public void showBackCartButton() {
        freightView.setVisibility(GONE);
        contentBackCartButton.setVisibility(VISIBLE);
    }

    public ShippingOption getFreight() {
        return mFreight;
    }

    public interface OnFreightSelected {
        void onFreightSelectedRequest(String sellerID, ShippingOption freight, boolean isRequest);

        void onClickGoToCart(ArrayList<Shipping> shipping);
    }

}
