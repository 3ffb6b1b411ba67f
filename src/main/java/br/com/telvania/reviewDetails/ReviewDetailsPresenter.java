/*
 * Pages through a product's reviews five at a time. loadReviewList shows a loading row and, after
 * a 200 ms timer, requests page one. Each response removes the loading indicator, adds the summary
 * on the first answer, appends the reviews and re-attaches the scroll listener. Scrolling to the
 * end calls verifyAndCallReloadReviewList, which detaches the listener and requests the current
 * page while the item count allows.
 */
package br.com.telvania.reviewDetails;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.product.ReviewListResponse;
import br.com.telvania.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class ReviewDetailsPresenter implements ReviewDetailsContract.Interaction {

    public static final int REVIEWS_BY_PAGE = 5;

    private ReviewDetailsContract.View view;
    private ReviewDetailsRepository repository;
    private int currentPage;
    private String productId;
    private int numReviews;
    /**
     * Adapter item count, summary row included, when the request was made; 0 marks the first
     * request.
     */
    private int currentQtd;

    /**
     * Set while a request is pending so scroll events don't start a second one.
     */
    private boolean isLoading;

    public ReviewDetailsPresenter(@NonNull ReviewDetailsContract.View view,
                                  @NonNull ReviewDetailsRepository repository) {
        this.view = view;
        this.repository = repository;

        this.currentPage = 1;
        setIsLoading(false);
    }

    public void loadReviewList(String productId, int numReviews) {
        setIsLoading(true);
        view.showLoading();

        this.productId = productId;
        this.numReviews = numReviews;
        this.currentQtd = 0;

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                verifyAndCallLoadReviewList();
            }
        }, 200);
    }

    private void reloadReviewList(int itemCount) {
        setIsLoading(true);
        view.useScrollListener(false);

        if (currentPage == 1) {
            if (itemCount == 1) {
                view.showLoading();
            }
        } else {
            view.showHideLoadMore(true);
        }

        this.currentQtd = itemCount;
        verifyAndCallLoadReviewList();
    }

    private void verifyAndCallLoadReviewList() {
        // The bound counts the summary row. With 12 reviews the item count goes 6, 11, 13, and at
        // 13 the check 13 < 13 fails, so no request is made. The listener is not re-attached on
        // that path, so paging stops.
        if (!Utils.isNullOrEmpty(productId)
                && currentQtd < numReviews + 1) {

            repository.loadReviewList(getMainSku(productId), getAppCode(), REVIEWS_BY_PAGE, currentPage, this);

        } else {

            if (currentPage == 1) {
                view.hideLoading();
            }

            view.showHideLoadMore(false);

            setIsLoading(false);
        }
    }

    public void verifyAndCallReloadReviewList(int totalItemCount, int visibleItemCount, int pastVisiblesItems) {
        // True when the last visible position has reached the end: 4 visible items from position 2
        // with 6 items in total gives 6 >= 6.
        if (!isLoading && visibleItemCount + pastVisiblesItems >= totalItemCount) {
            reloadReviewList(totalItemCount);
        }
    }

    @Override
    public void handleReviewsListResponse(ReviewListResponse listResponse,
                                          RetrofitError error) {
        setIsLoading(false);

        if (currentQtd <= 1) {
            view.hideLoading();

            if (currentQtd == 0) {
                view.addSummary();
            }
        } else {
            view.showHideLoadMore(false);
        }

        view.useScrollListener(true);

        if (error == null && listResponse != null && listResponse.getReviewList() != null
                && listResponse.getReviewList().size() != 0) {
            view.addFullReviews(listResponse.getReviewList());

            // The page advances only on a non-empty success, so a failed or empty page is asked
            // for again on the next scroll.
            currentPage++;
        }
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public String getAppCode(){
        return view.getContext().getString(R.string.app_code);
    }

    private String getMainSku(String productId) {
        return Utils.getMainSku(productId);
    }
}
