/*
 * Header view that shows how many products a search found. bind formats the found_products plural
 * with the count. It then uses a span to draw the first occurrence of the number in bold Roboto
 * and black, and sets the result on the CustomFontTextView.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;

public class ProductCountView extends RelativeLayout implements ViewWrapper.Binder<Integer> {

    CustomFontTextView textView;

    public ProductCountView(Context context) {
        this(context, null);
    }

    public ProductCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_product_count, this, true);

        textView = (CustomFontTextView) findViewById(R.id.search_count);
    }

    @Override
    public void bind(Integer productCount, int position) {

        String count = String.valueOf(productCount);
        // The count both selects the plural form and fills the format argument, so for example 1
        // and 5 can produce different wording.
        String found_products = getContext().getResources().getQuantityString(R.plurals.found_products, productCount, productCount);

        SpannableStringBuilder ssb = new SpannableStringBuilder(found_products);

        // updateDrawState ignores the NORMAL style given to the constructor and replaces the color
        // and typeface. The font is loaded from assets each time the span is drawn.
        StyleSpan iss = new StyleSpan(Typeface.NORMAL) {
            @Override
            public void updateDrawState(TextPaint ds) {
                Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.font_Roboto_Bold));
                ds.setColor(ContextCompat.getColor(getContext(), R.color.black));
                ds.setTypeface(custom_font);
            }
        };

        // The span covers the first place the count's digits appear; for a count of 12 in text
        // beginning "12 ", that is indexes 0 to 2. The plural text must contain the number in
        // digits, because indexOf returns -1 otherwise and the span range would be invalid.
        ssb.setSpan(iss, found_products.indexOf(count),
                found_products.indexOf(count) + count.length(), 0);


        textView.setText(ssb);
    }
}
