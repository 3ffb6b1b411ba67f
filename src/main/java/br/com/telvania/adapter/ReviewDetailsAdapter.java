/*
 * Shows a review list whose row view is chosen by the item's class: a summary for a snapshot, a
 * full view for each review, and a progress view for anything else. The summary view and the first
 * progress view are kept in fields.
 */
package br.com.telvania.adapter;

import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.api.model.product.Review;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.reviewDetails.ReviewDetailSummaryView;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.FullReviewItemView;
import br.com.telvania.ui.view.ReviewProgressBarView;

public class ReviewDetailsAdapter extends BaseRecyclerViewAdapter {

    public static final int SUMMARY = 0, REVIEW = 1, LOADING = 2;
    private ReviewDetailSummaryView mReviewDetailSummaryView;
    private ReviewProgressBarView mReviewProgressBarView;

    public ReviewDetailsAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View onCreateItemView(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case SUMMARY:
                if (mReviewDetailSummaryView == null){
                    mReviewDetailSummaryView = new ReviewDetailSummaryView(activity);
                }
                // The same summary instance is returned every time, so only one summary row is
                // expected.
                return mReviewDetailSummaryView;
            case REVIEW:
                return new FullReviewItemView(activity);
            case LOADING: {
                ReviewProgressBarView reviewProgressBarView = new ReviewProgressBarView(activity);
                // Only the first progress view created is made full screen; later ones keep the
                // default size.
                if(mReviewProgressBarView == null) {
                    mReviewProgressBarView = reviewProgressBarView;
                    mReviewProgressBarView.setFullScreen();
                }
                return reviewProgressBarView;
            }
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // Any other item, including null, maps to LOADING, so this method never leads to the
        // default branch above.
        return object instanceof SnapshotResponse ? SUMMARY : object instanceof Review ? REVIEW : LOADING;
    }
}
