/*
 * Toolbar cart icon with a quantity badge that opens the cart. bind updates the badge. The view
 * handles its own clicks, logging an analytics tap before starting CartActivity for a result.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;

public class CartMenuItemView extends RelativeLayout implements View.OnClickListener {

    TextView badge;

    public CartMenuItemView(Context context) {
        this(context, null);
    }

    public CartMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_cart_menu_item, this, true);

        badge = (TextView) findViewById(R.id.cart_prodcuts_quantity);

        setOnClickListener(this);
    }

    /**
     * A count of 3 shows "3"; zero or a negative count hides the badge.
     */
    public CartMenuItemView bind(int cartProductsQt) {
        if (cartProductsQt > 0) {
            badge.setText("" + cartProductsQt);
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public void onClick(View v){

        GTMEvents.pushEventGA(
                getContext(),
                ((BaseActivity) getContext()).screenName(),
                "Tap",
                "Abrir_Carrinho",
                0,
                false);

        // The hosting activity receives request code 3 back in onActivityResult. Both casts
        // require the context to be a BaseActivity.
        Intent intent = new Intent(getContext(), CartActivity.class);
        ((BaseActivity) getContext()).startActivityForResult(intent, 3);
    }
}
