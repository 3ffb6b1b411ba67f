/*
 * Row view that toggles a nested list of SubMenuItemView rows inside `container`. On the first
 * toggle it builds the rows from `subitems`, measures their full height and collapses the
 * container to zero. Each later toggle animates between zero and that height. Closing first closes
 * any open expandable rows nested inside, so a reopened parent never shows stale open children.
 * Subclasses must assign arrowButton and container and call setChildren before the first toggle.
 */
package br.com.telvania.categories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.departments.SubMenuItem;
import br.com.telvania.utils.AnimationUtils;

import java.util.ArrayList;

public abstract class ExpandableItemView extends RelativeLayout {
    protected ImageView arrowButton;
    protected LinearLayout container;
    protected ArrayList<SubMenuItem> subitems;
    /**
     * Full height computed in addChildren and used as the target height of the expand animation.
     */
    private float childrenHeight;
    /**
     * True means the next toggle opens, so a new row starts closed and isOpen() starts false.
     */
    private boolean expand = true;
    private static final int ARROW_TO_RIGHT_ANGLE = 270;

    public ExpandableItemView(Context context) {
        super(context);
    }

    public ExpandableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return !expand;
    }

    protected void expandCollapseChildren() {
        if (container.getChildCount() == 0) {
            addChildren();
        }

        // Only when closing: nested open rows are folded first.
        if (!expand) {
            collapseInside(null);
        }
        // The animation reads the old flag value; the flag is flipped after the call so the next
        // toggle goes the other way.
        AnimationUtils.expandCollapse(container, childrenHeight, expand, getAnimationInteceptor());
        this.expand = !expand;
    }

    /**
     * A null argument starts the walk at this view. An open ExpandableItemView is toggled closed,
     * and that toggle runs its own walk. Any other ViewGroup, including a closed
     * ExpandableItemView, is searched recursively.
     */
    private void collapseInside(ViewGroup view) {
        int totalChild = view == null ? getChildCount() : view.getChildCount();
        for (int i = 0; i < totalChild; i++) {
            View child = view == null ? getChildAt(i) : view.getChildAt(i);
            if (child instanceof ExpandableItemView && ((ExpandableItemView) child).isOpen()) {
                ((ExpandableItemView) child).expandCollapseChildren();
            } else if (child instanceof ViewGroup) {
                collapseInside((ViewGroup) child);
            }
        }
    }

    /**
     * Needs a non-null subitems list. With an empty list the container holds just the two
     * dividers.
     */
    private void addChildren() {
        float scale = getResources().getDisplayMetrics().density;
        // One density-independent pixel rounded to whole pixels, e.g. density 2.0 gives 2 px and
        // 1.5 gives 2.
        int dividerHeight = Math.round(scale);
        View dividerTop = buildDivider(dividerHeight);
        View dividerBottom = buildDivider(dividerHeight);
        container.addView(dividerTop);

        for (int i = 0; i < subitems.size(); i++) {
            SubMenuItem subMenuItem = subitems.get(i);
            // Only the final subitem gets last=true, which lets that row apply its end-of-list
            // styling.
            boolean last = i == subitems.size() - 1;
            container.addView(new SubMenuItemView(getContext()).build(getGtmLabel(), subMenuItem, last));
        }

        container.addView(dividerBottom);
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        dividerTop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Adds two divider heights to the measured height. For example, measured 300 px at density
        // 2.0 gives 304.
        childrenHeight = (container.getMeasuredHeight() + (dividerHeight * 2));

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Height 0 hides the freshly built rows until the expand animation grows the container.
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
    }

    private View buildDivider(int height) {
        View divider = new View(getContext());
        // Full parent width and the given pixel height, drawn in a light gray line colour.
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        divider.setBackgroundResource(R.color.color_line_gray_light);
        divider.setLayoutParams(lParams);
        return divider;
    }

    public void setChildren(ArrayList<SubMenuItem> items) {
        // Stored as given; rows are built from it only on the first toggle, so later changes after
        // that do not rebuild the list.
        subitems = items;
    }

    protected AnimationUtils.AnimationInterceptor getAnimationInteceptor() {
        // No interceptor by default; subclasses override this to hook into the expand/collapse
        // animation.
        return null;
    }

    public void rotateArrow() {
        // Sets an absolute rotation, so repeated calls leave the arrow at the same angle rather
        // than turning it further.
        arrowButton.setRotation(ARROW_TO_RIGHT_ANGLE);
    }

    /**
     * Label handed to each child row as its tracking parent.
     */
    protected abstract String getGtmLabel();

}
