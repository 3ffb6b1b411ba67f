/*
 * Hosts the home feed screen. It builds a HomePresenter with home and daily-offer repositories and
 * then acts as that presenter's view, adding recommendation rows, banners and a daily-offer pager
 * to one vertical list. init restores the stored user and settings JSON, passes them and any
 * deep-link extras to the presenter, then starts loading; when Google Play services are present it
 * first waits for a remote-config fetch. Most view methods post their work through runOnUiThread,
 * so the presenter may call them from any thread. Pull-to-refresh, the try-again button and a
 * result code of 1 from a started activity all reload the feed.
 */
package br.com.telvania.home;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.home.HomeResponse;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.api.model.jsonsettings.Promotion;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dailyOffer.DailyOfferRepository;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dynamicHome.OnBannerClickListener;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseMenuActivity;
import br.com.telvania.ui.activity.VisitorActivity;
import br.com.telvania.ui.view.BannerView;
import br.com.telvania.ui.view.DailyOfferViewPager;
import br.com.telvania.ui.view.RecommendationView;
import br.com.telvania.ui.view.longpress.LongPressWrapper;
import br.com.telvania.utils.CurrentCampaign;
import br.com.telvania.utils.LordatraManager;
import br.com.telvania.utils.FirebaseManager;
import br.com.telvania.utils.Utils;
import br.com.telvania.utils.VerifyCampaigns;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseMenuActivity implements HomeContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {

    public static final String LOG_TAG = HomeActivity.class.getSimpleName();
    /**
     * Intent extra keys read in init and passed to the presenter's deep-link check.
     */
    public static final String DEEP_LINK = "deeplink";
    public static final String DEEP_LINK_SUBITEM = "subItem";
    public static final String BUNDLE_GOTO_CART = "br.com.telvania.home" + "BUNDLE_GOTO_CART";

    private LinearLayout homeItemsView;
    private ScrollView mScrollView;
    /**
     * viewOps is the error view that showViewOps and hideViewOps toggle; loading is the
     * full-screen spinner used when no pull-to-refresh is running.
     */
    private View viewOps, loading;
    private User mUser;
    /**
     * Set in onStart when a new Appboy session opens, and consumed once in onResume to request an
     * in-app message refresh.
     */
    private boolean mRefreshData;
    private HomePresenter mPresenter;
    /**
     * Created lazily by the first addOfferToCountdown call. hideLoading's refresh branch sets it
     * back to null so that the next offer builds a new pager in the cleared list.
     */
    private DailyOfferViewPager mDailyOfferViewPager;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.i("DEBUG", "onCreate[Home]");
        init();
    }

    @Override
    protected void init() {
        super.init();

        // The stored customer JSON becomes the User that is given to verifyLoggedUser and
        // verifyDeepLink.
        mUser = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(this), User.class);

        requestCart();
        mPresenter = new HomePresenter(this, new HomeRepository(), new DailyOfferRepository());
        // verifyLoggedUser runs before the view fields below are assigned; the callbacks that
        // touch viewOps and loading check them for null.
        mPresenter.verifyLoggedUser(mUser);

        mScrollView = (ScrollView) findViewById(R.id.recommendation_scroll_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        homeItemsView = (LinearLayout) findViewById(R.id.recommendations_list);
        loading = findViewById(R.id.recommendations_loading);
        viewOps = findViewById(R.id.view_ops);

        View btnTryAgain = findViewById(R.id.empty_view_action);
        btnTryAgain.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // If reading the settings or the deep link throws, the error goes to Crashlytics and the
        // home load below still runs.
        try {
            mPresenter.verifyJsonSettings(Api.GSON.fromJson(SharedPreferencesManager.getSettingsJson(this), JsonSettingsResponse.class));
            mPresenter.verifyDeepLink(getIntent().getStringExtra(DEEP_LINK), getIntent().getStringExtra(DEEP_LINK_SUBITEM), mUser);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        loadHome();

        Appboy.getInstance(this).openSession(this);

        showPromotionDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A finishing activity opens no session, so it never schedules an in-app refresh.
        if (!isFinishing()) {
            final boolean newOpen = Appboy.getInstance(this).openSession(this);
            if (newOpen) {
                mRefreshData = true;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this);
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);

        try {
            // Registers the main scroll view and each RecommendationView's inner scrollable with
            // LongPressWrapper. Rows added after this resume are only registered on the next
            // onResume. Any exception here is swallowed.
            LongPressWrapper.init(this);

            LongPressWrapper.addScrollable(mScrollView);

            if (homeItemsView != null && homeItemsView.getChildCount() > 0) {
                for (int i = 0; i < homeItemsView.getChildCount(); i++) {
                    View v = homeItemsView.getChildAt(i);
                    if (v instanceof RecommendationView) {
                        LongPressWrapper.addScrollable(((RecommendationView) v).getScrollable());
                    }
                }
            }

        } catch (Exception e) {}

        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
        // Requests a refresh only once per new session, because the flag is cleared right after.
        if (mRefreshData) {
            Appboy.getInstance(this).requestInAppMessageRefresh();
            mRefreshData = false;
        }

        trackOpenScreen();
    }

    @Override
    protected void onPause() {
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);

        AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Appboy.getInstance(this).closeSession(this);
        super.onStop();
    }

    @Override
    public String screenName() {
        return null;
    }

    @Override
    public String simpleScreenName() {
        return "Home";
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mSwipeRefreshLayout.isRefreshing() && loading != null) {
                    loading.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mSwipeRefreshLayout.isRefreshing() && loading != null) {
                    loading.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    homeItemsView.removeAllViews();
                    mDailyOfferViewPager = null;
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
    public void onClick(View v) {
        onTryAgainClick();
    }

    @Override
    public void clearUserData() {
        SharedPreferencesManager.clearPrefs(this);
        SharedPreferencesManager.removeCustomerVO(this);
        SharedPreferencesManager.removeProductOrder(this);
    }

    @Override
    public void trackingUser(User user) {
        ApsalarHelper.pushEventInicio(user);
    }

    @Override
    public void activateCampaign() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VerifyCampaigns.activateBNCampaign(HomeActivity.this);
            }
        });
    }

    @Override
    public void showBarNavigationFree() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkNetworkConnection();
            }
        });
    }

    @Override
    public void initDinitializeLordatra() {
        LordatraManager.getsInstance().initializeLordatra(getApplicationContext());
    }

    @Override
    public void initMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseMenuFragment.init();
            }
        });
    }

    @Override
    public void updatePreferences(JsonSettingsResponse response) {
        SharedPreferencesManager.setSettingsJson(this, Api.GSON.toJson(response, JsonSettingsResponse.class));
    }

    @Override
    public void showViewOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewOps != null) {
                    viewOps.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void hideViewOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewOps != null) {
                    viewOps.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void trackOpsPage() {
        GTMEvents.pushOpsPageEvent(this, "Inicio");
    }

    @Override
    public void trackImpressionProducts(List<Recommendation> recommendationList) {
        GTMEvents.pushImpressionProducts(this, recommendationList, "Inicio");
    }

    @Override
    public void trackPromoViewBanners(ArrayList<Banner> bannersGA) {
        GTMEvents.pushPromoViewBanners(this, bannersGA);
        trackOpenScreen();
        GTMEvents.pushClearDataLayer(this);
    }

    @Override
    public void addRecommendationItem(final Recommendation recommendation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                homeItemsView.addView(new RecommendationView(HomeActivity.this)
                        .bind(recommendation));
            }
        });
    }

    @Override
    public void addBannerItem(final Banner banner) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerView view = new BannerView(HomeActivity.this).bind(banner);
                // This listener only logs a GA tap event, using the banner image as the label.
                view.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onClickIntercepted(Intent intent, Banner banner) {
                        GTMEvents.pushEventGA(getContext(), "Inicio", "Tap_Banner", banner.getImage(), 1, false);
                    }
                });

                homeItemsView.addView(view);
            }

        });
    }

    @Override
    public void setPromotion(boolean isPromotion, Promotion promotion) {
        SharedPreferencesManager.setIsPromoNocaute(this, isPromotion);
        SharedPreferencesManager.setPromoBanner(this, isPromotion ? promotion.getPromotionBanner() : null);
    }

    public void trackOpenScreen() {
        GTMEvents.pushOpenScreenEvent(this, "Inicio");
    }

    /**
     * Hides the error view and reloads straight through the presenter. Unlike onRefresh, it skips
     * the cart request, the settings check and the remote-config wait.
     */
    public void onTryAgainClick() {
        viewOps.setVisibility(View.GONE);
        mPresenter.loadHome(CurrentCampaign.getInstance().getCurrentCampaign());
    }

    @Override
    public void goToVisitor(String url) {
        Intent visitor = new Intent(HomeActivity.this, VisitorActivity.class);
        Bundle bnd = new Bundle(1);
        bnd.putString("br.com.telvania.ui.activity.VISITOR_PERSISTENT_REQUEST", url);
        visitor.putExtras(bnd);
        startActivityForResult(visitor, 90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On return from the visitor screen, the response stored in ApiClient.VISITOR_RESPONSE is
        // parsed and given to the presenter with a null error. If it is empty or cannot be parsed,
        // the feed reloads instead.
        if (requestCode == 90) {
            if (!Utils.isNullOrEmpty(ApiClient.VISITOR_RESPONSE)) {
                final HomeResponse response = Utils.getVisitorResponse(HomeResponse.class, ApiClient.VISITOR_RESPONSE);
                if (response != null)
                    mPresenter.handleHomeResponse(response, null);
                else
                    onTryAgainClick();
            } else {
                onTryAgainClick();
            }
        }
        // A result code of 1 refreshes the feed whatever the request code was, for example after
        // the sign-in screen started with request code 1.
        if (1 == resultCode) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void openActivity(Class classe) {
        Intent intent = new Intent(this, classe);
        startActivity(intent);
    }


    @Override
    public void openActivity(Class classe, String deepLinkExtra, String deepLinkValue) {
        Intent intent = new Intent(this, classe);
        intent.putExtra(deepLinkExtra, deepLinkValue);
        startActivity(intent);
    }

    @Override
    public void openSigninSignupActivityForResult(Class nextClass) {
        Intent intent = new Intent(this, SigninSignupActivity.class);
        intent.putExtra("nextScreen", nextClass);
        startActivityForResult(intent, 1);
    }

    private void updateLayoutTransition() {
        // Gives list additions and removals an 800 ms animation. onRefresh clears it, and it is
        // only set again when a new pager is created.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(800);
        homeItemsView.setLayoutTransition(layoutTransition);
    }

    private void createCountDown(ProductSet productSet) {

        updateLayoutTransition();

        mDailyOfferViewPager = new DailyOfferViewPager(this);
        mDailyOfferViewPager.bind(productSet, new ArrayList<>());
        mDailyOfferViewPager.setVisibility(View.GONE);
        homeItemsView.addView(mDailyOfferViewPager, 0);
        mDailyOfferViewPager.setOnTouchListenerViewPage(this);
    }

    @Override
    public void addOfferToCountdown(final DailyOfferProduct offerProduct, final ProductSet productSet) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call's productSet builds the pager; later calls reuse it and
                // ignore their productSet argument.
                if (mDailyOfferViewPager == null) {
                    createCountDown(productSet);
                }
                mDailyOfferViewPager.getPagerAdapter().add(offerProduct);
                mDailyOfferViewPager.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showPromotionDialog() {
        // Html.fromHtml with a mode flag needs API 24 (N); older devices use the one-argument
        // form. The hint stays enabled until the positive button is pressed, so closing the dialog
        // any other way shows it again on the next init.
        if (SharedPreferencesManager.showPromotionHint(this)) {
            Spanned description;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                description = Html.fromHtml(getString(R.string.promotion_tutorial_message), Html.FROM_HTML_MODE_LEGACY);
            } else {
                //noinspection deprecation
                description = Html.fromHtml(getString(R.string.promotion_tutorial_message));
            }

            new GenericDialog.Builder()
                    .setImage(R.drawable.icon_promocoes_tutorial)
                    .setTitle(getString(R.string.promotion_tutorial_title))
                    .setDescription(description)
                    .setPositiveText(getString(R.string.promotion_tutorial_dialog_button), new GenericDialog.OnClickListener() {
                        @Override
                        public void onClick(GenericDialog genericDialog, Button button) {
                            SharedPreferencesManager.setShowPromotionHint(HomeActivity.this, false);
                            genericDialog.dismiss();
                        }
                    })
                    .build()
                    .show(this);
        }
    }

    @Override
    public void onRefresh() {
        // Turning off the layout transition keeps the list from animating while it is cleared and
        // rebuilt. Any exception from the reload steps is only printed.
        homeItemsView.setLayoutTransition(null);
        try {
            requestCart();
            mPresenter.verifyJsonSettings(Api.GSON.fromJson(SharedPreferencesManager.getSettingsJson(this), JsonSettingsResponse.class));
            loadHome();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendDeepLinkEventApsalar() {
        ApsalarHelper.pushEventDeepLink(getIntent().getData());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Lifting or cancelling a touch turns swiping back on. A move while the view is scrolled
        // horizontally (scrollX > 0) and no refresh is running turns it off. For example, dragging
        // on the second page disables swiping until ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mSwipeRefreshLayout.setEnabled(true);
        }

        if (!mSwipeRefreshLayout.isRefreshing() && v.getScrollX() > 0) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
        // Returning false leaves the event for the pager to handle as usual.
        return false;
    }

    private void loadHome() {
        if (Utils.isGooglePlayServicesAvailable(this)) {
            // The completion listener runs whether the fetch succeeds or fails, so the home load
            // always follows it.
            FirebaseManager.getInstance().fetchRemoteConfig(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    mPresenter.loadHome(CurrentCampaign.getInstance().getCurrentCampaign());
                }
            });
        } else {
            mPresenter.loadHome(CurrentCampaign.getInstance().getCurrentCampaign());
        }
    }
}
