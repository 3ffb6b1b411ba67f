package br.com.telvania.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager whose RecyclerView, when wrap_content, takes the size of all its items:
 * for a horizontal list the height of the tallest item, not only of the ones on screen.
 */
public class WrapContentLayoutManager extends LinearLayoutManager {

    public WrapContentLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // RecyclerView then leaves the measuring to onMeasure below.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean horizontal = getOrientation() == HORIZONTAL;
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        int along = 0;
        int across = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int horizontalMargins = lp.leftMargin + lp.rightMargin;
            int verticalMargins = lp.topMargin + lp.bottomMargin;
            child.measure(
                    getChildMeasureSpec(widthSize, View.MeasureSpec.getMode(widthSpec), widthPadding + horizontalMargins, lp.width, horizontal),
                    getChildMeasureSpec(heightSize, View.MeasureSpec.getMode(heightSpec), heightPadding + verticalMargins, lp.height, !horizontal));
            int childWidth = child.getMeasuredWidth() + horizontalMargins;
            int childHeight = child.getMeasuredHeight() + verticalMargins;
            along += horizontal ? childWidth : childHeight;
            across = Math.max(across, horizontal ? childHeight : childWidth);
            recycler.recycleView(child);
        }
        int width = (horizontal ? along : across) + widthPadding;
        int height = (horizontal ? across : along) + heightPadding;
        setMeasuredDimension(chooseSize(widthSpec, width, getMinimumWidth()), chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
