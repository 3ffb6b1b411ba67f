/*
 * Shows one labelled group of review tags: a coloured tag name followed by the tags joined with
 * commas. bind resets the view to visible and empty, then hides it when there are no tags. A key
 * matching PROS is shown in green, one matching AGAINST in red, and any other key in black. getTag
 * is overridden to return the displayed name.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import br.com.telvania.R;

import java.util.Set;

public class FullReviewTagItemView extends LinearLayout {

    public final static String PROS = "Prós";

    public final static String AGAINST = "Contras";

    private CustomFontTextView mTag;

    private CustomFontTextView mDescription;

    public FullReviewTagItemView(Context context) {
        this(context, null, 0);
    }

    public FullReviewTagItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullReviewTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FullReviewTagItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_full_review_tag_item, this, true);
        mTag = (CustomFontTextView) findViewById(R.id.full_review_tag);
        mDescription = (CustomFontTextView) findViewById(R.id.full_review_tag_description);
    }

    /**
     * Example: tags {a, b} build "a, b, ", and the substring up to the last ", " gives "a, b". Tag
     * order follows the set's iteration order.
     */
    public void bind(String key, Set<String> setTags) {
        reset();
        if (setTags == null || setTags.size() == 0) {
            setVisibility(GONE);
            return;
        }
        int color = R.color.black;
        if (PROS.equalsIgnoreCase(key)) {
            color = R.color.color_green_009E08;
        } else if (AGAINST.equalsIgnoreCase(key)) {
            color = R.color.color_red_CC1919;
        }
        mTag.setTextColor(ContextCompat.getColor(getContext(), color));
        mTag.setText(key);
        String tagDescription = "";
        String comma = ", ";
        for (String tag : setTags) {
            tagDescription += tag + comma;
        }
        mDescription.setText(tagDescription.substring(0, tagDescription.lastIndexOf(comma)));
    }

    private void reset() {
        mTag.setText(null);
        mDescription.setText(null);
        setVisibility(VISIBLE);
    }

    /**
     * Returns the shown tag text rather than a View tag object, so values stored with setTag are
     * not read back here. After reset it returns an empty string.
     */
    @Override
    public String getTag() {
        return mTag.getText().toString();
    }
}
