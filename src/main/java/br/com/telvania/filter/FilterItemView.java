/*
 * A collapsible row for one filter group. bind sets the title and, through FilterItemPresenter,
 * the subtitle and color. updateAndOpen rebuilds the checkboxes, measures them, sets the list to
 * zero height, and animates it open; each later changeRefinementsVisibility call reverses the
 * direction. Checkbox clicks and selections are not applied here but posted through the activity
 * as events, and an opening animation ends by posting HideFilterLoadingEvent.
 */
package br.com.telvania.filter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.search.FilterAvailable;
import br.com.telvania.api.model.search.FilterRefinement;
import br.com.telvania.filter.events.FilterSelectedEvent;
import br.com.telvania.filter.events.HideFilterLoadingEvent;
import br.com.telvania.filter.events.OnCheckBoxClickEvent;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Utils;

public class FilterItemView extends RelativeLayout implements FilterItemContract.View {

    TextView itemTitle;
    TextView itemSubtitle;
    ImageView itemIcon;
    RelativeLayout collapseContainer;
    private RelativeLayout.LayoutParams params;
    private LinearLayout refinementsLayout;
    private FilterItemPresenter mFilterItemPresenter;
    private FilterAvailable filterAvailable;
    private int tabPosition;
    /**
     * Swings between 0 and 180 degrees: each toggle stores rotation minus the current value.
     */
    private int currentRotation = 0;
    private int rotation = 180;
    /**
     * In milliseconds; the interpolator also turns it into the fractions 0.3 and 0.6.
     */
    private int animationDuration = 600;
    /**
     * Full measured height of the refinements list, the target of an opening animation.
     */
    private int childHeight = 0;
    /**
     * Direction of the next toggle; flipped only when an animation ends.
     */
    private boolean expand = true;

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterItemView(Context context) {
        this(context, null);
    }

    private void init() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_filter_item, this, true);

        mFilterItemPresenter = new FilterItemPresenter(this);
        // One shared params object for every checkbox: full width and wrapped height.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        collapseContainer = (RelativeLayout) findViewById(R.id.filter_collapse_container);
        itemTitle = (TextView) findViewById(R.id.filter_item_title);
        itemSubtitle = (TextView) findViewById(R.id.filter_item_subtitle);
        itemIcon = (ImageView) findViewById(R.id.filter_item_icon);
        refinementsLayout = (LinearLayout) findViewById(R.id.refinements_layout);
    }

    public FilterItemView bind(FilterAvailable filterAvailable, int tabPosition) {

        this.tabPosition = tabPosition;
        this.filterAvailable = filterAvailable;
        itemTitle.setText(filterAvailable.getName());

        mFilterItemPresenter.fillAndShowSubTitle(filterAvailable);
        return this;
    }

    @Override
    public void makeItemSubtitle(String subTitleString) {
        // The end index length - 2 leaves out the trailing ", " the presenter appends, e.g. "Red,
        // Blue, " (11 chars) becomes "Red, Blue".
        itemSubtitle.setText(Utils.executeSubstring(subTitleString, 0, subTitleString.length() - 2));
        itemSubtitle.setVisibility(VISIBLE);
    }

    @Override
    public void applySelectedItemColor() {

        itemTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_link));
    }

    @Override
    public void applyUnselectedItemColor() {
        itemTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    public RelativeLayout getContainer() {
        return collapseContainer;
    }

    public void updateAndOpen() {
        // The list is rebuilt from scratch, so reopening never duplicates checkboxes.
        refinementsLayout.removeAllViews();
        mFilterItemPresenter.updateRefinements(filterAvailable);

        // An unspecified measure gives the list's natural height. The height is then set to 0 so
        // the animation can grow it from 0 to childHeight.
        refinementsLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        childHeight = refinementsLayout.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = refinementsLayout.getLayoutParams();
        layoutParams.height = 0;

        refinementsLayout.setLayoutParams(layoutParams);
        changeRefinementsVisibility();
    }

    public boolean isEmpty() {
        // No checkboxes means the row has not been opened yet; the header click uses this to
        // choose between a first open and a toggle.
        return refinementsLayout.getChildCount() == 0;
    }

    @Override
    public void createAndAddCheckBox(final FilterRefinement refinement, int count) {

        final AppCompatCheckBox checkBox = generateCheckBox(params);
        checkBox.setText(refinement.getLabel());
        // Starts from the model's flag; this click handler does not change the selection itself.
        checkBox.setChecked(refinement.isSelected());

        //Make checkbox default padding lower
        int checkboxPadding = getResources().getDimensionPixelSize(R.dimen.filter_item_checkbox_padding);
        checkBox.setPadding(0, checkboxPadding, 0, checkboxPadding);

        // The click is posted as an event so the fragment can undo it while loading.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnCheckBoxClickEvent event = new OnCheckBoxClickEvent();
                event.setView(FilterItemView.this);
                event.setFilterRefinement(refinement);
                event.setCheckbox(checkBox);

                ((BaseActivity) getContext()).postEvent(event);
            }
        });

        //add checkbox to refinements container
        refinementsLayout.addView(checkBox, params);
    }

    public void changeRefinementsVisibility() {

        // E.g. 0 becomes 180 when opening, and 180 becomes 0 when closing.
        currentRotation = rotation - currentRotation;

        itemIcon.animate().rotation(currentRotation).setDuration(animationDuration).start();

        refinementsLayout.animate()
                .setDuration(animationDuration)
                .setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {

                        ViewGroup.LayoutParams layoutParams = refinementsLayout.getLayoutParams();

                        // The interpolator is used as a per-frame hook that sets the height from
                        // the progress, e.g. childHeight 300 at input 0.5 gives 150 when opening
                        // and 150 when closing. Returning input unchanged keeps the timing linear.
                        if (expand) {
                            layoutParams.height = (int) (childHeight * input);
                        } else {
                            layoutParams.height = (int) (childHeight - (childHeight * input));
                        }

                        // 600 / 1000 / 2 = 0.3, so the icon is swapped on every frame whose
                        // progress lies between 0.3 and 0.6.
                        float animationHalfDuration = (float) animationDuration / 1000 / 2;

                        if (input >= animationHalfDuration && input <= (float) animationDuration / 1000) {
                            itemIcon.setImageResource(expand ? R.drawable.filter_item_minus : R.drawable.filter_item_plus);
                        }

                        refinementsLayout.setLayoutParams(layoutParams);

                        return input;
                    }
                })
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animation.removeAllListeners();
                        animation.cancel();

                        //open
                        if (expand) {
                            dispatchHideLoadingToFilter();
                        }

                        expand = !expand;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    private void dispatchHideLoadingToFilter() {

        // Sent through the hosting BaseActivity, so the context must be one.
        HideFilterLoadingEvent event = new HideFilterLoadingEvent();
        ((BaseActivity) getContext()).postEvent(event);
    }

    private AppCompatCheckBox generateCheckBox(LayoutParams params) {
        AppCompatCheckBox checkBox = new AppCompatCheckBox(getContext());
        // The typeface is loaded from assets again for each checkbox.
        checkBox.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.font_Roboto_Bold)));

        checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_AAAAAA));
        checkBox.setSupportButtonTintList(getResources().getColorStateList(R.color.checkbox_selection));

        checkBox.setLayoutParams(params);
        return checkBox;
    }

    void onSelectFilter(FilterRefinement refinement) {

        // Carries the row's tab, its group and the clicked refinement; the fragment uses them to
        // update its selected labels and show loading.
        FilterSelectedEvent event = new FilterSelectedEvent();
        event.setTabPosition(tabPosition);
        event.setFilterAvailable(filterAvailable);
        event.setRefinementSelected(refinement);

        ((BaseActivity) getContext()).postEvent(event);
    }
}
