package br.com.telvania.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with android:foreground (a pressed-state selector, say) drawn over the image.
 */
public class ForegroundImageView extends ImageView {

    // Null while the super constructor runs, which may already call the methods below.
    private ForegroundDrawer foregroundDrawer;

    public ForegroundImageView(Context context) {
        this(context, null);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
