package com.lordatra.proxy;

public final class ProxyConfig
{

    private static final byte ENCODED[] = {
        88, 117, -117, -94, 4, 9, -7, 2, 14, 0, 
        -1, 10, 0, 3, -4, -10, 8, 0, 2, -2, 
        12, 1, 5, 1, 5, -1, -12, 3, 20, -12, 
        16, -9, 11, -9, 5, 66, -51, 6, -16, 22, 
        -9, 7, 62, -63, 1, 6, -6, 2, 9, 17, 
        -10, -1, 16, 9, 1, 58, -66, 9, 7, -4, 
        1, 6, -6, 2
    };
    private static int KEY = 238;
    public static final String LOG_TAG = "DEV";
    public static final String APP_NAME_KEY = "app_name";
    public static final int DEFAULT_INT = 0;
    public static final String LOCAL_HOST = "127.0.0.2";
    /**
     * Must match the literal port ServerThread binds.
     */
    public static final int LOCAL_PORT = 7364;
    public static final String PROXY_PACKAGE = "com.lordatra.proxyservice.smiproxy";
    public static final String REMOTE_HOST = "203.0.113.10";
    /**
     * Must match the literal port ClientThread connects to.
     */
    public static final int REMOTE_PORT = 8181;

    // Builds a string from the encoded byte table
    private static String decode(int start, int size, int seed)
    {
        // Output is size + 4 bytes. The first byte is seed * 2 + 49, so seed 0 gives 49.
        byte out[] = (new byte[size + 4]);
        int length = size + 4;
        int value = seed * 2 + 49;
        byte data[] = ENCODED;
        int index = 32 - start;
        int pos = 0;
        if (data == null)
        {
            value = -index + value + 3;
        }
        // Each later byte is the previous one minus the table entry plus 3. Entries are read from
        // 33 - start upward, so 33 - start + size + 2 must stay below 64 or the read throws
        // ArrayIndexOutOfBoundsException.
        do
        {
            int next = pos + 1;
            out[pos] = (byte)value;
            index++;
            if (next == length)
            {
                // The high-byte constructor with 0 maps each byte to one char in the range 0 to
                // 255.
                return new String(out, 0);
            }
            value = -data[index] + value + 3;
            pos = next;
        } while (true);
    }

}
