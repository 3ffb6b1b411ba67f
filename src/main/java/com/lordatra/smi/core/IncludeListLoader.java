package com.lordatra.smi.core;

import org.json.JSONArray;
import org.json.JSONException;

final class IncludeListLoader implements Runnable {
    final SmiCore owner;
    final JSONArray items;

    IncludeListLoader(final SmiCore owner, final JSONArray items) {
        this.owner = owner;
        this.items = items;
    }

    /**
     * Replaces the contents of SmiCore.includeList with the array's strings. This class does no
     * synchronization of its own.
     */
    @Override
    public final void run() {
        if (!SmiCore.includeList.isEmpty()) {
            SmiCore.includeList.clear();
        }

        for (int itemIndex = 0; itemIndex < this.items.length(); ++itemIndex) {
            try {
                SmiCore.includeList.add(this.items.getString(itemIndex));
            } catch (JSONException exception) {
                decode(encodedStrings[14], encodedStrings[22], encodedStrings[14]);
                decode(encodedStrings[26], encodedStrings[42], encodedStrings[26]);
            }
        }

    }

    // Decodes a string from the encoded table
    private static String decode(int lengthSeed, int indexSeed, int valueSeed) {
        // Builds lengthSeed * 30 + 10 bytes, so lengthSeed 1 gives 40. The first byte is 100 -
        // valueSeed * 31, and each later byte adds table[index], starting at indexSeed + 5.
        int index = indexSeed + 4;
        byte[] table = encodedStrings;
        int length = lengthSeed * 30 + 10;
        int value = 100 - valueSeed * 31;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            position = 0;
            value = index + last;
        } else {
            position = 0;
        }

        while(true) {
            out[position] = (byte)value;
            if (position == last) {
                return new String(out, 0);
            }

            ++index;
            ++position;
            value += table[index];
        }
    }

    private static int offset = 144;
    private final static byte[] encodedStrings = new byte[] {98, 45, -110, 57, -3, 19, -19, 12, -4, -60, 70, -15, 7, 45, 0, -3, 3, -82, 73, 5, -78, 70,
            -1, 15, -17, 5, 1, 5, -7, -71, 83, -3, -1, -1, 5, -4, 3, -82, 66, 10, 3, -12,8, -6, -1, -68, 54, 19, -5, 1,10,4};
}
