/*
 * A background thread keeps a toast on screen for a total time by posting a ToastUpdater to the
 * main thread about every 1750 ms. elapsed adds up the real time of each round, and the loop stops
 * once it passes endTime. With endTime 10000, rounds start at about 0, 1750, ..., 8750, so six
 * updates are posted before elapsed reaches about 10500. When the loop ends it clears
 * SmiNotifier.alertShowing so a later timer can show an alert again.
 */
package com.lordatra.smi;

import android.os.Handler;
import android.widget.Toast;

final class ToastTimer extends Thread {
    private static final byte[] encodedStrings;
    final Toast toast;
    long elapsed;
    /**
     * Total run time in milliseconds, taken from toastDuration.
     */
    final long endTime;
    private static int sleepCounter;

    ToastTimer(long duration, Toast shownToast) {
        this.elapsed = 0L;
        this.endTime = duration;
        this.toast = shownToast;
    }

    // Decodes a string from the encoded table.
    private static String decodeString(int indexKey, int valueKey, int lengthKey) {
        // Builds 10 - 2 * lengthKey bytes starting from valueKey * 3 + 100; each later byte is the
        // previous one plus 5 minus the next table entry, read from index indexKey + 5 onward.
        byte[] bytes = new byte[10 - lengthKey * 2];
        int value = valueKey * 3 + 100;
        int index = indexKey + 4;
        int last = bytes.length - 1;
        int pos = 0;
        if (encodedStrings == null)
            value = -value + last + 5;
        while (true) {
            index++;
            bytes[pos] = (byte)value;
            if (pos == last)
                return new String(bytes, 0);
            pos++;
            value = -encodedStrings[index] + value + 5;
        }
    }

    @Override
    public final void run() {
        try {
            while (this.elapsed <= this.endTime) {
                long start = System.currentTimeMillis();
                // A new handler is made each round on the main looper, so SmiNotifier.context must
                // be non-null or the thread dies with an exception.
                Handler handler = new Handler(SmiNotifier.context.getMainLooper());
                Runnable runnable = new ToastUpdater(this);
                handler.post(runnable);
                sleep(1750L);
                long previous = this.elapsed;
                long delta = System.currentTimeMillis() - start;
                this.elapsed = previous + delta;
            }
            SmiNotifier.alertShowing = false;
        } catch (InterruptedException exception) {
            int i = encodedStrings[12] + 1;
            int j = i + 1;
            decodeString(i, j, j);
            exception.toString();
        }
    }

    static {
        encodedStrings = new byte[] {51, 69, -74, -119, 8, -14, 24, -7, 9, 65, -65, 20, -2};
        sleepCounter = 49;
    }
}
