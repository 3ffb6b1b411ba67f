/*
 * Search-result screen that reads the title, catalog URL, origin screen and banner flag from
 * intent extras and passes the URL to the product list fragment through refresh. The filter and
 * sort header buttons are wired in init, and the right-side filter drawer is locked closed so that
 * it opens only from the filter button. Opening the filter disables its button. A touch on the
 * drawer layout or an EnableFilterButtonEvent enables it again. Bus handlers react to search
 * responses by showing or hiding the header, hiding the loading dialog and possibly showing the
 * long-press tutorial dialog. init must run after setContentView because it looks up views and
 * fragments by id.
 */
package br.com.telvania.search;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.departments.SubMenuItem;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.filter.FilterFragment;
import br.com.telvania.filter.events.EnableFilterButtonEvent;
import br.com.telvania.filter.events.LoadNavigationEvent;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivitySearch;
import br.com.telvania.ui.fragment.ProductsListFragment;
import br.com.telvania.ui.view.SortItemView;

import java.util.Date;

public class SearchActivity extends BaseActivitySearch implements View.OnClickListener, View.OnTouchListener {

    public static final String TITLE_EXTRA = "title";
    public static final String URL_EXTRA = "id";
    public static final String FROM_BANNER = "from_banner";
    public static final String GTM_ORIGIN_SCREEN_EXTRA = "gtmOriginScreen";
    ProductsListFragment fragment;
    String title;
    String url;
    private int mThemeDynamicHome;
    private SortItemView sortItemView;
    private RelativeLayout filterOpen;
    private RelativeLayout orderOpen;

    private DrawerLayout mDrawerLayout;

    public View headerFilterOrder;
    FilterFragment filterFragment;
    boolean fromBanner;

    private long launchedTime;
    String gtmOriginScreen;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra of 0, the default, means no theme override. The theme is set before
        // setContentView so the inflated views pick it up.
        mThemeDynamicHome = getIntent().getIntExtra("themeDynamicHome", 0);
        if (mThemeDynamicHome > 0) {
            setTheme(mThemeDynamicHome);
        }

        setContentView(R.layout.activity_search);

        // Must follow setContentView: init finds the fragments and header views in the inflated
        // layout.
        init();
    }

    @Override
    public void setContentView(final int layoutResID) {

        // The layout is inflated with a null parent, so the root element's layout_* attributes
        // have no parent to be resolved against.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    protected void init() {
        super.init();

        // getExtras() must be non-null here. Title and url may be absent; a null title only skips
        // setting the action bar title in refresh.
        title = getIntent().getExtras().getString(TITLE_EXTRA);
        url = getIntent().getExtras().getString(URL_EXTRA);
        gtmOriginScreen = getIntent().getExtras().getString(GTM_ORIGIN_SCREEN_EXTRA);
        fromBanner = getIntent().getExtras().getBoolean(FROM_BANNER, false);

        // Both fragments are declared in the layout. onBackPressed, onResume and refresh
        // dereference them without null checks.
        filterFragment = ((FilterFragment) getSupportFragmentManager().findFragmentById(R.id.filter_layout));
        fragment = ((ProductsListFragment) getSupportFragmentManager().findFragmentById(R.id.search_result_fragment));

        sortItemView = new SortItemView(this);

        filterOpen = (RelativeLayout) findViewById(R.id.container_header_filter);
        orderOpen = (RelativeLayout) findViewById(R.id.container_header_sort);
        filterOpen.setOnClickListener(SearchActivity.this);
        orderOpen.setOnClickListener(SearchActivity.this);

        headerFilterOrder = findViewById(R.id.container_header_filter_sort);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed blocks swipe gestures. openDrawer in onClickFilter still opens it from
        // code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setFocusableInTouchMode(false);
        // Touches on the drawer layout are routed to onTouch, which re-enables the filter button.
        mDrawerLayout.setOnTouchListener(this);

        // Milliseconds since the epoch at init, read back through getLaunchedTime.
        launchedTime = new Date().getTime();

        refresh(title, url);
    }

    @Override
    public void onClick(final View v) {
        // Only the two header containers are handled; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.container_header_sort:
                onClickOrder(v);
                break;

            case R.id.container_header_filter:
                onClickFilter(v);
                break;

            default:
                break;
        }
    }

    /**
     * The button stays disabled while the drawer is open, so repeated taps do nothing.
     * enableFilterButton turns it back on.
     */
    public void onClickFilter(final View view) {
        filterOpen.setEnabled(false);
        mDrawerLayout.openDrawer(Gravity.RIGHT);

        // Asks the filter side to load navigation on tab 0, posted through the base activity's
        // postEvent.
        LoadNavigationEvent event = new LoadNavigationEvent();
        event.setTabPosition(0);
        postEvent(event);


    }

    public void onClickOrder(final View view) {
        sortItemView.onClick(view);
    }

    /**
     * Each call builds a fresh SubMenuItem that carries only the URL, replacing the fragment's
     * catalog.
     */
    public void refresh(String title, String url) {
        if (title != null) {
            setActionBarTitle(title);
        }

        SubMenuItem catalog = new SubMenuItem();
        catalog.setUrl(url);
        fragment.setCatalog(catalog);

        // Origins starting with "Produto" are not used as the department name. For example,
        // "Departamentos" is passed on, while "Produto detalhe" is skipped.
        if (gtmOriginScreen != null && !gtmOriginScreen.startsWith("Produto")) {
            fragment.setGtmDptoName(gtmOriginScreen);
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Returns false so the drawer layout still handles the touch itself after the button is
        // re-enabled.
        super.onTouchEvent(event);
        enableFilterButton();
        return false;
    }

    void enableFilterButton() {
        filterOpen.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // A true result from hideFilterFragment consumes the back press. Only false lets the
        // activity handle it normally.
        if (!filterFragment.hideFilterFragment()) {
            super.onBackPressed();
        }
    }


    public long getLaunchedTime() {
        return launchedTime;
    }

    public void onEventMainThread(ProductsListFragment.SearchResponseEvent event) {
        // Assumes the response, its value and its product list are all non-null. An empty list
        // hides the filter/sort header.
        int productCount = event.getResponse().getValue().getProducts().size();

        if(productCount > 0)
            headerFilterOrder.setVisibility(View.VISIBLE);
        else headerFilterOrder.setVisibility(View.GONE);

        hideLoadingDialog();

        // The tutorial is offered only when there are results and the filter drawer is not
        // covering them.
        if (productCount > 0 && !mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            showTutorialLongPress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mThemeDynamicHome > 0) {
            setTheme(mThemeDynamicHome);
        }

        // Filter loading is cleared on resume only when the filter is not in the middle of a
        // reload.
        if (!filterFragment.isReloadingFilter()) {
            hideFilterLoadingAfterTime();
        }
    }

    private void hideFilterLoadingAfterTime() {
        if (filterFragment.isLoading())
            filterFragment.hideLoadingAndEnableButtons();
    }

    @Override
    public String screenName() {
        return "Resultado de Busca";
    }

    @Override
    public String simpleScreenName() {
        // A banner origin wins with "Listas". Otherwise an origin containing "Departamentos" gives
        // "Departamento". Anything else, including a null origin, gives "Busca".
        return fromBanner ? "Listas" : gtmOriginScreen != null && gtmOriginScreen.contains("Departamentos") ? "Departamento" : "Busca";
    }

    public void onEventMainThread(ProductsListFragment.TrackSearchSuccessEvent event) {
        // Sends the result count from the event together with the origin screen read from the
        // intent.
        GTMEvents.pushSearchDetails(getApplicationContext(), event.count, gtmOriginScreen);
    }

    public void onEventMainThread(EnableFilterButtonEvent event) {
        enableFilterButton();
    }

    public ProductsListFragment getFragment() {
        return fragment;
    }

    public void showTutorialLongPress() {
        // The positive button clears this preference, so once dismissed that way the dialog is not
        // offered again.
        if (SharedPreferencesManager.showLongPressHint(this)) {

            new GenericDialog.Builder()
                    .setImage(R.drawable.icon_long_press_tutorial)
                    .setTitle(SearchActivity.this.getString(R.string.long_press_dialog_title))
                    .setDescription(SearchActivity.this.getString(R.string.long_press_dialog_message))
                    .setPositiveText(SearchActivity.this.getString(R.string.long_press_dialog_button), new GenericDialog.OnClickListener() {
                        @Override
                        public void onClick(GenericDialog genericDialog, Button button) {
                            SharedPreferencesManager.setShowLongPressHint(SearchActivity.this, false);
                            genericDialog.dismiss();
                        }
                    })
                    .setAnimationProvider(new GenericDialog.CustomAnimationProvider() {
                        @Override
                        public AnimatorSet getAnimation(final ImageView animate) {
                            // One cycle scales the image down to 0.6 over 0–500 ms, holds it
                            // there, and from 1200 ms scales it back to 1 over 500 ms, ending at
                            // 1700 ms. The overshoot interpolator set below applies to all four
                            // animators.
                            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(animate, "scaleX", 0.6f);
                            scaleDownX.setDuration(500);
                            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(animate, "scaleY", 0.6f);
                            scaleDownY.setDuration(500);

                            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(animate, "scaleX", 1f);
                            scaleUpX.setDuration(500);
                            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(animate, "scaleY", 1f);
                            scaleUpY.setDuration(500);

                            final AnimatorSet animatorSet = new AnimatorSet();

                            animatorSet.play(scaleDownX).with(scaleDownY);
                            animatorSet.play(scaleUpX).with(scaleUpY).after(1200);
                            animatorSet.setInterpolator(new OvershootInterpolator());
                            animatorSet.addListener(new Animator.AnimatorListener() {
                                // Per-listener flag. onAnimationEnd also fires after a cancel, and
                                // this flag keeps the loop from restarting then.
                                private boolean cancelled;

                                @Override
                                public void onAnimationStart(final Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(final Animator animation) {
                                    // Restarting on end loops the pulse until it is cancelled or the
                                    // image leaves the window. From the second run on, the 500 ms
                                    // start delay is replaced by 1000 ms.
                                    if (cancelled || !ViewCompat.isAttachedToWindow(animate)) {
                                        return;
                                    }
                                    animatorSet.setStartDelay(1000);
                                    animatorSet.start();
                                }

                                @Override
                                public void onAnimationCancel(final Animator animation) {
                                    cancelled = true;
                                }

                                @Override
                                public void onAnimationRepeat(final Animator animation) {
                                }
                            });
                            // Delay before the first cycle only. onAnimationEnd raises it to 1000
                            // ms for later cycles.
                            animatorSet.setStartDelay(500);
                            return animatorSet;
                        }
                    })
                    .setIndicator()
                    .build()
                    .show(SearchActivity.this);
        }
    }
}
