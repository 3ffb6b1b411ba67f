package br.com.telvania.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with android:foreground (a pressed-state selector, say) drawn over its children.
 */
public class ForegroundLinearLayout extends LinearLayout {

    // Null while the super constructor runs, which may already call the methods below.
    private ForegroundDrawer foregroundDrawer;

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        foregroundDrawer = new ForegroundDrawer(this, attrs);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        foregroundDrawer = new ForegroundDrawer(this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (foregroundDrawer != null) {
            foregroundDrawer.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundDrawer != null) {
            foregroundDrawer.updateState();
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foregroundDrawer != null) {
            foregroundDrawer.jumpToCurrentState();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || foregroundDrawer != null && foregroundDrawer.isForeground(who);
    }
}
