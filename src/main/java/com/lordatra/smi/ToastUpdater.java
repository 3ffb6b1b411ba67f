/*
 * Main-thread step posted by ToastTimer on each round. It refreshes the toast text from
 * SmiNotifier.currentMessage, then shows an alert dialog (when alertContext is set and no alert is
 * showing) or re-shows the toast. On the first pass after showToastTimed it also posts the status
 * notification. It reads and writes SmiNotifier's static fields directly and touches views, so it
 * must run on the main looper.
 */
package com.lordatra.smi;

final class ToastUpdater implements Runnable {
    private static final byte[] encodedStrings;
    final ToastTimer timer;
    private static int offset;

    ToastUpdater(ToastTimer timer) { this.timer = timer; }

    // Decodes a string from the encoded table.
    private static String decodeString(int indexKey, int lengthKey, int valueKey) {
        // Builds 10 - lengthKey bytes starting from 100 + 15 * valueKey; each later byte is the
        // previous one minus 6 minus the table entry, read from index 13 - 9 * indexKey onward.
        byte[] bytes = new byte[10 - lengthKey];
        int index = 12 - indexKey * 9;
        int value = 100 + valueKey * 15;
        int length = bytes.length;
        int pos = 0;
        if (encodedStrings == null)
            value = -index + value - 6;
        while (true) {
            index++;
            int next = pos + 1;
            bytes[pos] = (byte)value;
            if (next == length)
                return new String(bytes, 0);
            value = -encodedStrings[index] + value - 6;
            pos = next;
        }
    }

    @Override
    public final void run() {
        decodeString(-encodedStrings[3], -encodedStrings[3] - 1, -encodedStrings[3] - 1);
        decodeString(1 + encodedStrings[3], -encodedStrings[3], -encodedStrings[3]);
        // The text is refreshed on every pass, even while an alert is showing.
        SmiNotifier.messageView.setText(SmiNotifier.currentMessage);
        // showAlert sets alertShowing, so only the first pass of a timer shows the alert; later
        // passes show neither the alert nor the toast.
        if (!SmiNotifier.alertShowing)
            if (SmiNotifier.alertContext != null) {
                SmiNotifier.showAlert(SmiNotifier.alertContext, SmiNotifier.currentMessage);
            } else {
                this.timer.toast.show();
            }
        if (!SmiNotifier.toastDismissed) {
            SmiNotifier.showNotification(SmiNotifier.context);
            SmiNotifier.toastDismissed = true;
        }
        // After the first pass statusCode is -1, so hasPendingStatus returns false from then on.
        SmiNotifier.statusCode = -1;
    }

    static {
        encodedStrings = new byte[] {85, 71, 34, -1, -3, -25, 13, -18, -2, 54, -76, 9, -13, 5, -13, -14, 43, -47, -9, 76, -25};
        offset = 120;
    }
}
