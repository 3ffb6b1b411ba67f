/*
 * Shows the app's dialog fragments on an activity's support fragment manager, tagged with the
 * concrete class's simple name, but only while that activity can still take a fragment.
 */
package br.com.telvania.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.telvania.ui.activity.BaseActivity;

abstract public class BaseDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Does nothing when the activity is null, finishing or destroyed, and swallows any exception
     * from show; it returns this in every case, so calls can be chained.
     */
    public synchronized BaseDialog show(BaseActivity activity) {
        try {
            if (activity != null && activity.getSupportFragmentManager() != null && !activity.isFinishing() && !isActivityDestroyed(activity)) {
                this.show(activity.getSupportFragmentManager(), getClass().getSimpleName());
            }
        } catch (Exception e) {
            //Ignore exception silently
        }
        return this;
    }

    /**
     * Before API 17 there is no isDestroyed, so this reports false and only isFinishing guards.
     */
    private boolean isActivityDestroyed(BaseActivity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

}
