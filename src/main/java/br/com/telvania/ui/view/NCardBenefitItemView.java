/*
 * Row view for one card benefit. It inflates its layout into itself when constructed, and bind
 * fills the title, description and image, returning this so a caller can create, bind and add the
 * row in one expression.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;

public class NCardBenefitItemView extends LinearLayout {

    ImageView image;
    TextView label;
    TextView description;

    public NCardBenefitItemView(Context context) {
        // Passes null attributes so both constructors share the same init.
        this(context, null);
    }

    public NCardBenefitItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ncard_benefit, this, true);
        image = (ImageView) findViewById(R.id.ncard_benefit_img);
        label = (TextView) findViewById(R.id.ncard_benefit_label);
        description = (TextView) findViewById(R.id.ncard_benefit_description);
    }

    /**
     * imgRes must be a drawable resource id, because it goes straight to setImageResource.
     */
    public NCardBenefitItemView bind(String label, String description, int imgRes) {
        this.label.setText(label);
        this.description.setText(description);
        this.image.setImageResource(imgRes);
        return this;
    }
}
