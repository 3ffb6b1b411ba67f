package com.lordatra.smi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast Receiver for Intents used to terminate the service in a controlled manner.
 *
 */

final class StopReceiver extends BroadcastReceiver {

    final DownloadService service;

    StopReceiver(final DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        this.service.stopSelf();
    }
}
