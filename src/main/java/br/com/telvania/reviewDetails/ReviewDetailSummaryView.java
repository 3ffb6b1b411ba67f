/*
 * Header view of the review list: it inflates the summary layout and, on its first bind, hands the
 * snapshot to a ReviewDetailsSummaryPresenter. That presenter calls back into the show and add
 * methods here to reveal the rating histogram, the helpful positive and negative reviews, and the
 * tag groups. Each section is revealed only through those callbacks, so a section the presenter
 * skips keeps the visibility the layout gives it.
 */
package br.com.telvania.reviewDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.product.Review;
import br.com.telvania.api.model.product.RollupTags;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.ui.view.HelpfulReviewView;
import br.com.telvania.ui.view.RatingBarsBoxView;
import br.com.telvania.ui.view.ReviewTagsView;

import java.util.List;
import java.util.Map;

public class ReviewDetailSummaryView extends RelativeLayout implements ViewWrapper.Binder<SnapshotResponse>, ReviewDetailsContract.SummaryView {

    private RatingBarsBoxView mRatingBarBox;
    private RelativeLayout mRatingBarsContainer;
    private HelpfulReviewView mHelpfulReviewView;
    private LinearLayout mReviewTagsContainer;
    private ReviewDetailsSummaryPresenter presenter;
    /**
     * Guards bind so the presenter runs once per view instance; addTags appends new child views,
     * so binding the same view again would repeat every tag group.
     */
    private boolean firstExecution = true;

    public ReviewDetailSummaryView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_reviews_summary, this);

        mRatingBarBox = (RatingBarsBoxView) findViewById(R.id.rating_bars);
        mRatingBarsContainer = (RelativeLayout) findViewById(R.id.rating_bars_container);
        mHelpfulReviewView = (HelpfulReviewView) findViewById(R.id.helpful_review_view);
        mReviewTagsContainer = (LinearLayout) findViewById(R.id.review_tags_container);

        // Created after the child views are looked up, because every callback writes into those
        // fields.
        presenter = new ReviewDetailsSummaryPresenter(this);
    }

    public ReviewDetailSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(SnapshotResponse data, int position) {
        if (firstExecution) {
            presenter.bindSnapshotResponse(data);
            firstExecution = false;
        }
    }

    @Override
    public void showRatingBox(Map<Integer, Integer> ratingHistogram, int totalReviews) {
        mRatingBarsContainer.setVisibility(VISIBLE);
        mRatingBarBox.bind(null, ratingHistogram, totalReviews, false);
    }

    @Override
    public void showReviewPositive(Review reviewPositive) {
        mHelpfulReviewView.setVisibility(VISIBLE);
        mHelpfulReviewView.bindPositive(reviewPositive);
    }

    @Override
    public void showReviewNegative(Review reviewNegative) {
        mHelpfulReviewView.setVisibility(VISIBLE);
        mHelpfulReviewView.bindNegative(reviewNegative);
    }

    @Override
    public void addTags(String key, List<RollupTags> taglist) {
        // A fresh tag view is made per key and appended in the order the presenter calls, which is
        // the order of its label list.
        ReviewTagsView mReviewTagsView = new ReviewTagsView(getContext());
        mReviewTagsView.bind(key, taglist);
        mReviewTagsContainer.addView(mReviewTagsView);
    }
}
