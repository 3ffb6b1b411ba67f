/*
 * Groups the three callback interfaces of the review screen: View for the activity, SummaryView
 * for the summary header, and Interaction for the repository's answer to the presenter.
 */
package br.com.telvania.reviewDetails;

import android.content.Context;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.Review;
import br.com.telvania.api.model.product.ReviewListResponse;
import br.com.telvania.api.model.product.RollupTags;
import br.com.telvania.mvp.BaseViewContract;

import java.util.List;
import java.util.Map;

/**
 * Interface usada para interagir com Presenter e Repository
 */
public interface ReviewDetailsContract {

    /**
     * Besides these, the presenter also calls showLoading, hideLoading and getContext, inherited
     * from BaseViewContract.
     */
    interface View extends BaseViewContract {
        void addFullReviews(List<Review> reviewList);
        void addSummary();
        void useScrollListener(boolean isToAdd);
        void showHideLoadMore(boolean shouldShow);
    }

    interface SummaryView {
        void showRatingBox(Map<Integer, Integer> ratingHistogram, int totalReviews);
        void showReviewPositive(Review reviewPositive);
        void showReviewNegative(Review reviewNegative);
        void addTags(String key, List<RollupTags> taglist);
        Context getContext();
    }

    interface Interaction {
        /**
         * Receives either a response with a null error, or a null response with the error.
         */
        void handleReviewsListResponse(ReviewListResponse listResponse, RetrofitError error);
    }
}
