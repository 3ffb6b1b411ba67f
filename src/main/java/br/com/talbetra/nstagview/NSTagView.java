package br.com.talbetra.nstagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One tag of an NSTagLayout. Subclasses build their content in init, which every constructor
 * calls.
 */
public abstract class NSTagView extends LinearLayout {

    public NSTagView(Context context) {
        super(context);
        init();
    }

    public NSTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NSTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public abstract void init();
}
