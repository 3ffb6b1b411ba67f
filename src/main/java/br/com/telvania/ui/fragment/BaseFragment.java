package br.com.telvania.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import br.com.telvania.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's fragments, hosted by a BaseActivity. A fragment with onEvent methods receives
 * events while it is resumed.
 */
public abstract class BaseFragment extends Fragment {

    public BaseActivity baseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // A fragment without onEvent methods has nothing to receive.
        }
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * Dropped once the fragment has left its activity, for answers that arrive late.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
