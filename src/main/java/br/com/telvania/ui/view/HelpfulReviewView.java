/*
 * Groups the most helpful positive and negative review items with an optional row linking to more
 * reviews. Both item views come from the inflated layout, and bindPositive and bindNegative pass
 * each Review to that item's bind. bindSeeMore reveals the row and its line, sends the row's tap
 * to the listener, and removes the positive item's bottom divider. The listener is read at tap
 * time, so setListener may be called before or after bindSeeMore.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Review;

public class HelpfulReviewView extends RelativeLayout {

    private HelpfulReviewItemView mPositiveItem;

    private HelpfulReviewItemView mNegativeItem;

    private CustomFontTextView mMoreReviewsLabel;

    private View mLineBelow;

    private OnSeeMoreClickListener mListener;

    public HelpfulReviewView(Context context) {
        this(context, null, 0);
    }

    public HelpfulReviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpfulReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_helpful_review, this, true);
        mPositiveItem = (HelpfulReviewItemView) findViewById(R.id.helpful_review_positive);
        mNegativeItem = (HelpfulReviewItemView) findViewById(R.id.helpful_review_negative);
        mMoreReviewsLabel = (CustomFontTextView) findViewById(R.id.more_reviews_label);
        mLineBelow = findViewById(R.id.line_below_more_reviews);
    }

    public void bindPositive(Review positiveReview) {
        mPositiveItem.bind(positiveReview);
    }

    public void bindNegative(Review negativeReview) {
        mNegativeItem.bind(negativeReview);
    }

    public void bindSeeMore() {
        mLineBelow.setVisibility(VISIBLE);
        mMoreReviewsLabel.setVisibility(VISIBLE);
        mMoreReviewsLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap is ignored.
                if(mListener != null) {
                    mListener.onSeeMoreClick();
                }
            }
        });
        // Only the positive item's divider is hidden; the negative item keeps its divider.
        if (mPositiveItem != null) {
            mPositiveItem.hideBottomLine();
        }
    }

    public void setListener(OnSeeMoreClickListener listener) {
        mListener = listener;
    }

    public interface OnSeeMoreClickListener {
        void onSeeMoreClick();
    }
}
