/*
 * Holds the url and context for periodic server sync. scheduleTask wraps the instance in a
 * RequestTimerTask and schedules it on SmiCore.scheduler with a fixed delay in minutes; each run
 * starts a new ServerSyncThread and stores it in worker. cancelTask cancels the schedule and drops
 * the task and future, so a later scheduleTask starts clean. The constructor is private, so
 * instances can only be created inside this class.
 */
package com.lordatra.smi.discovery;

import android.content.Context;

import com.lordatra.smi.core.SmiCore;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SyncScheduler {

	private static final byte[] encodedTable = {60, -99, -33, 52, 38, -8, 21, -16, 30, 13, 1, 22, -21, 22, 27, 1, 56, -4, 5, 28, -6, 8, -59, 62, 38, -8, 21, -16, 30, 13, 1, 22, -21, 22, 27, 1, 10, 4, 10, -63, 10};
	private static int seed = 129;
	
	private TimerTask task;
	/**
	 * Handle for the scheduled repeats; cancelTask cancels it and sets it to null.
	 */
	private ScheduledFuture future = null;
	Context context = null;
	String url = null;
	/**
	 * Written by RequestTimerTask on each tick; it holds the most recently started sync thread.
	 */
	ServerSyncThread worker = null;

	/**
	 * Creates a scheduler that periodically runs the server sync thread
	 * for the given URL.
	 */
	private SyncScheduler(String string, Context context) {
        decodeString(encodedTable[18], encodedTable[18] - 5, encodedTable[18] - 5);

        this.url = string;
		this.context = context;
	}

    // Decodes an obfuscated string from the table.
    private static String decodeString(int p1, int p2, int p3) {
        byte[] table = encodedTable;
        int value = p2 * 6 + 67;
        int index = 35 - p1 * 4;
        // Output length is 21 - p3, so p3 must be at most 20; p3 = 1 gives 20 bytes.
        int length = 21 - p3;
        byte[] out = new byte[length];
        int pos;
        if (table == null) {
            value = length + index - 9;
            pos = 0;
        } else {
            pos = 0;
        }

        while (true) {
            index++;
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            value = table[index] + value - 9;
            pos = next;
        }
    }

    private static String getTag() {
        return tag;
	}

	/**
	 * Initialized after encodedTable in textual order, so the table is filled before this static
	 * call reads it.
	 */
	private static String tag = decodeString(encodedTable[21], encodedTable[21] - 5, encodedTable[21]);

	private void createTask() {
		task = new RequestTimerTask(this);
	}

	/** Create and schedule the timer task with a fixed delay in minutes. */
	private void scheduleTask(int messageSpan) {
		task = new RequestTimerTask(this);
		
		// The first run comes messageSpan minutes after scheduling. RequestTimerTask returns right
		// after starting its thread, so the next delay is counted from that start, not from the
		// end of the sync. A messageSpan of 0 or less makes scheduleWithFixedDelay throw
		// IllegalArgumentException.
		future = SmiCore.scheduler.scheduleWithFixedDelay(task, messageSpan, messageSpan, TimeUnit.MINUTES);
	}

	private void cancelTask() {
		decodeString(encodedTable[10] - 1, encodedTable[21], encodedTable[21] | 7);

		// cancel(false) lets a tick that is already running finish, and a ServerSyncThread it has
		// started keeps running.
		if (null != future)
			future.cancel(false);
		future = null;
		task = null;
	}
}
