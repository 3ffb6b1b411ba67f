// Stand-in for App Indexing's API (com.google.android.gms.appindexing.AppIndexApi): records the start and end of a viewed action in logcat.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndexApi {

    AppIndexApi() {
    }

    public PendingResult<Status> start(GoogleApiClient client, Action action) {
        return record(client, "start", action);
    }

    public PendingResult<Status> end(GoogleApiClient client, Action action) {
        return record(client, "end", action);
    }

    /**
     * Succeeds only on a client connected with AppIndex.APP_INDEX_API.
     */
    private PendingResult<Status> record(GoogleApiClient client, String what, Action action) {
        if (!client.isConnected(AppIndex.APP_INDEX_API)) {
            return new PendingResult<>(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
        Log.d("AppIndex", what + " " + action);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
