/*
 * Runs on each scheduled tick of a SyncScheduler: it builds a fresh ServerSyncThread from the
 * owner's url and context, stores it in the owner's worker field, and starts it. The task keeps no
 * state of its own, so every tick works from whatever url and context the owner holds at that
 * moment.
 */
package com.lordatra.smi.discovery;

import java.util.TimerTask;

final class RequestTimerTask extends TimerTask {
	private static final byte[] encodedTable = {84, -39, -37, 87, 50, -22, 1, 10, 3, -12, 5, -2, -79, -1, 25, -27, -4, -18, 11, 6, 20, 3, -9, 12, -31, 12, 17, -9, -76, 83, -12, 3, -9, 12, -83, 69, 2, 8, -14, -2, -68};

	/**
	 * Back-reference to the scheduler, read for url and context and written with the new worker on
	 * each run.
	 */
	final SyncScheduler owner;
	private static int seed = 0x49;
	RequestTimerTask(SyncScheduler owner) {
		this.owner = owner;
	}

    // Decodes an obfuscated string from the table.
    private static String decodeString(int p1, int p2, int p3) {
        // The three arguments set the output length, the first byte and the table start; each
        // later byte is the previous byte plus the next table entry plus one. For example p3 = 0
        // yields 13 bytes and p3 = 1 yields 26.
        int length = p3 * 13 + 13;
        int value = p2 * 16 + 69;
        int index = p1 + 4;
        byte[] table = encodedTable;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            value = value + index + 1;
            pos = 0;
        } else {
            pos = 0;
        }

        while (true) {
            out[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            value = table[index] + value + 1;
            pos = next;
        }
    }

	@Override
	public final void run() {
		decodeString(encodedTable[18], encodedTable[6], encodedTable[6]);


		owner.worker = new ServerSyncThread(owner.url, owner.context);
        try {
            owner.worker.join();
            owner.worker.start();
        } catch (InterruptedException e) {
            new StringBuilder().append(decodeString(encodedTable[13], encodedTable[13] + 1, encodedTable[13] + 1)).append(e);
        }
	}
}
