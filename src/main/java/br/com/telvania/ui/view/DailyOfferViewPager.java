/*
 * Hosts a swipeable pager of daily-offer pages with a circle indicator below it. Construction
 * inflates both views. bind then builds the page adapter from the offer and its product list and
 * attaches it. It also adds a page-change listener that passes scroll and selection events to the
 * indicator, sends an analytics event for each selected page and tells the adapter which page is
 * current. The hosting context must be a BaseActivity, because the adapter needs its support
 * fragment manager.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.adapter.DailyOfferPageAdapter;
import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;

import com.crashlytics.android.Crashlytics;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class DailyOfferViewPager extends RelativeLayout {

    DailyOfferPageAdapter adapter;

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;


    public DailyOfferViewPager(Context context) {
        this(context, null, 0);
    }

    public DailyOfferViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyOfferViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public DailyOfferViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_daily_offer_pager, this, true);
        viewPager = (ViewPager) findViewById(R.id.daily_offer_view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.banner_circle_pager_indicator);
    }

    public void bind(final ProductSet dailyOffer, final List<DailyOfferProduct> dailyOfferProductList) {

        // Keeps every other page alive off-screen: with 4 products the limit is 3, so all
        // fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(dailyOfferProductList.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: selecting position 0 sends Swipe_Black_November_1.
                GTMEvents.pushEventGA(getContext(), "Inicio", "Swipe_Oferta", "Swipe_Black_November_" + (position+1), 1 , false);
                pageIndicator.onPageSelected(position);
                adapter.currentFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageIndicator.onPageScrollStateChanged(state);
            }
        });

        // Any exception while creating or attaching the adapter, such as a context that isn't a
        // BaseActivity, is logged to Crashlytics instead of thrown, and the pager is left without
        // an adapter.
        try {
            adapter = new DailyOfferPageAdapter(((BaseActivity) getContext()).getSupportFragmentManager(), dailyOffer, dailyOfferProductList);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);
        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }
    }

    public void setOnTouchListenerViewPage(View.OnTouchListener onTouchListener) {
        if (viewPager != null) {
            viewPager.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * Returns null until bind has attached an adapter.
     */
    public DailyOfferPageAdapter getPagerAdapter() {
        return (DailyOfferPageAdapter) viewPager.getAdapter();
    }
}
