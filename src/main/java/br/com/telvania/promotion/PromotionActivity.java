/*
 * Screen that lists promotion banners for the current campaign. init looks up the views, creates a
 * PromotionPresenter backed by a PromotionRepository, reports a shortcut module when the launch
 * intent carries data, and then starts loading. The presenter drives the screen through the View
 * methods, which route their UI changes through runOnUiThread so they can be called from any
 * thread. Banners are appended to a vertical list as BannerViews, and the error and empty states
 * reuse one EmptyView with different content and actions.
 */
package br.com.telvania.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.telvania.R;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.dynamicHome.OnBannerClickListener;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseMenuActivity;
import br.com.telvania.ui.view.BannerView;
import br.com.telvania.ui.view.EmptyView;
import br.com.telvania.utils.CurrentCampaign;

import java.util.ArrayList;

public class PromotionActivity extends BaseMenuActivity implements PromotionContract.View {

    ScrollView mPromotionScroll;
    LinearLayout mPromotionList;
    View mLoading;
    EmptyView mViewOps;

    /**
     * Created in init; the retry action of the error view calls it again, so it must exist before
     * showViewOps runs.
     */
    PromotionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        // init runs after setContentView, because its findViewById lookups need the inflated
        // layout.
        init();
    }

    @Override
    protected void init() {
        super.init();
        setActionBarTitle(getString(R.string.menu_promotions));
        // The action bar can be absent, so the logo setting is applied only when it exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayUseLogoEnabled(false);

        mPromotionScroll = (ScrollView) findViewById(R.id.promotion_scroll_view);
        mPromotionList = (LinearLayout) findViewById(R.id.promotion_list);
        mLoading = findViewById(R.id.promotion_loading);
        mViewOps = (EmptyView) findViewById(R.id.promotion_view_ops);

        mPresenter = new PromotionPresenter(this, new PromotionRepository());

        // Only a launch with a data URI is checked for a shortcut prefix, and this happens before
        // the load starts.
        if(getIntent().getData()!=null)
            mPresenter.validateData(getIntent().getData().toString());

        // The campaign is read from the CurrentCampaign singleton at call time; the retry action
        // reads it again.
        mPresenter.loadPromotions(CurrentCampaign.getInstance().getCurrentCampaign());
    }

    /**
     * Sent on every onResume and again each time banners are tracked, so one visit can push the
     * event more than once.
     */
    public void trackOpenScreen() {
        GTMEvents.pushOpenScreenEvent(PromotionActivity.this, "Promoções");
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackOpenScreen();
    }

    @Override
    public String screenName() {
        return "Promoções";
    }

    /**
     * Adds nothing to the parent's name; it only delegates.
     */
    @Override
    public String simpleScreenName() {
        return super.simpleScreenName();
    }

    @Override
    public void showViewOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Retry calls loadPromotions again, which hides this view and shows the loader
                // before the new request.
                if (mViewOps != null)
                    mViewOps.setImage(R.drawable.icone_falha_de_conexao)
                            .setTitle(R.string.ops)
                            .setMessage(R.string.service_unavailable)
                            .setAction(R.string.try_again_question, R.drawable.error_action_button, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.loadPromotions(CurrentCampaign.getInstance().getCurrentCampaign());
                                }
                            }).build();
            }
        });
    }

    @Override
    public void hideViewOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mViewOps != null)
                    mViewOps.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void emptyPromotion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty state's action closes the screen instead of retrying, returning to the
                // previous one.
                mViewOps.setImage(R.drawable.icone_promocoes_vazio)
                        .setTitle(R.string.search_not_found_ops)
                        .setMessage(R.string.promotion_not_found)
                        .setAction(R.string.keep_shopping, R.drawable.empty_action_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).build();
            }
        });
    }

    @Override
    public void addBannerItem(final Banner banner) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getDimension gives pixels as a float; the cast truncates it, for example 16.5
                // becomes 16.
                int spaceDimension = (int) getResources().getDimension(R.dimen.content_space);

                BannerView bannerView = new BannerView(PromotionActivity.this)
                        .marginBottom(spaceDimension)
                        .bind(banner);

                // set banner click listener
                bannerView.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onClickIntercepted(Intent intent, Banner banner) {
                        // tracking
                        GTMEvents.pushEventGA(getContext(), "Promoções", "Tap_Banner", banner.getImage(), 1, false);
                    }
                });

                // add banner header into linear layout
                mPromotionList.addView(bannerView);
            }
        });
    }

    @Override
    public void trackPromoViewBanners(ArrayList<Banner> bannersGA) {
        // Sends the promo-view event for all banners, then the open-screen event, and then clears
        // the data layer.
        GTMEvents.pushPromoViewBanners(this, bannersGA);
        trackOpenScreen();
        GTMEvents.pushClearDataLayer(this);
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoading != null)
                    mLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoading != null)
                    mLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void sendShortCutGA(String module) {
        // Reports which shortcut module opened the screen, using the module text cut from the
        // launch data.
        GTMEvents.pushEventGA(getContext(), module, "Tap_Shortcut", "Abertura_Atalho", 1, false);
    }

    @Override
    public Context getContext() {
        // The activity itself is the context the presenter uses for string lookups.
        return this;
    }
}
