package com.lordatra.smi.core;

import java.util.concurrent.TimeUnit;

/**
 * Converts the SDK's intervals, given in minutes, for timers.
 */
public final class Timing {
    public static long toMillis(int minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }
}
