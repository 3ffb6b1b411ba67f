/*
 * Screen that lists a product's reviews in a RecyclerView, with the summary header first and pages
 * of reviews below it. A ReviewDetailsPresenter drives it: it asks for a loading row, the summary,
 * review pages and the load-more label, and it toggles the scroll listener that requests the next
 * page. The presenter calls back from a Timer thread and from the network callback, so every
 * callback body is posted with runOnUiThread, which keeps the adapter changes in the order they
 * were requested.
 */
package br.com.telvania.reviewDetails;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.telvania.R;
import br.com.telvania.adapter.ReviewDetailsAdapter;
import br.com.telvania.api.model.product.Review;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.CustomFontTextView;

import java.util.List;

public class ReviewDetailsActivity extends BaseActivity implements ReviewDetailsContract.View {

    public static final String LOG_TAG = ReviewDetailsActivity.class.getSimpleName();

    public static final String SNAPSHOT_EXTRA = "snapshotExtra";

    private CustomFontTextView loadingMoreView;
    private RecyclerView.OnScrollListener scrollListener;

    private RecyclerView mFullReviewContainer;
    private ReviewDetailsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private ReviewDetailsPresenter mPresenter;

    private SnapshotResponse snapshot;

    public ReviewDetailsActivity() {
        // Built in the constructor so that useScrollListener can add and later remove the same
        // listener instance.
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only when the list cannot scroll further down; the presenter then decides
                // from the item counts whether another page is due.
                if (!recyclerView.canScrollVertically(1)) {
                    recyclerView.setScrollY(recyclerView.getScrollY() - 1);
                    mPresenter.verifyAndCallReloadReviewList(mLayoutManager.getItemCount(), mLayoutManager.getChildCount(),
                            mLayoutManager.findFirstVisibleItemPosition());
                }
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_details);

        init();
    }

    @Override
    protected void init() {
        super.init();

        mPresenter = new ReviewDetailsPresenter(this, new ReviewDetailsRepository());

        // The snapshot must arrive as a Serializable extra under SNAPSHOT_EXTRA; its sku and
        // review count seed the first load, and the same object becomes the summary row.
        snapshot = (SnapshotResponse) getIntent().getExtras().getSerializable(SNAPSHOT_EXTRA);

        loadingMoreView = (CustomFontTextView) findViewById(R.id.loading_more);
        mFullReviewContainer = (RecyclerView) findViewById(R.id.full_review_container);

        actionBarTitle.setText(R.string.reviews);

        mAdapter = new ReviewDetailsAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        mFullReviewContainer.setLayoutManager(mLayoutManager);
        mFullReviewContainer.setAdapter(mAdapter);
        // Keeps at most one recycled view of view type 0 in the pool.
        mFullReviewContainer.getRecycledViewPool().setMaxRecycledViews(0, 1);

        mPresenter.loadReviewList(snapshot.getSku(), snapshot.getNumReviews());
    }

    @Override
    public void addFullReviews(final List<Review> reviewList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.addAll(reviewList);
            }
        });
    }

    @Override
    public void useScrollListener(final boolean isToAdd) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isToAdd)
                    mFullReviewContainer.addOnScrollListener(scrollListener);
                else
                    mFullReviewContainer.removeOnScrollListener(scrollListener);
            }
        });
    }

    @Override
    public String screenName() {
        return "Avaliações";
    }


    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entry stands for the loading row at the end of the list.
                mAdapter.add(null);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the last item, so it relies on the loading row still being last when
                // this runs.
                mAdapter.remove(mAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void addSummary() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.add(snapshot);
            }
        });
    }

    @Override
    public void showHideLoadMore(final boolean shouldShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shouldShow) {
                    loadingMoreView.setVisibility(android.view.View.VISIBLE);
                } else {
                    loadingMoreView.setVisibility(android.view.View.GONE);
                }
            }
        });
    }

    /**
     * Returns the activity itself, which the presenter uses to read the app code resource.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
