package com.lordatra.smi.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHolder {
    private static SharedPreferences preferences = null;

    /**
     * Cached after the first call. Later contexts are ignored and always get the same MODE_PRIVATE
     * instance.
     */
    public static SharedPreferences getPreferences(final Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(decode(encodedName[5], encodedName[5], encodedName[5]), Context.MODE_PRIVATE);
        }

        return preferences;
    }

    private static int seed = 147;
    private final static byte[] encodedName = new byte[] {
            23, 35, 100, -4, -2, 0, 14,
            -11, 11, -8, 12, 9, 7,
            -9, 3, 15, -9, 9, 9,
            14, -12, 16, 11, -13, 17,
            11, -22, 21, 6, -9, 5};

    // Decodes a string from the encoded table
    private static String decode(int indexSeed, int valueSeed, int lengthSeed) {
        // Builds 28 - lengthSeed * 4 bytes from 115 - valueSeed * 3. Each later byte adds
        // table[index] - 4, starting at indexSeed * 2 + 4. For example, lengthSeed 1 gives 24
        // bytes.
        int value = 115 - valueSeed * 3;
        int index = indexSeed * 2 + 4;
        int length = 28 - lengthSeed * 4;
        byte[] table = encodedName;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            position = 0;
            value = last + index - 4;
            index++;
        } else {
            position = 0;
        }

        while(true) {
            out[position] = (byte)value;
            if (position == last) {
                return new String(out, 0);
            }

            ++position;
            value = table[index] + value - 4;
            ++index;
        }
    }
}
