package br.com.telvania.ui.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import br.com.telvania.R;

/**
 * The android:foreground of a view that isn't a FrameLayout, drawn over its content. From API 23
 * every View draws its foreground itself, so this only acts below that.
 */
final class ForegroundDrawer {

    private final View view;
    private Drawable foreground;

    ForegroundDrawer(View view, AttributeSet attrs) {
        this.view = view;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ForegroundView);
            foreground = a.getDrawable(R.styleable.ForegroundView_android_foreground);
            a.recycle();
            if (foreground != null) {
                foreground.setCallback(view);
            }
        }
    }

    boolean isForeground(Drawable who) {
        return who != null && who == foreground;
    }

    void updateState() {
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(view.getDrawableState());
        }
    }

    void jumpToCurrentState() {
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    void draw(Canvas canvas) {
        if (foreground != null) {
            foreground.setBounds(0, 0, view.getWidth(), view.getHeight());
            foreground.draw(canvas);
        }
    }
}
