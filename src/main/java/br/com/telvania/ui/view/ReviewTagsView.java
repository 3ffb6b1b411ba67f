/*
 * Shows one group of review tags under a colored heading. init inflates the layout, finds the
 * title, the divider line and the tag layout, and loads four tag-kind labels from string
 * resources. bind compares its key with those labels, ignoring case, to pick the heading text and
 * color, then adds every tag in the list along with its count.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.com.talbetra.nstagview.NSTagLayout;
import br.com.telvania.R;
import br.com.telvania.api.model.product.RollupTags;

import java.util.List;

public class ReviewTagsView extends LinearLayout {

    NSTagLayout mNSTagLayout;

    CustomFontTextView mTitle;

    View mLine;

    /**
     * Labels used only to recognise bind's key; the headings for applications and profile come
     * from other string resources.
     */
    String mProsReview;
    String mAgainstReview;
    String mApplicationsReview;
    String mProfileReview;

    public ReviewTagsView(Context context) {
        this(context, null);
    }

    public ReviewTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReviewTagsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_review_tags, this, true);

        mTitle = (CustomFontTextView) findViewById(R.id.review_tags_title);
        mLine = findViewById(R.id.line_below_nstaglayout);
        mNSTagLayout = (NSTagLayout) findViewById(R.id.ns_tag_layout);

        mProsReview = getContext().getString(R.string.text_pros_review_tag);
        mAgainstReview = getContext().getString(R.string.text_against_review_tag);
        mApplicationsReview = getContext().getString(R.string.text_applications_review_tag);
        mProfileReview = getContext().getString(R.string.text_profile_review_tag);

    }

    /**
     * Defaults are the green color resource and the pros label, so any key matching none of the
     * three checks below (including the pros label itself, or null, since equalsIgnoreCase(null)
     * is false) is shown as pros. For example, key matching the against label in any letter case
     * gives the red color and the against label as heading.
     */
    public void bind(String key, List<RollupTags> tagsList){

        int color = R.color.color_green_009E08;
        String text = mProsReview;

        if(mAgainstReview.equalsIgnoreCase(key)){
            color = R.color.color_red_CC1919;
            text = mAgainstReview;
        } else if(mApplicationsReview.equalsIgnoreCase(key)){
            color = R.color.black;
            text = getContext().getString(R.string.text_applications_review);
            // Only the applications and profile kinds make the divider visible, and bind never
            // hides it again.
            mLine.setVisibility(View.VISIBLE);
        } else if(mProfileReview.equalsIgnoreCase(key)) {
            color = R.color.black;
            text = getContext().getString(R.string.text_profile_review);
            mLine.setVisibility(View.VISIBLE);
        }

        // The resolved color is applied to both the heading text and the tag counts.
        int tagColor = ContextCompat.getColor(getContext(), color);

        mTitle.setTextColor(tagColor);
        mTitle.setText(text);
        mNSTagLayout.setTagCountColor(tagColor);

        // Tags are appended to what the layout already holds, since nothing here clears it, so a
        // second bind adds to the first. tagsList must be non-null.
        for (RollupTags tags : tagsList){
            mNSTagLayout.addTag(tags.getValue(), tags.getCount());
        }
    }

}
