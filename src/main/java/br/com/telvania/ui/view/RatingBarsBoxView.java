/*
 * Shows a product's rating summary: one bar per star level from 5 down to 1, a line with the total
 * count, the average as text and as stars, and an optional title with the product name. init
 * inflates the layout and caches its views. bind does the rest and can run again on the same view,
 * since it empties the bar container first.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import br.com.telvania.R;
import br.com.telvania.utils.Utils;

import java.util.Map;

public class RatingBarsBoxView extends LinearLayout {

    CustomFontTextView mTitle;

    CustomFontTextView mSubTitle;

    CustomFontTextView mValue;

    RatingBar mRating;

    LinearLayout mBarsContainer;

    public RatingBarsBoxView(Context context) {
        this(context, null);
    }

    public RatingBarsBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarsBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RatingBarsBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater layInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layInflater.inflate(R.layout.view_rating_bar_box, this, true);
        mTitle = (CustomFontTextView) findViewById(R.id.rating_progress_bar_box_title);
        mSubTitle = (CustomFontTextView) findViewById(R.id.rating_progress_bar_box_subtitle);
        mValue = (CustomFontTextView) findViewById(R.id.rating_progress_bar_box_value);
        mRating = (RatingBar) findViewById(R.id.rating_progress_bar_box_stars);
        mBarsContainer = (LinearLayout) findViewById(R.id.rating_progress_bar_box_bars);
    }

    /**
     * reviewsEvaluations must hold a count for every key from 1 to 5; a missing key returns null,
     * and unboxing it throws NullPointerException. totalsEvaluation is used as given, not
     * recomputed from the counts.
     */
    public void bind(String productName, Map<Integer, Integer> reviewsEvaluations, int totalsEvaluation, boolean isPDP) {
        final Resources res = getContext().getResources();

        SpannableString ss1;

        mBarsContainer.removeAllViews();

        float sum = 0;
        int stars;

        for (int i = 5; i > 0; i--) {
            stars = reviewsEvaluations.get(i);
            final String star = res.getQuantityString(R.plurals.rating_stars, i, i);
            mBarsContainer.addView(new RatingProgressBarView(getContext()).bind(star, stars, totalsEvaluation));
            // Weighted sum for the average. Example: 3 five-star and 1 two-star reviews with total
            // 4 give sum 17 and average 4.25.
            sum += (float) (i * stars);
        }

        String ratingStr = res.getQuantityString(R.plurals.rating_total_based, totalsEvaluation, totalsEvaluation);
        // Styling starts where the count appears inside the localized plural text, so that text
        // must contain totalsEvaluation in plain decimal form.
        int posFirstDigit = ratingStr.indexOf(String.valueOf(totalsEvaluation));

        ss1 = new SpannableString(ratingStr);

        if (isPDP) {
            ss1.setSpan(new StyleSpan(Typeface.BOLD), posFirstDigit, ratingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_gray_666666)), posFirstDigit, ratingStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_black_222222)), 0, ratingStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Off the product page the subtitle gets a larger medium font. Neither the size nor
            // the font is set back when isPDP is true.
            mSubTitle.setTextSize(18);
            mSubTitle.setFont(getContext().getString(R.string.Roboto_Medium));
        }

        // A zero total gives an average of 0 instead of dividing by zero.
        float average = totalsEvaluation == 0 ? 0 : sum / totalsEvaluation;

        // With an empty name, the title keeps whatever visibility the layout or an earlier bind
        // gave it.
        if (!Utils.isNullOrEmpty(productName)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setFont(getContext().getString(R.string.Roboto_Medium));
            mTitle.setText(res.getString(R.string.rating_product_name, productName));
        }

        mSubTitle.setText(ss1);
        mValue.setText(Utils.getRatingFormat(average));
        mRating.setRating(average);
    }
}
