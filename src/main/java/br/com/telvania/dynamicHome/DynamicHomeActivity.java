/*
 * Shows a configurable home page loaded from a URL passed in the intent. The page is laid out as a
 * two-column grid in which carousels and single banners fill a whole row and brand tiles take
 * half. onCreate applies an optional theme, then init wires the RecyclerView, swipe-to-refresh and
 * a DynamicHomePresenter, and requests the page. The presenter reports back through showLoading,
 * hideLoading and the add methods, each of which runs its work on the UI thread. A pull-to-refresh
 * repeats the same request, and hideLoading then empties the list so the new response replaces the
 * old one.
 */
package br.com.telvania.dynamicHome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.api.model.dynamicHome.BrandBanner;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.ui.activity.BaseMenuActivity;

import java.util.List;

public class DynamicHomeActivity extends BaseMenuActivity implements DynamicHomeContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {
    /**
     * These are span counts. The grid has BANNER_COLUMNS spans and a brand takes BRAND_COLUMNS of
     * them, so two brands share a row.
     */
    public static final int BRAND_COLUMNS = 1;
    public static final int BANNER_COLUMNS = 2;

    public static final String URL_EXTRA = "urlExtra";
    public static final String CATEGORY_EXTRA = "categoryExtra";
    public static final String SCREENNAME_EXTRA = "screenNameExtra";
    public static final String DYNAMIC_HOME_THEME_EXTRA = "themeDynamicHome";

    private View mLoading;

    private String url;
    private DynamicHomePresenter mPresenter;
    private DynamicHomeAdapter mAdapter;
    private RecyclerView mContentView;
    private GridLayoutManager mLayoutManager;
    private int mThemeDynamicHome;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A theme of 0 means none was passed. The theme is set before setContentView so the
        // inflated views pick it up.
        mThemeDynamicHome = getIntent().getIntExtra(DYNAMIC_HOME_THEME_EXTRA, 0);
        if (mThemeDynamicHome > 0) {
            setTheme(mThemeDynamicHome);
        }
        setContentView(R.layout.activity_dynamic_home);
        init();
    }

    @Override
    protected void init() {
        super.init();

        url = getIntent().getStringExtra(URL_EXTRA);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mContentView = (RecyclerView) findViewById(R.id.content_dynamic_home);
        mLoading = findViewById(R.id.dynamic_home_loading);
        mPresenter = new DynamicHomePresenter(this, new DynamicHomeRepository());
        mLayoutManager = new GridLayoutManager(this, BANNER_COLUMNS);

        // The layout manager calls this only after the adapter is set below, so mAdapter is
        // non-null when it runs. For example, the item types banner, brand, brand, brand give
        // spans 2, 1, 1, 1, which makes rows of 1, 2 and 1 items.
        GridLayoutManager.SpanSizeLookup columnSpanner = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == DynamicHomeAdapter.TYPE_GRID_BRAND ? BRAND_COLUMNS : BANNER_COLUMNS;
            }
        };

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mLayoutManager.setSpanSizeLookup(columnSpanner);

        mAdapter = new DynamicHomeAdapter(this);

        mContentView.setLayoutManager(mLayoutManager);
        mContentView.setAdapter(mAdapter);
        // Loads the page when the screen is created; an empty or missing URL only shows and then
        // hides the loader.
        mPresenter.callDynamicHome(url);
    }

    @Override
    public void addViewPager(final List<Banner> banners) {
        // runOnUiThread runs the task immediately when already on the UI thread and otherwise
        // queues it, so the adapter is only touched from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.add(banners);
            }
        });
    }

    @Override
    public void addBanner(final Banner banner) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.add(banner);
            }
        });
    }

    @Override
    public void addBrandBanner(final BrandBanner brand) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.add(brand);
            }
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // During a pull-to-refresh the swipe layout shows its own spinner, so the
                // full-screen loader stays hidden.
                if(!mSwipeRefreshLayout.isRefreshing())
                    mLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
       runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing here on a refresh works because the presenter calls hideLoading
                    // before it posts the new items. Both are run on the UI thread in that order,
                    // so the old rows go first and the new ones are added after.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mLoading.setVisibility(View.GONE);
                    } else {
                        mAdapter.clear();
                        mContentView.removeAllViews();
                        // Setting the adapter again after removeAllViews makes the RecyclerView
                        // rebuild its rows from the now-empty data.
                        mContentView.setAdapter(mAdapter);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
       });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String screenName() {
        // Falls back to the class's simple name when the intent has no screen-name extra.
        return getIntent().hasExtra(SCREENNAME_EXTRA) ? getIntent().getStringExtra(SCREENNAME_EXTRA) : getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mThemeDynamicHome > 0) {
            setTheme(mThemeDynamicHome);
        }
    }

    /**
     * Keeps pull-to-refresh from starting while a touched view is scrolled sideways. A move with
     * scrollX above 0 disables refresh, and any up or cancel turns it back on. Returning false
     * lets the view still receive the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            mSwipeRefreshLayout.setEnabled(true);
        }

        if(!mSwipeRefreshLayout.isRefreshing()){
            if (v.getScrollX() > 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }

        return false;
    }

    /**
     * Reloads from the same URL; hideLoading then ends the refresh and swaps in the new content.
     */
    @Override
    public void onRefresh() {
        mPresenter.callDynamicHome(url);
    }
}
