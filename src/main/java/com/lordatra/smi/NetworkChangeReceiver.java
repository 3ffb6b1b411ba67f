package com.lordatra.smi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatra.smi.discovery.SdkState;

/**
 * Receives connectivity changes and the discovery alarm DiscoveryThread schedules, and hands them
 * to SmiIntentService with their action. Does nothing while the SDK is not started.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SdkState.isStopped()) {
            return;
        }
        Intent work = new Intent(context, SmiIntentService.class);
        work.setAction(intent.getAction());
        context.startService(work);
    }
}
