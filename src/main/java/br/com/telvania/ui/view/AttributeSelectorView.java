/*
 * Builds a row of options for one product attribute (color, size, flavor or volume) and tracks
 * which option is selected. fillOptions creates an AttributeOptionView per item, tags it with its
 * item, marks preselected ones and adds it to the container. Clicks go through a shared handler
 * that moves the selected state from the previous option to the tapped one. The caller's
 * AttributeSelectedListener hears both preselection during filling and later user selection, so it
 * is stored before any item is reported.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;

public class AttributeSelectorView extends RelativeLayout {

    TextView label;
    TextView labelSelected;
    LinearLayout optionsContainer;
    AttributeSelectedListener listener;
    /**
     * Option view currently shown as selected; null until a preselected item is found or the first
     * click.
     */
    View optionSelected;
    Attribute attribute;

    public AttributeSelectorView(Context context) {
        this(context, null);
    }

    public AttributeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_attribute_selector, this, true);

        label = (TextView) findViewById(R.id.attribute_label);
        labelSelected = (TextView) findViewById(R.id.attribute_label_selected);
        optionsContainer = (LinearLayout) findViewById(R.id.attribute_options_container);
    }

    /**
     * Stores the listener and attribute for later clicks, then builds the options. Every option
     * gets a click handler, available or not. If several items are already selected, each is
     * marked and reported, and the last one becomes optionSelected and fills the selected label.
     */
    public void fillOptions(Attribute attribute,
                            AttributeSelectedListener listener) {

        this.listener = listener;
        this.attribute = attribute;

        label.setText(attribute.getLabel().toUpperCase());

        // type 3: flavor
        if (attribute.getType() == Attribute.TYPE_FLAVOR)
            labelSelected.setVisibility(VISIBLE);

        for (AttributeItem item : attribute.getItems()) {
            AttributeOptionView option;

            // Items with a color array become image swatches whose id marks availability. All
            // others become text options, which set their own id.
            if (item.getColorArray() != null) {
                option = new AttributeOptionView(getContext()).buildImageOption(item);
                option.setId(item.isAvailable() ? R.id.attribute_color_available : R.id.attribute_color_unavailable);
            } else {
                // A lone text option, such as a product sold in one size, is forced to selected so
                // it is preselected and reported below.
                if (attribute.getItems().size() == 1) {
                    item.setSelected(true);
                }
                option = new AttributeOptionView(getContext());
                option.buildTextOption(item);
            }
            option.setFocusable(true);
            option.setClickable(true);
            option.setEnabled(true);

            if (item.isAvailable()) {
                option.setOnClickListener(onClickItem(true));
            } else {
                option.setOnClickListener(onClickItem(false));
            }

            if (item.isSelected()) {
                option.setSelected(item.isSelected());
                labelSelected.setText(item.getLabel());
                optionSelected = option;

                listener.onAttributePreSelected(attribute, item);
            }

            // The tag is how the click handler recovers the item for the listener.
            option.setTag(item);

            // types: 1 color, 2 size, 3 flavor, 5 volume
            if (attribute.getType() == Attribute.TYPE_COLOR && item.getColorArray() != null) {
                optionsContainer.addView(option);
            } else if (attribute.getType() == Attribute.TYPE_SIZE
                    || attribute.getType() == Attribute.TYPE_FLAVOR
                    || attribute.getType() == Attribute.TYPE_VOLUME) {
                optionsContainer.addView(option);
            }

        }

    }

    /**
     * Returns a handler that clears the previous selection before selecting the tapped view,
     * keeping at most one option selected, then reports the tagged item.
     */
    public OnClickListener onClickItem(final boolean isAvailable) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionSelected != null) {
                    optionSelected.setSelected(false);
                }

                optionSelected = v;
                optionSelected.setSelected(true);

                listener.onAttributeSelected(attribute, (AttributeItem) optionSelected.getTag());
            }
        };
    }

    public interface AttributeSelectedListener {

        void onAttributePreSelected(Attribute attribute, AttributeItem item);

        void onAttributeSelected(Attribute attribute, AttributeItem item);
    }

}
