package com.lordatra.smi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that sets the SmiNotifier flag once it is triggered and then unregisters itself.
 */
final class SelfUnregisteringReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        SmiNotifier.saveForegroundFlag(true);
        context.unregisterReceiver(this);
    }
}
