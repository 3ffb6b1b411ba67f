/*
 * Provides the base for banner views on the dynamic home: a RelativeLayout that stores an optional
 * OnBannerClickListener, which adapters set and subclasses read through the getter. Each subclass
 * must supply init().
 */
package br.com.telvania.dynamicHome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*
* Base class to create BannerViews.
*  */
public abstract class BaseBannerView extends RelativeLayout {
    /**
     * The listener is null until set, so code reading it must allow for that.
     */
    private OnBannerClickListener onBannerClickListener;

    public BaseBannerView(Context context) {
        super(context);
    }
    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnBannerClickListener getOnBannerClickListener() {
        return onBannerClickListener;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;

    }

    protected abstract void init();
}
