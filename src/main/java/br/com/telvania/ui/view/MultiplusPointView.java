/*
 * Shows a points banner with an image, a title and a points text in one of three layouts: product
 * page, cart or checkout. The type comes from the constructor argument when the view is built in
 * code, or from the first styleable attribute when it is inflated from XML. setLayoutMultiplus
 * inflates the matching layout and looks up the child views in it, and bind then fills the title
 * and points.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.telvania.R;

public class MultiplusPointView extends RelativeLayout {

    public static final int LAYOUT_TYPE_PDP = 0;
    public static final int LAYOUT_TYPE_CART = 1;
    public static final int LAYOUT_TYPE_CHECKOUT = 2;

    CustomFontTextView multiplusTitle;
    CustomFontTextView multiplusPoints;
    ImageView imageView;

    /**
     * Built from code without attributes, so the type given here picks the layout directly.
     */
    public MultiplusPointView(Context context, int layoutType) {
        super(context);
        setLayoutMultiplus(layoutType);
    }

    public MultiplusPointView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultiplusPointView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiplusPointView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    void init(AttributeSet attrs) {
        // Without attributes, the product-page layout is used.
        int layout = LAYOUT_TYPE_PDP;
        if (attrs != null) {
            TypedArray typeView = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MultiplusPointView);
            // The attribute is read as a string and parsed, so it must hold integer text.
            layout = Integer.parseInt(typeView.getString(0));
            typeView.recycle();
        }
        setLayoutMultiplus(layout);
    }

    private void setLayoutMultiplus(int layout) {
        int layoutRs = R.layout.view_multiplus_pdp;
        // An unknown type keeps the product-page layout set above. Example: 2 inflates the
        // checkout layout, and 5 falls back to the product page.
        switch (layout) {
            case LAYOUT_TYPE_PDP:
                layoutRs = R.layout.view_multiplus_pdp;
                break;
            case LAYOUT_TYPE_CART:
                layoutRs = R.layout.view_multiplus_cart;
                break;
            case LAYOUT_TYPE_CHECKOUT:
                layoutRs = R.layout.view_multiplus_checkout;
                break;
        }
        // Every layout choice is searched with the same three ids, so each of the three layouts
        // must define them or bind will find null views.
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutRs, this, true);
        imageView = (ImageView) findViewById(R.id.view_multiplus_image);
        multiplusTitle = (CustomFontTextView) findViewById(R.id.view_multiplus_title);
        multiplusPoints = (CustomFontTextView) findViewById(R.id.view_multiplus_points);
    }

    /**
     * A null argument leaves that text unchanged, so one field can be updated without touching the
     * other.
     */
    public void bind(String title, String points) {
        if(title != null) multiplusTitle.setText(title);
        if(points != null) multiplusPoints.setText(points);
    }
}
