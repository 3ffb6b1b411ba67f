/*
 * Runs on its own thread, started by SmiNotifier.reportLimitAsync, to handle a user-limit event
 * for one level. It sends an event through SmiCore, marks the shared SmiResult as not available
 * because of the user limit, and shows the status message for the level. It then reports the
 * result and, for levels other than 7, schedules a report 30 minutes later. Every step after the
 * event is skipped while SmiNotifier has no result or no context.
 */
package com.lordatra.smi;

import com.lordatra.smi.core.SmiCore;
import com.lordatra.smi.eventregister.EventKeys;
import com.lordatra.smi.eventregister.EventNames;

import java.util.Properties;

final class UserLimitReporter implements Runnable {
    private static final byte[] encoded;
    final int level;
    private static int sleepTime;

    UserLimitReporter(int level) { this.level = level; }

    // Decodes a string from the encoded table.
    private static String decodeString(int lengthKey, int valueKey, int indexKey) {
        // Builds 45 * lengthKey + 3 bytes (3 when lengthKey is 0) starting from valueKey * 46 +
        // 69; each later byte is the previous one minus 3 minus the table entry, read from index 6
        // - 2 * indexKey onward.
        byte[] bytes = new byte[lengthKey * 45 + 3];
        int index = 5 - indexKey * 2;
        int value = valueKey * 46 + 69;
        int last = bytes.length - 1;
        int pos = -1;
        if (encoded == null)
            value = -last + value - 3;
        while (true) {
            pos++;
            index++;
            bytes[pos] = (byte)value;
            if (pos == last)
                return new String(bytes, 0);
            value = -encoded[index] + value - 3;
        }
    }

    @Override
    public final void run() {
        Properties properties = new Properties();
        byte b = encoded[30];
        properties.put(decodeString(b, encoded[41], encoded[41]), EventNames.decodeString(EventKeys.USER_LIMIT_STATUS));
        // The event is sent before the null checks, so it goes out even when no result or context
        // exists yet.
        SmiCore.sendEvent(EventNames.decodeString(EventNames.USER_LIMIT_EVENT), properties);
        if (SmiNotifier.sdResult == null)
            return;
        if (SmiNotifier.context == null)
            return;
        // The shared result is changed in place before setStatus, so when the timer later calls
        // showNotification it sees SD_NOT_AVAILABLE and replaces the level's message with
        // sdNotAvailableMessage.
        SmiNotifier.sdResult.setSdState(SdState.SD_NOT_AVAILABLE);
        SmiNotifier.sdResult.setSdReason(SdReason.SD_NOT_AVAILABLE_USER_LIMIT_EXCEEDED);
        // The level is used as the status code: 4 to 9 pick their own messages, and other values
        // fall back to the not-available message.
        SmiNotifier.setStatus(this.level);
        try {
            SmiCore.report(SmiNotifier.context.getApplicationContext(), SmiNotifier.sdResult, null);
        } catch (Exception exception) {
            exception.printStackTrace();
            String tag = SmiSdk.TAG;
            decodeString(encoded[41], encoded[30], encoded[30]);
        }
        // Level 7 gets no follow-up report; every other level is reported again after 30 minutes.
        if (this.level != 7)
            SmiNotifier.scheduleReport(SmiNotifier.context, this.level);
    }

    static {
        sleepTime = 96;
        encoded=new byte[]{116,62,-29,66,11,-20,-54,18,-5,-14,-7,8,-9,-2,75,-76,-8,75,-85,10,-17,11,-18,-3,8,-8,4,
                68,-83,-5,0,-12,-4,86,-73,-15,0,-1,74,-54,-29,1,35,-53,-1,-4,2,-1,22,-16,-17,
               -7,-4};
    }
}
