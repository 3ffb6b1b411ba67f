// Stand-in for Tag Manager's ContainerHolder (com.google.android.gms.tagmanager.ContainerHolder): the loaded container and the status of its loading.
package com.google.android.gms.tagmanager;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result {

    private final String mContainerId;
    private final Status mStatus;

    ContainerHolder(String containerId, Status status) {
        mContainerId = containerId;
        mStatus = status;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    /**
     * There is no network container to fetch, so the loaded one stays.
     */
    public void refresh() {
        Log.d("TagManager", "container " + mContainerId + " is up to date");
    }
}
