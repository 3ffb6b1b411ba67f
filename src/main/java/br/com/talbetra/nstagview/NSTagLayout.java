package br.com.talbetra.nstagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import br.com.talbetra.tagview.R;

/**
 * Lays its tags out left to right, starting a new row when the next tag does not fit. Tags are
 * built by the NSTagLayoutListener, by default as NSTagDefaultView with the count in the count
 * colour.
 */
public class NSTagLayout extends ViewGroup {

    private int mSpacing;
    private Integer mTagCountColor;

    private final NSTagLayoutListener mListener = new NSTagLayoutListener() {
        @Override
        public NSTagView buildTagView(String title, int total) {
            NSTagDefaultView view = new NSTagDefaultView(getContext()).bind(title, String.valueOf(total));
            if (mTagCountColor != null) {
                view.setCountColor(mTagCountColor);
            }
            return view;
        }

        @Override
        public NSTagView buildTagView(String title) {
            return new NSTagDefaultView(getContext()).bind(title);
        }
    };

    public NSTagLayout(Context context) {
        this(context, null);
    }

    public NSTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = getResources().getDimensionPixelSize(R.dimen.tag_view_spacing);
    }

    public void setTagCountColor(int color) {
        mTagCountColor = color;
    }

    public void addTag(String title, int total) {
        addView(mListener.buildTagView(title, total));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            width = Math.max(width, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
