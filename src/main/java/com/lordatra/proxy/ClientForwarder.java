package com.lordatra.proxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Copies bytes from the local client to the remote socket until the client stream ends or fails.
 * Runs beside ClientThread's remote-to-client loop.
 */
final class ClientForwarder extends Thread
{

    private static final byte ENCODED[] = {
        64, 16, -53, 106, 21, 3, 11, 74, 31, 3, 
        -7, 22, -75, 58, 27, 4, 11, -60, 37, 8, 
        8, 9, -22, 31, 3, -7, 22, -75, 73, 29, 
        -13, 16, 11, -3, 9, 11, -61, 40, -24, 34, 
        -18, 46, 20, 5, 6, -37, 43, 17, 5, 4, 
        17, 14, -44, 34, -18, 31, 3, -7, 22, -75, 
        73, 29, -13, 16, 11, -3, 9, 11, -61, 34, 
        -18
    };
    private static int KEY = 203;
    final ClientThread client;

    ClientForwarder(ClientThread client)
    {
        super();
        this.client = client;
    }

    // Builds a string from the encoded byte table
    private static String decode(int seed, int size, int start)
    {
        byte data[] = ENCODED;
        // Output is size + 4 bytes. The first byte is 32 + seed * 33, so seed 1 gives 65. Each
        // later byte is the previous one plus the entry minus 8, reading from start + 4.
        int length = size + 4;
        int index = start + 4;
        int value = 32 + seed * 33;
        byte out[] = (new byte[length]);
        int pos = 0;
        if (data == null)
        {
            value += index - 8;
            index++;
        }
        do
        {
            out[pos] = (byte)value;
            if (pos == length - 1)
            {
                return new String(out, 0);
            }
            value = -8 + (data[index] + value);
            pos++;
            index++;
        } while (true);
    }

    public final void run()
    {
        BufferedInputStream clientStream = new BufferedInputStream(client.clientIn);
        BufferedOutputStream remoteStream = new BufferedOutputStream(client.remoteOut);
        
        try {
            // KEY is 203, binary 11001011, so 5 & KEY is 1 and 6 & KEY is 2.
            int first = 5 & KEY;
            int firstArg = first - 1;
            decode(first, firstArg, firstArg);
            (new StringBuilder()).append(decode(6 & KEY, -ENCODED[30], 51)).append(clientStream.available());
            do
            {
                int read = clientStream.read(client.clientBuffer);
                // -1 means the client stopped sending. The remote socket is left open here;
                // ClientThread's finally block closes it.
                if (read == -1)
                    break;
                int second = 5 & KEY;
                int secondArg = second - 1;
                decode(second, secondArg, secondArg);
                int masked = 6 & KEY;
                // 2 | 0xd is 15.
                int sizeArg = masked | 0xd;
                (new StringBuilder()).append(decode(masked, sizeArg, sizeArg + 4)).append(clientStream.available());
                int third = 5 & KEY;
                int thirdArg = third - 1;
                decode(third, thirdArg, thirdArg);
                (new StringBuilder()).append(decode(0, ENCODED[6], ENCODED[18])).append(new String(client.clientBuffer)).append(decode(0, -ENCODED[30], ENCODED[5])).append(read);
                // Only the first read bytes are sent, since clientBuffer can hold older data past
                // that point.
                remoteStream.write(client.clientBuffer, 0, read);
                remoteStream.flush();
            } while (true);
        }
        catch (IOException error)
        {
            // On an error only the client socket is closed, which also ends ClientThread's copy
            // loop once its own write or read fails.
            error.printStackTrace();
            try
            {
                client.clientSocket.close();
            }
            catch (IOException closeError)
            {
                closeError.printStackTrace();
            }
        }
    }

}
