/*
 * Draws a round two-color swatch: a disc split diagonally between a left and a right color, given
 * as strings that Color.parseColor accepts. The disc gets a gray outline and, when selected, an
 * extra black ring. The setters only store values; setSelected triggers a redraw.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import br.com.telvania.R;

public class DualColorView extends View {

    public static final String INIT_LEFT_COLOR = "#FFFFFF";
    public static final String INIT_RIGHT_COLOR = "#000000";

    private String leftColor;
    private String rightColor;
    private boolean isSelected = false;

    public DualColorView(Context context) {
        this(context, null);

    }

    public DualColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        leftColor = INIT_LEFT_COLOR;
        rightColor = INIT_RIGHT_COLOR;
    }

    /**
     * Neither color setter invalidates, so a new color shows only at the next redraw, such as the
     * one setSelected triggers.
     */
    public void setLeftColor(String color) {
        leftColor = color;
    }

    public void setRightColor(String color) {
        rightColor = color;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(0);

        Paint p = new Paint();

        // Empty strings fall back to the defaults here; any other text that parseColor rejects
        // throws IllegalArgumentException during drawing.
        if (leftColor.isEmpty()) {
            leftColor = INIT_LEFT_COLOR;
        }
        if (rightColor.isEmpty()) {
            rightColor = INIT_RIGHT_COLOR;
        }

        p.setColor(Color.parseColor(leftColor));
        p.setStyle(Paint.Style.FILL);

        // Every shape is inset 10 px on each side: a 100 by 100 view draws in the box from (10,10)
        // to (90,90).
        RectF rectF = new RectF(10, 10, getWidth() - 10, getHeight() - 10);
        canvas.drawOval(rectF, p);
        p.setColor(Color.parseColor(rightColor));

        // Canvas angles start at three o'clock and run clockwise. The 180° wedge from 225° to 45°
        // therefore paints the upper-right half in the right color and leaves the lower-left half
        // in the left color.
        canvas.drawArc(rectF, 225, 180, true, p);

        p.setColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth((int) getContext().getResources().getDimension(R.dimen.dual_color_border));
        RectF strokeRectF = new RectF(10, 10, getWidth() - 10, getHeight() - 10);
        canvas.drawOval(strokeRectF, p);

        if (isSelected) {
            p.setColor(ContextCompat.getColor(getContext(), android.R.color.black));
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth((int) getContext().getResources().getDimension(R.dimen.dual_color_border_selected));
            RectF selectionRectF = new RectF(10, 10, getWidth() - 10, getHeight() - 10);
            canvas.drawOval(selectionRectF, p);
        }
    }
}
