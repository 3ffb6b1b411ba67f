/*
 * Row view for a month entry with an image, a title and a description. The constructor inflates
 * the layout into the view, and bind sets all three fields and returns this for chaining.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;

public class NCardMonthItemView extends LinearLayout {

    ImageView image;
    TextView label;
    TextView description;

    public NCardMonthItemView(Context context) {
        // Delegates with null attributes so inflation happens in one place.
        this(context, null);
    }

    public NCardMonthItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ncard_month, this, true);
        image = (ImageView) findViewById(R.id.ncard_month_img);
        label = (TextView) findViewById(R.id.ncard_month_label);
        description = (TextView) findViewById(R.id.ncard_month_description);
    }

    /**
     * imgSrc is a drawable resource id, not a path or URL, since it is passed to setImageResource.
     */
    public NCardMonthItemView bind(String label, String description, int imgSrc) {
        this.label.setText(label);
        this.description.setText(description);
        this.image.setImageResource(imgSrc);
        return this;
    }
}
