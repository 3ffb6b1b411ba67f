// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager.TagManager): loads the app's default container from its raw resource and owns the data layer.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class TagManager {

    private static TagManager sInstance;

    private final DataLayer mDataLayer = new DataLayer(this);
    private Context mContext;
    private boolean mVerboseLogging;

    /**
     * One instance per process; it reads resources through the latest caller's application.
     */
    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        mVerboseLogging = enabled;
    }

    boolean isVerboseLoggingEnabled() {
        return mVerboseLogging;
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /**
     * There is no saved or network container here, so the default container (the raw resource)
     * is loaded; the holder's status fails when that resource cannot be read.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        Status status;
        try {
            mContext.getResources().openRawResource(defaultContainerResourceId).close();
            status = Status.RESULT_SUCCESS;
        } catch (Resources.NotFoundException | java.io.IOException e) {
            status = new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage());
        }
        return new PendingResult<>(new ContainerHolder(containerId, status));
    }

    /**
     * Pushes go straight to the log, so no hits are ever waiting to be sent.
     */
    public void dispatch() {
    }
}
