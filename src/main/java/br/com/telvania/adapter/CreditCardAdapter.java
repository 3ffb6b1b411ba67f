/*
 * Lists saved cards as selectable views, plus an add-card entry for null items, and keeps one card
 * marked as chosen. The chosen position starts at the first card and moves when a card is tapped.
 * It drives both the check mark drawn in onBindViewHolder and the card that getSelected converts
 * to a checkout card.
 */
package br.com.telvania.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.user.Card;
import br.com.telvania.creditCardList.CreditCardListPresenter;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.activity.CreditCardActivity;
import br.com.telvania.ui.view.AddCreditCardView;
import br.com.telvania.ui.view.CreditCardSelectableView;

public class CreditCardAdapter extends BaseRecyclerViewAdapter<Card, CreditCardSelectableView> implements View.OnClickListener {

    public static final int LIST_TYPE_ITEM = 1;
    public static final int ADD_TYPE_ITEM = 2;

    CreditCardSelectableView selected;
    boolean hasToSelect;
    /** Position of the chosen card: the first until another is tapped. */
    int chosen;

    public CreditCardAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected CreditCardSelectableView onCreateItemView(ViewGroup viewGroup, int position) {
        CreditCardSelectableView addressView;
        switch (position) {
            case ADD_TYPE_ITEM:
                addressView = new AddCreditCardView(activity);
                addressView.setOnClickListener(onClickAddAddress());
                break;
            default:
                addressView = new CreditCardSelectableView(activity);
                // hasToSelect holds what the latest getItemViewType call set. A view created right
                // after the call for position 0 is checked when nothing is selected yet.
                if (hasToSelect && selected == null) bindAddressEnabled(addressView);
                addressView.setOnClickListener(this);
        }
        return addressView;
    }

    @Override public int getItemViewType(int position) {
        Card card = getItem(position);
        // A null item stands for the add-card entry, which gets its own view type.
        if (card == null) return ADD_TYPE_ITEM;
        // Only the first card is preselected
        hasToSelect = position == 0;
        return LIST_TYPE_ITEM;
    }

    private void bindAddressEnabled(View v) {
        // The previous view is cleared first, so only one view shows as selected at a time.
        if (selected != null) selected.setSelected(false);
        selected = (CreditCardSelectableView) v;
        selected.setSelected(true);
    }

    /**
     * Returns null when nothing is selected or no card stands at the chosen position.
     */
    public CreditCard getSelected() {
        // The bounds check guards against a stale position. For example, chosen 2 after the list
        // has shrunk to two items gives null.
        Card card = chosen >= 0 && chosen < getItemCount() ? getItem(chosen) : null;
        return selected != null && card != null ? new CreditCardListPresenter(null).convertCardToCreditCard(card) : null;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<CreditCardSelectableView> holder, int position) {
        super.onBindViewHolder(holder, position);
        // The check mark follows the chosen position, not the recycled view.
        if (position == chosen && getItem(position) != null) bindAddressEnabled(holder.getView());
        else holder.getView().setSelected(false);
    }

    View.OnClickListener onClickAddAddress() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, CreditCardActivity.class);
                // The request code lets the activity recognize this request when its result comes
                // back.
                activity.startActivityForResult(i, CreditCardActivity.CREDIT_CARD);
            }
        };
    }

    @Override public void onClick(View v) {
        bindAddressEnabled(v);
        // The position comes from the parent RecyclerView, so the tapped view must be attached to
        // one.
        chosen = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
        // Rebinding every row clears the check on other recycled views, since onBindViewHolder now
        // compares each row against the new chosen position.
        notifyDataSetChanged();
    }
}
