package br.com.telvania.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

/**
 * A cart product in the order review: thumbnail, name, chosen color and size, quantity and price.
 */
public class CheckoutItemView extends RelativeLayout implements ViewWrapper.Binder<ProductCart> {

    private ImageView image;
    private TextView name;
    private TextView details;
    private TextView price;

    public CheckoutItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_checkout_item, this, true);
        image = (ImageView) findViewById(R.id.checkout_item_image);
        name = (TextView) findViewById(R.id.checkout_item_name);
        details = (TextView) findViewById(R.id.checkout_item_details);
        price = (TextView) findViewById(R.id.checkout_item_price);
    }

    @Override
    public void bind(ProductCart product, int position) {
        Picasso.with(getContext()).load(Utils.parseImageUrl(product.getThumb())).into(image);
        name.setText(product.getName());

        StringBuilder text = new StringBuilder();
        if (!Utils.isNullOrEmpty(product.getColorDescription())) {
            text.append(product.getColorFlavorLabel()).append(' ').append(product.getColorDescription()).append("  ");
        }
        if (!Utils.isNullOrEmpty(product.getSizeDescription())) {
            text.append(getContext().getString(R.string.bogo_type_size, product.getSizeDescription())).append("  ");
        }
        text.append(getResources().getQuantityString(R.plurals.checkout_item_quantity, product.getAmount(), product.getAmount()));
        details.setText(text);
        details.setVisibility(View.VISIBLE);

        price.setText(product.getPrice() != null ? product.getPrice().getActual_price() : null);
    }
}
