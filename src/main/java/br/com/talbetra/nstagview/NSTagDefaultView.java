/*
 * Tag view that inflates a layout holding a text label and a count label, then fills them through
 * bind and recolors them through two setters. init must run before bind or either setter, since
 * they use the views it looks up.
 */
package br.com.talbetra.nstagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import br.com.talbetra.tagview.R;

public class NSTagDefaultView extends NSTagView {

    TextView mText, mCount;

    public NSTagDefaultView(Context context) {
        super(context);
    }

    public NSTagDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSTagDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated views as children of this view, so
        // the findViewById calls below search them.
        inflater.inflate(R.layout.tag, this, true);
        mText = (TextView) findViewById(R.id.text);
        mCount = (TextView) findViewById(R.id.count);
    }

    public NSTagDefaultView bind(String text, String count) {
        mText.setText(text);
        mCount.setText(getResources().getString(R.string.tag_view_text_count, count));
        return this;
    }

    /**
     * GONE hides the count label and also removes the space it would take.
     */
    public NSTagDefaultView bind(String text) {
        mText.setText(text);
        mCount.setVisibility(GONE);
        return this;
    }

    private Object textColor;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        mText.setTextColor(textColor);
    }

    private Object countColor;

    public void setCountColor(int countColor) {
        this.countColor = countColor;
        mCount.setTextColor(countColor);
    }

}
