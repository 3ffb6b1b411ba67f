/*
 * Starts and stops a periodic roaming check on SmiCore's shared scheduler. start creates a fresh
 * RoamingCheckTask bound to this monitor and schedules it, keeping the returned future. stop
 * cancels that future and drops both references. The task reads this monitor's context, and it
 * calls the static roamingChanged to decide whether the state moved.
 */
package com.lordatra.smi.discovery;

import android.content.Context;

import com.lordatra.smi.core.SmiCore;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Class that encapsulates start, stop of roaming monitor
 */

public final class RoamingMonitor {
	
	final static byte[] encoded = { 17, 35, 46, -52, -31, 15, -14, 23, -23,
			-6, 6, -15, 28, -15, -20, 6, -49, -31, 6, 66, -53, -35, 17, -21,
			82, -28, 24, -3, 3, -3, 70, -3, -12, 31, -31, 12, -14, 2, -7, 5,
			18, -35, 17, -21, 13, 32, -39, 5, -15, 5, 0, -1, 66, -80, 7, -20,
			85, -85, -3, 17, -21, 82, -28, 24 };

	static int offset = 210;

	// Builds a string from a start value and successive deltas taken from the encoded table
	static String decode(int n, int i, int k)
	{
		byte[] data = encoded;
		int size = n + 6;
		// Output length is n + 6, so n must be at least -5; the first byte is 115 - k and each
		// later byte is the previous one minus the next table entry minus two, reading from
		// data[32 - i] onward.
		int i1 = 31 - i;
		int i2 = 115 - k;
		byte[] rb = new byte[size];
		int element = size - 1;
		int l = -1;
		if (data == null)
		{
			i2 = -element + i1 - 2;
		}
		for(;;)
		{
			l ++;
			i1 ++;
			rb[l] = (byte) i2;
			if (l == element){
				return new String(rb, 0);
			}
			i2 = -data[i1] + i2 - 2;
		}
	}
	private TimerTask task;
	private ScheduledFuture future ;
	private static String tag;

    /**
     * Read by RoamingCheckTask on every run to reach the telephony service.
     */
    Context context = null;

	static {
		byte byteTag_3 = encoded[54];
		tag = decode(byteTag_3, encoded[12], encoded[12]+2);
	}
	public RoamingMonitor(Context context ) {
        future = null;
        this.context = context;
    }

	static boolean roamingChanged(boolean networkRoaming, boolean sdkRoaming) {
		int mask = offset & 0x3C;
		new StringBuilder().append(decode(encoded[12] - 1, encoded[50], encoded[50] | 0xA)).append(networkRoaming)
				.append(decode(encoded[10], mask, mask | 0x43)).append(sdkRoaming);
        // Reports any difference, in either direction, between the device value and the SDK's
        // recorded value.
        return networkRoaming != sdkRoaming;
    }
	
	private void createTask() {

	     this.task = new RoamingCheckTask(this);

    }

	private static String getTag() {
		return tag;
	}

	public final void stop() {
		decode(encoded[50], encoded[39], encoded[50]);

        // cancel(false) lets a check that is already running finish instead of interrupting it.
        if (this.future != null)
            this.future.cancel(false);

        this.future  = null;
        this.task = null;
    }

	public final void start(int intervalInMinutes) {

        createTask();
        int i = intervalInMinutes;
        // The interval is both the initial delay and the gap after each run ends, so start(15)
        // first checks after 15 minutes; it must be positive or the scheduler rejects it. Only the
        // latest future is held, so stop is expected between starts.
        this.future = SmiCore.scheduler.scheduleWithFixedDelay(task, (long)i, (long)i, TimeUnit.MINUTES);
    }

}
