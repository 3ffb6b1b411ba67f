/*
 * Shows one review with its rating, date, headline, author and comments, optionally labelled as
 * the most helpful positive or negative review. When the view is built with XML attributes, init
 * reads the type and loadType paints the title, label text and icon for it; without attributes
 * this step is skipped. bind clears every field through reset before filling it, so a reused view
 * does not keep earlier data, and the tag child views stay hidden unless a subclass binds them.
 * Subclasses reach the protected child views directly.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Review;
import br.com.telvania.utils.Utils;

public class HelpfulReviewItemView extends LinearLayout {

    private static final int HELPFUL_REVIEW_TYPE_POSITIVE = 0;

    private static final int HELPFUL_REVIEW_TYPE_NEGATIVE = 1;

    /**
     * 0 means positive and 1 negative; stays 0 when no attributes were given.
     */
    private int mType;

    protected CustomFontTextView mReviewTitle;
    protected ImageView mReviewImage;
    protected CustomFontTextView mReviewDate;
    protected CustomFontTextView mReviewLabel;
    protected CustomFontTextView mReviewByName;
    protected CustomFontTextView mReviewDescription;
    protected RatingBar mRating;
    protected LinearLayout mReviewTagsContainer;
    private View mBottomDivider;

    public HelpfulReviewItemView(Context context) {
        this(context, null, 0);
    }

    public HelpfulReviewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpfulReviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }

    protected void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_helpful_review_item, this, true);
        mReviewLabel = (CustomFontTextView) findViewById(R.id.review_label);
        mReviewTitle = (CustomFontTextView) findViewById(R.id.review_title);
        mReviewDate = (CustomFontTextView) findViewById(R.id.review_date);
        mReviewByName = (CustomFontTextView) findViewById(R.id.review_by_name);
        mReviewDescription = (CustomFontTextView) findViewById(R.id.review_description);
        mReviewImage = (ImageView) findViewById(R.id.review_image);
        mRating = (RatingBar) findViewById(R.id.review_rating);
        mReviewTagsContainer = (LinearLayout) findViewById(R.id.review_tags_container);
        mBottomDivider = findViewById(R.id.helpful_review_item_bottom_divider);
        // Reads the first attribute of the HelpfulReviewItemView styleable as a string and parses
        // it, so the attribute must hold integer text.
        if (attrs != null) {
            mType = HELPFUL_REVIEW_TYPE_POSITIVE;
            TypedArray typeView = getContext().obtainStyledAttributes(attrs,
                    R.styleable.HelpfulReviewItemView);
            mType = Integer.parseInt(typeView.getString(0));
            typeView.recycle();
            loadType();
        }
    }

    private void loadType() {
        int labelColor = R.color.color_green_009E08;
        int labelText = R.string.most_helpful_positive_review;
        int imageResource = R.drawable.icon_check_verde;
        // Only 1 selects the red colour, negative text and wrong icon; any other number keeps the
        // positive green, text and check icon.
        if (mType == HELPFUL_REVIEW_TYPE_NEGATIVE) {
            labelColor = R.color.color_red_CC1919;
            labelText = R.string.most_helpful_negative_review;
            imageResource = R.drawable.icon_wrong_vermelho;
        }
        mReviewTitle.setTextColor(ContextCompat.getColor(getContext(), labelColor));
        mReviewTitle.setText(labelText);
        mReviewImage.setImageResource(imageResource);
    }

    /**
     * reset hides this view and every tag child. The view itself is shown again on the next line,
     * but the tag children are not.
     */
    public void bind(Review review) {
        reset();
        setVisibility(VISIBLE);
        mRating.setRating(review.getRating());
        // The date is formatted only when present; otherwise it stays empty from reset.
        if (!Utils.isNullOrEmpty(review.getLastModifiedDate())) {
            mReviewDate.setText(Utils.getFormattedReviewDate(review.getLastModifiedDate()));
        }
        mReviewLabel.setText(review.getHeadline());
        mReviewDescription.setText(review.getComments());
        // The upper-cased name is inserted into the by_name string, and the span colours the first
        // occurrence of the name black. Example: "ana" becomes "ANA"; if the formatted text were
        // "by ANA", the span would cover positions 3 to 6.
        String name = review.getName().toUpperCase();
        String byNameString = getContext().getString(R.string.by_name, name);
        SpannableStringBuilder ssb = new SpannableStringBuilder(byNameString);
        // Only updateDrawState is overridden, so the span sets the colour and applies no typeface
        // style.
        StyleSpan bss = new StyleSpan(Typeface.NORMAL) {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        };
        ssb.setSpan(bss, byNameString.indexOf(name), byNameString.indexOf(name) + name.length(), 0);
        mReviewByName.setText(ssb);
    }

    /**
     * Called by HelpfulReviewView when its see-more row sits below this item.
     */
    public void hideBottomLine() {
        mBottomDivider.setVisibility(GONE);
    }

    private void reset() {
        mRating.setRating(0);
        mReviewDate.setText(null);
        mReviewLabel.setText(null);
        mReviewDescription.setText(null);
        mReviewByName.setText(null);
        for (int i = 0; i < mReviewTagsContainer.getChildCount(); i++) {
            mReviewTagsContainer.getChildAt(i).setVisibility(GONE);
        }
        setVisibility(GONE);
    }

    public int getType() {
        return mType;
    }
}
