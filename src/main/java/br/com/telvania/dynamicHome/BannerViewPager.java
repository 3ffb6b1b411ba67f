/*
 * Provides an auto-advancing banner carousel used as a list row. It inflates a layout holding a
 * ViewPager and a circle indicator, and bind() installs a BannerPageAdapter for the given banners.
 * A CountDownTimer fires after six seconds, moves to the next page or wraps to the first, and then
 * restarts itself, so the carousel loops until the timer is cancelled. The timer starts on bind,
 * on attachment to a window once an adapter exists, and whenever paging becomes idle. It is
 * cancelled on detachment and during a drag or settle. init() must run before bind, because bind
 * uses both child views.
 */
package br.com.telvania.dynamicHome;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.home.Banner;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class BannerViewPager extends RelativeLayout implements ViewWrapper.Binder<List<Banner>> {

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private BannerPageAdapter adapter;

    /**
     * Milliseconds, used as both the total time and the tick interval. onTick is left empty and
     * only onFinish drives paging.
     */
    private static final int SLIDE_DELAY = 6000;

    private CountDownTimer timer = new CountDownTimer(SLIDE_DELAY, SLIDE_DELAY) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // With three banners, pages 0 and 1 advance by one, while page 2 (count - 1) wraps
            // back to 0. Both moves are animated.
            if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else {
                viewPager.setCurrentItem(0, true);
            }
            // Restarting here is what keeps the loop going, since a CountDownTimer calls onFinish
            // only once per start.
            start();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * The layout is inflated into this view itself (attachToRoot true), so the pager and indicator
     * can be found by id right after.
     */
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_banners_pager, this, true);

        viewPager = (ViewPager) findViewById(R.id.banner_view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.banner_circle_pager_indicator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A carousel attached before its first bind has no adapter, so the timer waits for bind to
        // start it. After a later re-attach, the timer resumes.
        if (adapter != null) {
            timer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops page changes while the view is not attached to a window.
        timer.cancel();
        super.onDetachedFromWindow();
    }


    @Override
    public void bind(List<Banner> banners, int position) {
        // Paging events are forwarded to the indicator by hand. The timer is cancelled while a
        // drag or settle is in progress and restarts once idle, so a manual swipe resets the
        // delay. A rebound carousel drops the listener of its previous bind.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if( state == ViewPager.SCROLL_STATE_IDLE) {
                    timer.start();
                } else {
                    timer.cancel();
                }
                pageIndicator.onPageScrollStateChanged(state);
            }
        });

        // The adapter is replaced on every bind, which discards the pages of any earlier list. The
        // indicator is linked only once the pager has its new adapter.
        try {
            adapter = new BannerPageAdapter(getContext(), banners);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);
            timer.start();
        } catch (Exception e) {

        }
    }
}
