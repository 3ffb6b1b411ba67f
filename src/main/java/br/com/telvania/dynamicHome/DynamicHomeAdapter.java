/*
 * Adapts a mixed list of items for the dynamic home RecyclerView, choosing a row view by each
 * item's runtime type. A List becomes a banner carousel, a Banner becomes a single banner image,
 * and a BrandBanner becomes a brand grid tile. The activity's span lookup also reads these type
 * constants to size rows. Single banners and brand tiles get a click listener that logs an
 * analytics event with the screen's category, an action per row kind and the banner URL, then
 * copies the screen's theme into the intent. Category and theme are read from the activity's
 * intent at construction.
 */
package br.com.telvania.dynamicHome;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.adapter.BaseRecyclerViewAdapter;
import br.com.telvania.api.model.dynamicHome.BrandBanner;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.BannerView;

import java.util.List;

public class DynamicHomeAdapter extends BaseRecyclerViewAdapter {
    /**
     * getItemViewType returns these values and onCreateItemView switches on them, so the two must
     * stay in step.
     */
    public static final int TYPE_BANNER_VIEW_PAGER = 0;
    public static final int TYPE_BANNER_IMAGE = 1;
    public static final int TYPE_GRID_BRAND = 2;

    private final Context mActivity;
    private String mCategoryExtra;
    private int mTheme;

    public DynamicHomeAdapter(BaseActivity activity) {
        super(activity);
        mActivity = activity;
        if (activity.getIntent() != null ) {
            mCategoryExtra = activity.getIntent().getStringExtra(DynamicHomeActivity.CATEGORY_EXTRA);
            mTheme = activity.getIntent().getIntExtra(DynamicHomeActivity.DYNAMIC_HOME_THEME_EXTRA, 0);
        }
    }

    @Override
    protected View onCreateItemView(ViewGroup viewGroup, int viewType) {
        RelativeLayout view = null;
        switch (viewType) {
            case TYPE_BANNER_VIEW_PAGER:
                // No click listener is attached here, because the carousel's pages get their own
                // listeners from BannerPageAdapter.
                view = new BannerViewPager(mActivity);
                break;
            case TYPE_BANNER_IMAGE:
                // getDimension converts the bottom-margin resource to pixels as a float, which is
                // truncated to int here.
                view = new BannerView(mActivity).margin((int) mActivity.getResources().getDimension(R.dimen.dynamic_home_banner_margin_bottom));
                ((BaseBannerView) view).setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onClickIntercepted(Intent intent, Banner banner) {
                        GTMEvents.pushEventGA(activity,mCategoryExtra, "Tap_Se\u00e7\u00e3o", banner.getUrl(), 1, false);
                        intent.putExtra(DynamicHomeActivity.DYNAMIC_HOME_THEME_EXTRA,mTheme);
                    }
                });
                break;
            case TYPE_GRID_BRAND:
                view = new GridBrandView(activity);
                ((BaseBannerView) view).setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onClickIntercepted(Intent intent, Banner banner) {
                        GTMEvents.pushEventGA(activity,mCategoryExtra, "Tap_Marcas", banner.getUrl(), 1, false);
                        intent.putExtra(DynamicHomeActivity.DYNAMIC_HOME_THEME_EXTRA,mTheme);
                    }
                });
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItens().get(position);
        // BrandBanner is tested before Banner, so an item that matches both checks is laid out as
        // a brand tile.
        if (obj instanceof BrandBanner) return TYPE_GRID_BRAND;
        if (obj instanceof Banner) return TYPE_BANNER_IMAGE;
        // Any List item is laid out as a single carousel row.
        if (obj instanceof List) return TYPE_BANNER_VIEW_PAGER;
        return -1;
    }
}
