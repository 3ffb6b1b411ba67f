/*
 * Supplies the pages of the banner carousel. Each position gets a fresh BannerView bound to the
 * banner at that index; the view is added to the pager's container and also serves as the page
 * key. On a banner tap, the listener records an analytics event with the screen's category and the
 * banner URL. It then copies the screen's theme into the intent it is handed, so the theme travels
 * on. Category and theme are read once from the hosting activity's intent at construction.
 */
package br.com.telvania.dynamicHome;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.api.model.home.Banner;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.BannerView;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter {

    private final List<Banner> mBannerList;
    private final Context mContext;
    private String mCategoryExtra;
    private int mThemeDynamicHome;

    /**
     * The context must be a BaseActivity, since it is cast without a check. Without an intent, the
     * category stays null and the theme stays 0.
     */
    public BannerPageAdapter(Context context, List<Banner> bannerList) {
        mBannerList = bannerList;
        mContext = context;
        BaseActivity activity = ((BaseActivity)mContext);
        if (activity.getIntent() != null ) {
            mCategoryExtra = activity.getIntent().getStringExtra("categoryExtra");
            mThemeDynamicHome = activity.getIntent().getIntExtra(DynamicHomeActivity.DYNAMIC_HOME_THEME_EXTRA, 0);
        }
    }

    @Override
    public int getCount() {
        return mBannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view returned from instantiateItem itself, so an identity
        // comparison is enough.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Banner banner = mBannerList.get(position);

        BannerView bannerView = new BannerView(mContext).bind(banner);
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClickIntercepted(Intent intent,Banner banner) {
                GTMEvents.pushEventGA(mContext,mCategoryExtra, "Tap_Oferta", banner.getUrl(), 1, false);
                intent.putExtra(DynamicHomeActivity.DYNAMIC_HOME_THEME_EXTRA,mThemeDynamicHome);
            }
        });


        container.addView(bannerView);

        return bannerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; a page destroyed here is rebuilt from scratch if
        // it is shown again.
        container.removeView((View) object);
    }
}
