package com.lordatra.proxy;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accept loop for the proxy. Each loopback connection gets its own ClientThread.
 */
final class ServerThread extends Thread
{

    private static final byte ENCODED[] = {
        10, -116, -40, 26, -16, -11, -2, 19, -11, 84, 
        -33, -42, 3, 2, 11, 4, -15, 17, 3, -11, 
        7, -1, 17, -17, 20, 70, -63, 67, -65, -10, 
        3, 2, 11, 4, -15, 13, -4, 3, 80, -85, 
        16, -9, 14, 74, -81, 10, -7, 83, 5
    };
    private static int KEY = 216;
    final ProxyService service;

    ServerThread(ProxyService service)
    {
        super();
        this.service = service;
    }

    // Builds a string from the encoded byte table
    private static String decode(int start, int seed, int size)
    {
        // Output is size * 12 + 4 bytes, so size 1 gives 16. The first byte is 114 - seed. Each
        // later byte is the previous one minus the entry plus 2, reading from start * 3 + 4.
        byte out[] = (new byte[size * 12 + 4]);
        int length = size * 12 + 4;
        int value = 114 - seed;
        int index = start * 3 + 4;
        byte data[] = ENCODED;
        int pos = -1;
        if (data == null)
        {
            value = -value + (index + 2);
            index++;
        }
        do
        {
            out[++pos] = (byte)value;
            if (pos == length - 1)
            {
                return new String(out, 0);
            }
            value = -data[index] + value + 2;
            index++;
        } while (true);
    }

    public final void run()
    {
        try {
            // The socket lives on the service so later threads can reuse it. A new one is bound
            // only if it is missing or closed.
            if((service.serverSocket == null || service.serverSocket.isClosed()))
            		service.serverSocket = new ServerSocket(7364);
            decode(ENCODED[48], ENCODED.length, ENCODED[21] + 1);
            int base = ENCODED[21];
            int arg = base + 1;
            decode(arg, arg | 0x1f, -ENCODED[21]);
            // Runs until accept or binding throws, which ends the thread and leaves later
            // connections unaccepted.
            do
            {
                Socket socket = service.serverSocket.accept();
                // The server socket listens on all interfaces, so connections not coming from a
                // loopback address are closed at once.
                if(socket.getInetAddress() == null || !socket.getInetAddress().isLoopbackAddress())
                {
                    try
                    {
                        socket.close();
                    }
                    catch(IOException closeError)
                    {
                        closeError.printStackTrace();
                    }
                    continue;
                }
                decode(ENCODED[48], ENCODED.length, ENCODED[21] + 1);
                (new StringBuilder()).append(decode(ENCODED[20] - 1, ENCODED[21] + 1, ENCODED[13])).append(socket.getPort());
                (new ClientThread(service, socket)).start();
            } while(true);
        }
        catch(IOException error) { error.printStackTrace(); }
    }
}
