package com.lordatra.smi;

import android.content.Context;

import com.lordatra.smi.core.SmiCore;

import java.util.List;

/**
 * The Runnable that initializes the SMI setup and then runs the auth call.
 *
 */
final class InitRunnable implements Runnable {

    private static final byte[] encodedStrings = {14, -75, -65, -28, 2, -11, 0, 3, -5, 7, 71, -71, 2, -15, 51, -47, 0, 29, 15, 3, -52, 1, 12, 64, -1, 9, -70, 5, -8, -3, 7, 1, 42, 26};
    private static int key = 123;

    final String appKey;
    final String authToken;
    final Context context;
    final int mode;
    final boolean enabled;
    final List pendingList;
    final IntPair pair;

    /**
     * The constructor which sets the parameters for this initialization of the SMI setup process.
     *
     * @param appKey      the app key of the SMI instance
     * @param authToken   the token passed to the auth call
     * @param context     necessary context
     * @param mode        the mode passed to the initialization
     * @param enabled     the flag passed to the initialization
     * @param pendingList the list passed to the initialization
     * @param pair        the pair of ints kept with this runnable
     */
    InitRunnable(final String appKey, final String authToken, final Context context, final int mode, final boolean enabled, final List pendingList, final IntPair pair) {
        this.appKey = appKey;
        this.authToken = authToken;
        this.context = context;
        this.mode = mode;
        this.enabled = enabled;
        this.pendingList = pendingList;
        this.pair = pair;
    }

    /**
     * Decodes a string from the encoded table.
     *
     * @param key1 offset of the value of the first character.
     * @param key2 offset of the length of the string.
     * @param key3 offset of the start index in the table.
     * @return the decoded String.
     */
    private static String decodeString(int key1, int key2, int key3) {
        byte[] bytes = new byte[31 + 4 * key2];
        int count = 0;
        int key = key1 * 2 + 99;
        int size = bytes.length;
        int i = key3 + 4;
        while (true) {
            i++;
            bytes[count++] = (byte) key;
            if (count == size) {
                return new String(bytes, 0);
            }
            key += -encodedStrings[i];
        }
    }

    /**
     * Runs the initialization followed by the auth call.
     */
    @Override
    public final void run() {
        try {
            SmiIntentService.init(this.appKey, this.authToken, this.context, this.mode, this.enabled, this.pendingList);
            SmiCore.performAuth(this.context, this.authToken);
        } catch (Exception e) {
            SmiCore.onInitFailed();
            decodeString(encodedStrings[6], encodedStrings[6], encodedStrings[24]);
        }
    }
}
