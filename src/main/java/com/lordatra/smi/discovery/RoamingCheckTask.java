/*
 * Runs one roaming check each time the scheduler fires it for a RoamingMonitor. Each run gets the
 * TelephonyManager through the monitor's Context and reads isNetworkRoaming. It compares that
 * value with the one held in SdkState. When they differ, it writes the new value and, unless the
 * SDK is stopped, tells SmiCore that roaming started or ended.
 */
package com.lordatra.smi.discovery;

import android.telephony.TelephonyManager;

import com.lordatra.smi.core.SmiCore;

import java.util.TimerTask;

final class RoamingCheckTask extends TimerTask {

    // Fields
    final RoamingMonitor owner;

    // Constructors
    RoamingCheckTask(RoamingMonitor owner) {
    	super();
    	this.owner = owner;
    }
    static private final byte[] encoded = {7, 20, 74, -100, 28, -15, 11, -5, 4, -8, -72, 67, 0, 14, -16, -3, 16, -12, 5, -2, -79, 69, -6, 7, 2, -8, -2, -69, 0, -1, -1, -9, 6, -2, -10, 28, -15, 11, -5, 4, -8, -20, 20, 3, -9, 12, -31, 12, 17, -9, -76, 83, -12, 3, -9, 12, -83, 69, 2, 8, -14, -2, -68};


    // Builds a string from a start value and successive deltas taken from the encoded table
    static private String decode(int n, int i, int o)
    {
        // Output length is 29 - i and the first byte is o * 30 + 82; each later byte is the
        // previous one plus the next table entry plus one, reading from data[n + 5] onward.
        int k = 29 - i;
        int j = o * 30 + 82;
        byte[] data = encoded;
        int index = n + 4;
        byte rb[] = new byte[k];
        int l = k - 1;
        int i1 = 0;
        if (data == null)
        {
            j = j + index + 1;
        }
        do {
            index ++;
            rb[i1] = (byte) j;
            if (i1 == l)
            {
                return new String(rb, 0);
            }
            i1 ++;
            j = data[index] + j + 1;
        } while (true);
    }


    static private int offset = 38;
    /**
     * Override TimerTask.run
     */
    @Override
    public final void run() {
        byte byteTag_3 = encoded[12];
        decode(30, byteTag_3, byteTag_3);
        TelephonyManager tm = (TelephonyManager) this.owner.context.getSystemService(decode(26, 24, -encoded[29]));
        boolean roaming = tm.isNetworkRoaming();
        if (RoamingMonitor.roamingChanged(roaming, SdkState.isRoaming() )) {
            // The value is stored before the stopped check, so a change seen while stopped is
            // absorbed and produces no callback later.
            SdkState.setRoaming(roaming );
            if (!SdkState.isStopped()) {
                if (roaming ) {
                    // Exceptions from SmiCore are caught so that one escaping run() does not end
                    // later executions of this fixed-delay task.
                    try {
                        SmiCore.onRoamingStarted();
                    }
                    catch(Exception exc)
                    {
                        byte byteTag_2 = encoded[29];
                        decode(byteTag_2, -byteTag_2, encoded[12]);
                    }
                } else {
                    try {
                        SmiCore.onRoamingEnded();
                    }
                    catch(Exception exc)
                    {
                        byte byteTag_2 = encoded[29];
                        decode(byteTag_2, -byteTag_2, encoded[12]);
                    }
                }
            }
        }
    }

}
