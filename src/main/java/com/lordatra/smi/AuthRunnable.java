package com.lordatra.smi;

import android.content.Context;

import com.lordatra.smi.core.SmiCore;

/**
 * Runnable that runs the auth call and clears the in-progress flag afterwards.
 *
 */
final class AuthRunnable implements Runnable {

    private static final byte[] encodedStrings = {75, 23, 3, -80, 2, -11, 0, 3, -5, 7, 71, -71, 2, -15, 51, -47, 0, 29, 15, 3, -52, 1, 12, 64, -1, 9, -70, 5, -8, -3, 7, 1, 42, 26};
    private static int key = 30;

    final Context context;
    final String authToken;
    final IntPair pair;

    /**
     * Primary constructor for initializing this Runnable
     *
     * @param context   the context in which this process will be run
     * @param authToken the token passed to the auth call
     * @param pair      the pair of ints kept with this runnable
     */
    AuthRunnable(final Context context, final String authToken, final IntPair pair) {
        this.context = context;
        this.authToken = authToken;
        this.pair = pair;
    }

    /**
     * Decodes a string from the encoded table.
     *
     * @param key1 offset of the start index in the table.
     * @param key2 offset of the length of the string.
     * @param key3 offset of the value of the first character.
     * @return the decoded String.
     */
    private static String decodeString(int key1, int key2, int key3) {
        byte[] bytes = new byte[31 + 3 * key2];
        int count = 0;
        int key = key3 * 2 + 99;
        int size = bytes.length;
        int i = 3 - 4 * key1;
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
     * The override method to run the auth process.
     */
    @Override
    public final void run() {
        try {
            SmiCore.performAuth(this.context, this.authToken);
        } catch (Exception e) {
            decodeString(encodedStrings[6], encodedStrings[6], encodedStrings[6]);
        } finally {
            SmiSdk.authCallInProgress = false;
        }
    }
}
