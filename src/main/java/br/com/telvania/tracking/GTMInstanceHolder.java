/*
 * Loads the Tag Manager container when constructed, with verbose logging on, preferring a saved or
 * downloaded version over the bundled raw resource. The result arrives in a callback after the
 * load or a two-second timeout, and is kept in mContainerHolder.
 */
package br.com.telvania.tracking;

import android.content.Context;

import br.com.telvania.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.concurrent.TimeUnit;

public class GTMInstanceHolder {

    private Context context;
    /**
     * Null until the load callback runs.
     */
    private ContainerHolder mContainerHolder;

    public GTMInstanceHolder(Context context) {
        this.context = context;
        init();
    }

    void init() {
        TagManager mTagManager = TagManager.getInstance(context);
        mTagManager.setVerboseLoggingEnabled(true);
        PendingResult<ContainerHolder> pending =
                mTagManager.loadContainerPreferNonDefault("GTM-XXXXXX",
                        R.raw.gtm_binary);

        // Called once the container is loaded or after a 2-second timeout
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                mContainerHolder = containerHolder;
                // Only a successful load sets Analytics to dispatch every 5 seconds and asks the
                // container to refresh.
                if (mContainerHolder.getStatus().isSuccess()) {
                    GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(5);
                    mContainerHolder.refresh();
                }

            }

        }, 2, TimeUnit.SECONDS);
    }

}
