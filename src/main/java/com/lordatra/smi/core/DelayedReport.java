package com.lordatra.smi.core;

import android.content.Context;

import com.lordatra.smi.SmiNotifier;
import com.lordatra.smi.SmiResult;

/**
 * Scheduled by SmiNotifier.scheduleReport: repeats the status level to the user and reports the
 * current state again.
 */
public final class DelayedReport implements Runnable {
    private final Context context;
    private final int level;

    public DelayedReport(Context context, int level) {
        this.context = context;
        this.level = level;
    }

    @Override
    public void run() {
        SmiNotifier.setStatus(level);
        SmiResult current = SmiCore.currentResult();
        if (current != null) {
            SmiCore.report(context.getApplicationContext(), current, null);
        }
    }
}
