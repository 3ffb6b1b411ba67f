/*
 * Abstract base for views that display a ShippingAddress through the adapter's Binder interface.
 * It carries a flag subclasses can read to know whether they appear inside checkout. Beyond that
 * flag it only forwards the RelativeLayout constructors; the four-argument one needs Lollipop or
 * later.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.address.ShippingAddress;

public abstract class BaseAddressView extends RelativeLayout implements ViewWrapper.Binder<ShippingAddress> {

    boolean isFromCheckout = false;

    public BaseAddressView(Context context) {
        super(context);
    }

    public BaseAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseAddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The flag stays false until this is called.
     */
    public void setFromCheckout(boolean fromCheckout) {
        isFromCheckout = fromCheckout;
    }
}
