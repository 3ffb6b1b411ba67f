/*
 * Renders one attribute option as either a thumbnail image or a text label. It inflates a layout
 * that holds both and hides the one not used. A caller creates the view, then calls a build
 * method, which returns the same view so creation and building chain. Unavailable items are shown
 * dimmed (image) or with the unavailable colors and background (text).
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

public class AttributeOptionView extends RelativeLayout {

    ImageView image;
    TextView text;

    public AttributeOptionView(Context context) {
        this(context, null);
    }

    public AttributeOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_attribute_option, this, true);

        image = (ImageView) findViewById(R.id.attribute_product_image);
        text = (TextView) findViewById(R.id.attribute_text);
    }

    /**
     * Shows the image and hides the text. The image loads asynchronously from the item's small
     * image URL, falls back to the platform gallery thumbnail on error, and stays empty when the
     * item has no image. No id is set here, so the caller assigns one.
     */
    public AttributeOptionView buildImageOption(AttributeItem item) {
        image.setVisibility(VISIBLE);
        text.setVisibility(GONE);

        if (item.getImage() != null) {
            Picasso.with(getContext())
                    .load(Utils.parseImageUrl(item.getImage().getSmall()))
                    .error(android.R.drawable.gallery_thumb)
                    .into(image);
        }
        if (!item.isAvailable()) {
            image.setAlpha(0.3f);
        }


        return this;
    }

    /**
     * The id encodes availability, so styles or lookups can tell the two states apart. Only
     * unavailable items get the alternate text colors and background.
     */
    public AttributeOptionView buildTextOption(AttributeItem item) {
        image.setVisibility(GONE);
        text.setVisibility(VISIBLE);

        text.setText(item.getLabel());
        setId(item.isAvailable() ? R.id.attribute_size_available : R.id.attribute_size_unavailable);

        if (!item.isAvailable()) {
            text.setTextColor(getResources().getColorStateList(R.color.attribute_text_unavailable_colors));
            text.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.attribute_text_color_unavailable));
        }

        return this;
    }
}
