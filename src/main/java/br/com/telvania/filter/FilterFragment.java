/*
 * Shows the filter drawer of the search screen. Per-tab navigations arrive as background events,
 * are kept in navigationHashMap, and are turned by a FilterPresenter into FilterItemView rows that
 * this fragment adds on the UI thread. Checkbox clicks come back as events: a selection updates
 * selectedFilterLabels and shows the loading layout, whose visibility is the only loading state.
 * The item's open animation, or the scroll made after the list is drawn, later hides that layout
 * and re-enables Clear and Apply. While loading, header taps, checkbox changes, clearing and
 * applying are refused; Close and Apply only close the drawer and log a tap.
 */
package br.com.telvania.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import br.com.telvania.R;
import br.com.telvania.api.model.search.FilterAvailable;
import br.com.telvania.api.model.search.Navigation;
import br.com.telvania.filter.events.ClearFilterEvent;
import br.com.telvania.filter.events.EnableFilterButtonEvent;
import br.com.telvania.filter.events.FilterSelectedEvent;
import br.com.telvania.filter.events.HideFilterLoadingEvent;
import br.com.telvania.filter.events.LoadNavigationEvent;
import br.com.telvania.filter.events.NavigationEvent;
import br.com.telvania.filter.events.OnCheckBoxClickEvent;
import br.com.telvania.filter.events.SortSelectedEvent;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.fragment.BaseFragment;
import br.com.telvania.ui.view.CustomFontTextView;

import java.util.HashMap;

/**
 * Fragment that holds the filter content
 */
public class FilterFragment extends BaseFragment implements FilterContract.View, View.OnClickListener {

    LinearLayout containerFilters;

    RelativeLayout filterClose;

    CustomFontTextView filterClear;

    CustomFontTextView filterApply;

    RelativeLayout scrollLoadingLayout;

    ScrollView scrollListFilter;

    /**
     * Delay in milliseconds used by both hideLoadingAndEnableButtons and scrollToChild, so the
     * loading layout stays up until an item animation has had time to play.
     */
    int animationDuration = 800;
    FilterItemView lastViewSelected;
    /**
     * Keyed by refinement label, with the filter group it belongs to as value; the same label in
     * two groups keeps only the last group put.
     */
    HashMap<String, FilterAvailable> selectedFilterLabels = new HashMap<>();
    /**
     * Navigation per tab position; written on a background thread and read on the UI thread, so
     * every access synchronizes on this map.
     */
    HashMap<Integer, Navigation> navigationHashMap = new HashMap<>();
    /**
     * Only one pre-draw listener is kept, so the next last item can remove the earlier one before
     * installing its own.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener;
    private FilterPresenter mPresenter;
    /**
     * Handed to the presenter on each fill; reset to null on clear, tab switch and sort change.
     */
    private FilterAvailable lastFilterSelected;
    /**
     * When true, the next button refresh keeps Apply disabled and then resets it, so a tab switch
     * alone never enables Apply.
     */
    boolean filterButtonClicked;
    int tabPosition;
    boolean isAutomaticScrolling;
    /**
     * True from creation and from each reload until scrollToChild's delayed task ends; read from
     * outside through isReloadingFilter.
     */
    boolean reloadingFilter;
    String[] hiddenFilters;

    public FilterFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        containerFilters = (LinearLayout) view.findViewById(R.id.filter_container);
        filterClose = (RelativeLayout) view.findViewById(R.id.filter_close);
        scrollLoadingLayout = (RelativeLayout) view.findViewById(R.id.scroll_loading_layout);

        mPresenter = new FilterPresenter(this);
        isAutomaticScrolling = false;
        // Starts true because no navigation has been shown yet.
        reloadingFilter = true;
        scrollListFilter = (ScrollView) view.findViewById(R.id.scroll_list_filter);
        filterClear = (CustomFontTextView) view.findViewById(R.id.filter_clear);
        filterApply = (CustomFontTextView) view.findViewById(R.id.filter_apply);
        // Needs the activity to be attached while the view is created.
        hiddenFilters = baseActivity().getResources().getStringArray(R.array.hidden_filters_array);

        containerFilters.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false consumes nothing, so touches still reach the rows and the scroll
                // view.
                return false;
            }
        });

        filterClear.setOnClickListener(this);
        filterApply.setOnClickListener(this);
        filterClose.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_close:
                closeFilter();
                break;
            case R.id.filter_clear:
                postEventToClearFilter();
                break;
            case R.id.filter_apply:
                applyFilter();
                break;
        }
    }

    /**
     * This observer listens to events dispatched on background thread and it loads a specific
     * navigation.
     *
     * @param event Event carrying the tab position to load
     */
    public void onEventBackgroundThread(LoadNavigationEvent event) {
        // Runs on a background thread; loadNavigation moves its view work to the UI thread itself.
        loadNavigation(event.getTabPosition());
    }

    /**
     * This observer listens to events dispatched on background thread and it reloads a navigation
     * once a tab is selected.
     *
     * @param event Contains all the information of the navigation related to a specific tab
     */
    public void onEventBackgroundThread(NavigationEvent event) {

        // Only navigations stamped with this activity's launch time are kept; events carrying any
        // other time are dropped.
        if (((SearchActivity) baseActivity()).getLaunchedTime() == event.getMilliseconds()) {
            //Keep the navigation of each tab
            synchronized (navigationHashMap) {
                navigationHashMap.put(event.getTabPosition(), event.getNavigation());
                // Called under the same lock, so the presenter sees the entry just stored and no
                // concurrent writer.
                mPresenter.tryReloadNavigation(navigationHashMap, event.getTabPosition());
            }
        }
    }

    private Navigation getNavigation(int position) {
        synchronized (navigationHashMap) {
            return navigationHashMap.get(position);
        }
    }

    /**
     * Reloads the navigation of the given tab, or only refreshes the button states if that tab
     * is already shown.
     *
     * @param position Current tab position
     */
    public void loadNavigation(final int position) {
        // Same tab as shown: nothing is rebuilt. Apply is disabled and Clear is enabled only when
        // not loading and the presenter reports a selection for that tab.
        if (tabPosition == position) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setEnabled(filterApply, false);
                    setEnabled(filterClear, !isLoading() &&
                            mPresenter.hasSomeSelected(selectedFilterLabels,
                                    getNavigation(position)));
                }
            });
        } else {
            // Another tab: fill gets no last-selected group, and filterButtonClicked keeps Apply
            // disabled once this rebuild's loading ends.
            lastFilterSelected = null;
            filterButtonClicked = true;
            reloadNavigation(position);
        }
    }

    public void reloadNavigation(int position) {

        synchronized (navigationHashMap) {
            // Nothing happens until the tab's navigation has arrived; tabPosition therefore
            // changes only when a navigation exists.
            if (navigationHashMap.containsKey(position)) {

                this.reloadingFilter = true;
                tabPosition = position;
                Navigation navigation = navigationHashMap.get(position);

                // Exceptions from fill are printed and not rethrown, so the caller carries on with
                // whatever rows were added.
                try {
                    mPresenter.fill(selectedFilterLabels, navigation, lastFilterSelected);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clear filter container
     */
    public void clearAllFilters() {
        // May be called from a background thread, so removal is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                containerFilters.removeAllViews();
            }
        });
    }

    /**
     * Add an item into filter container
     *
     * @param filterAvailable FilterAvailable item with it's refinements
     * @param mustOpen        This item start open if true
     * @param lastSelected    This item is the last selected
     * @param last            This item is the last from the list
     */
    public synchronized void addIntoContainerFilters(final FilterAvailable filterAvailable, final boolean mustOpen, final boolean lastSelected, final boolean last) {

        // Synchronized on the fragment. Items that arrive after the fragment is detached are
        // dropped.
        if (!isAdded() || baseActivity() == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // tabPosition is read when the runnable runs, not when this method was called.
                final FilterItemView filterItemView = new FilterItemView(baseActivity()).
                        bind(filterAvailable, tabPosition);

                //Add collapse listener
                filterItemView.getContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Header taps are ignored while loading. The first open builds the
                        // checkboxes through updateAndOpen; later taps only toggle.
                        if (!isLoading()) {
                            if (filterItemView.isEmpty()) {
                                filterItemView.updateAndOpen();
                            } else {
                                filterItemView.changeRefinementsVisibility();
                            }
                        }
                    }
                });

                // Only the first row gets the extra top padding, since the container is empty just
                // then.
                if (containerFilters.getChildCount() == 0) {
                    int extraPaddingTop = baseActivity().getResources().getDimensionPixelSize(R.dimen.first_filter_item_padding_top);
                    filterItemView.setPadding(filterItemView.getPaddingLeft(),
                            filterItemView.getPaddingTop() + extraPaddingTop,
                            filterItemView.getPaddingRight(),
                            filterItemView.getPaddingBottom());
                }

                containerFilters.addView(filterItemView);

                // This row becomes the scroll target; it opens straight away only when mustOpen is
                // also set.
                if (lastSelected) {
                    lastViewSelected = filterItemView;

                    if (mustOpen) {
                        filterItemView.updateAndOpen();
                    }
                }

                // Only the final row installs the listener, so the scroll happens once the whole
                // list can be laid out.
                if (last) {
                    if (preDrawListener != null) {
                        filterItemView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    }

                    preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            // While loading, the listener removes itself on its first draw and
                            // scrolls to the last selected row, or to the first row when none was
                            // marked. Otherwise it stays and checks again on each draw. Returning
                            // true lets drawing go on.
                            if (isLoading()) {
                                filterItemView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                                preDrawListener = null;
                                FilterItemView view = (lastViewSelected == null ? (FilterItemView) containerFilters.getChildAt(0) : lastViewSelected);
                                scrollToChild(view);
                            }

                            return true;
                        }
                    };

                    filterItemView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }
            }
        });
    }

    /**
     * Disable buttons and change color to improve enable/disable UX.
     */
    public void setEnabled(CustomFontTextView view, boolean enabled) {

        // No-op when the state would not change or the fragment has no context, so the color is
        // set only on a real transition.
        if (view.isEnabled() == enabled || getContext() == null) {
            return;
        }

        //Just change color once
        if (enabled) {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_link_disabled));
        }

        view.setEnabled(enabled);
    }

    void closeFilter() {
        hideFilterFragment();

        // Logs with the activity's screen name, or with a fixed label when it has none.
        GTMEvents.pushEventGA(getContext(),
                (baseActivity().screenName() != null ? baseActivity().screenName() : "Departamentos"),
                "Tap", "Fechar Busca", 0, false);
    }

    void applyFilter() {
        // Ignored while loading; otherwise it only closes the drawer and logs the tap.
        if (!isLoading()) {
            hideFilterFragment();

            GTMEvents.pushEventGA(getContext(),
                    (baseActivity().screenName() != null ? baseActivity().screenName() : "Departamentos"),
                    "Tap", "Refinar Busca", 0, false);
        }
    }

    public boolean isLoading() {
        // Loading has no flag of its own: it is the loading layout being visible.
        return scrollLoadingLayout.getVisibility() == View.VISIBLE;
    }

    public void showLoading() {
        scrollLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingAndEnableButtons() {
        // Acts only while loading. When the view exists, the refresh waits animationDuration so a
        // running item animation can finish; otherwise it runs at once.
        if (isLoading()) {

            //add delay
            if (getView() != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeButtonsStateAndHideLoadingLayout();
                    }
                }, animationDuration);
            } else {
                changeButtonsStateAndHideLoadingLayout();
            }
        }
    }

    private void changeButtonsStateAndHideLoadingLayout() {

        // Clear follows the selection. Apply needs a selection and no pending tab switch; for
        // example, after a tab switch Apply stays off once, the flag is cleared, and the next
        // selection can enable it.
        boolean hasSelection = mPresenter.hasSomeSelected(selectedFilterLabels, getNavigation(tabPosition));
        setEnabled(filterClear, hasSelection);
        setEnabled(filterApply, hasSelection && !filterButtonClicked);
        filterButtonClicked = false;
        scrollLoadingLayout.setVisibility(View.GONE);
    }

    public void onEventMainThread(OnCheckBoxClickEvent event) {
        // The checkbox has already toggled itself when this runs. So while loading the click is
        // undone by flipping it back; otherwise the row collapses and the selection is posted.
        if (!isLoading()) {
            event.getView().changeRefinementsVisibility();
            event.getView().onSelectFilter(event.getFilterRefinement());
        } else {
            event.getCheckbox().setChecked(!event.getCheckbox().isChecked());
        }
    }

    public void onEventMainThread(HideFilterLoadingEvent event) {
        hideLoadingAndEnableButtons();
    }

    void postEventToClearFilter() {

        // Ignored while loading. Otherwise it shows loading, forgets every selection, disables
        // both buttons, and asks for the current tab to be cleared.
        if (!isLoading()) {

            showLoading();

            lastFilterSelected = null;
            selectedFilterLabels.clear();

            setEnabled(filterApply, false);
            setEnabled(filterClear, false);

            ClearFilterEvent event = new ClearFilterEvent();
            event.setTabPosition(tabPosition);
            baseActivity().postEvent(event);
        }
    }

    /**
     * Scrolls the filter list to the given item after the animation delay.
     *
     * @param v ItemView
     */
    public void scrollToChild(final FilterItemView v) {

        // Runs after animationDuration. It scrolls and hides loading only if loading is still
        // shown, but always ends the reloading state.
        scrollListFilter.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isLoading()) {
                    // The row's top within the container becomes the scroll view's vertical
                    // offset.
                    int topItem = v.getTop();
                    isAutomaticScrolling = true;

                    scrollListFilter.scrollTo(0, topItem);
                    hideLoadingAndEnableButtons();
                }

                reloadingFilter = false;
            }
        }, animationDuration);
    }

    public boolean isReloadingFilter() {
        return reloadingFilter;
    }

    public boolean hideFilterFragment() {

        boolean hasClosedFilter = false;
        // Expects the fragment's view to sit directly in a DrawerLayout; the cast fails otherwise.
        DrawerLayout drawer = (DrawerLayout) getView().getParent();

        // Returns true only when an open right-side drawer was closed, and only then posts
        // EnableFilterButtonEvent.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);

            //reenable button filter
            EnableFilterButtonEvent event = new EnableFilterButtonEvent();
            baseActivity().postEvent(event);
            hasClosedFilter = true;
        }

        return hasClosedFilter;
    }

    public void onEventMainThread(FilterSelectedEvent event) {

        // Both buttons stay disabled and loading stays shown until the item's open animation posts
        // HideFilterLoadingEvent.
        setEnabled(filterClear, false);
        setEnabled(filterApply, false); //disable until loading finishes
        showLoading();

        // The refinement's flag is read as its state before this click: an unselected one is added
        // under its label, and a selected one is removed.
        if (!event.getRefinementSelected().isSelected()) {
            selectedFilterLabels.put(event.getRefinementSelected().getLabel(), event.getFilterAvailable());
        } else {
            selectedFilterLabels.remove(event.getRefinementSelected().getLabel());
        }

        lastFilterSelected = event.getFilterAvailable();
    }

    public void onEventMainThread(SortSelectedEvent event) {
        //Forget the last selected filter item
        lastFilterSelected = null;
    }
}
