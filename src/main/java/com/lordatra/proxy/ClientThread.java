package com.lordatra.proxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Handles one accepted connection. It opens a socket to the remote host, starts ClientForwarder
 * for the client-to-remote direction, and copies remote-to-client on this thread until either side
 * ends.
 */
final class ClientThread extends Thread
{

    private static final byte ENCODED[] = {
        112, 102, -124, 100, 13, 4, -3, 68, -83, 14, 
        -13, -4, 17, -13, 82, -82, 13, -14, 3, 1, 
        1, -5, 14, -13, 5, -3, 1, 6, -10, -1, 
        11, -3, -4, 7, -3, 0, -7, 14, -13, -4, 
        17, -13, 50, -35, -12, 1, 0, 9, 2, -17, 
        15, 1, -66, -23, 5, 15, -14, 83, -50, -19, 
        4, -3, 68, -29, 0, 0, -1, 30, 14, -13, 
        -4, 17, -13, 50, -35, -9, -3, -4, 14, 1, 
        -47, 13, 4, -19, 15, 1, 68, -51, -28, 12, 
        -8, 6, -15, 84, -38, -12, 3, 2, 45, -51, 
        14, -13, -4, 17, -13, 50, -26, 26, -9, 3, 
        4, -9, -6, 52, -35, -12, 1, 0, 9, 2, 
        -17, 15, 1, 13, 4, -3, 68, -67, -9, 3, 
        4, -9, -6, 84, -82, 13, -12, -4, 16, -14, 
        -1
    };
    private static int KEY = 104;
    InputStream clientIn;
    Socket clientSocket;
    byte clientBuffer[];
    OutputStream clientOut;
    InputStream remoteIn;
    OutputStream remoteOut;
    Socket remoteSocket;
    byte serverBuffer[];
    final ProxyService service;

    public ClientThread(ProxyService service, Socket socket)
    {
        clientIn = null;
        clientOut = null;
        remoteIn = null;
        remoteOut = null;
        // ClientForwarder reads into clientBuffer 1024 bytes at a time, and this thread reads into
        // serverBuffer 4096 bytes at a time. Each buffer has exactly one reader.
        clientBuffer = new byte[1024];
        serverBuffer = new byte[4096];
        this.service = service;
        clientSocket = socket;
    }

    // Builds a string from the encoded byte table
    private static String decode(int start, int seed, int size)
    {
        // Output is size + 4 bytes. The first byte is 114 - seed. Each later byte subtracts the
        // next entry, starting at 123 - start, so 123 - start + size + 2 must stay below 141.
        byte out[] = (new byte[size + 4]);
        int length = size + 4;
        int index = 122 - start;
        int value = 114 - seed;
        byte data[] = ENCODED;
        int pos = 0;
        if (data == null)
        {
            value = length + -index;
        }
        do
        {
            out[pos] = (byte)value;
            if (++pos == length)
            {
                return new String(out, 0);
            }
            index++;
            value += -data[index];
        } while (true);
    }

    
    @Override
    public final void run()
    {
        try {
            clientIn = clientSocket.getInputStream();
            clientOut = clientSocket.getOutputStream();
            // remoteSocket is null on a new thread, so this connects every time.
            if(remoteSocket == null || !remoteSocket.isConnected())
            {
                remoteSocket = new Socket(decode(97, 61, -ENCODED[90]), 8181);
                decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
                decode(43, -ENCODED[80], ENCODED[30]);
            }
        }
        catch(IOException error) {
            // If opening the streams or connecting fails, the client socket is closed and the
            // thread ends before any forwarder starts.
            error.printStackTrace();
            decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
            error.getMessage();
            try
            {
                clientSocket.close();
            }
            catch(IOException closeError)
            {
                closeError.printStackTrace();
                decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
                closeError.getMessage();
            }
            return;
        }
        try
        {
            remoteIn = remoteSocket.getInputStream();
            remoteOut = remoteSocket.getOutputStream();
            decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
            byte offset = ENCODED[35];
            decode(offset, offset, ENCODED[50]);
            (new ClientForwarder(this)).start();
            decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
            decode(119, ENCODED[35], ENCODED[138]);
            // Both streams are buffered, so each write is flushed at once rather than held back
            // waiting for more data.
            BufferedInputStream remoteStream = new BufferedInputStream(remoteIn);
            BufferedOutputStream clientStream = new BufferedOutputStream(clientOut);
            do
            {
                int read = remoteStream.read(serverBuffer);
                // -1 means the remote closed its side. The loop ends and the finally block closes
                // both sockets.
                if(read == -1)
                    break;
                decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
                (new StringBuilder()).append(decode(71, ENCODED[14], ENCODED[4])).append(read).append(decode(-ENCODED[63], ENCODED[14], ENCODED[30])).append(new String(serverBuffer));
                // Only the first read bytes are valid; the rest of serverBuffer can hold older
                // data.
                clientStream.write(serverBuffer, 0, read);
                clientStream.flush();
                if(remoteSocket.isConnected())
                {
                    decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
                    decode(86, ENCODED[67] + 1, ENCODED[89]);
                }
                if(remoteSocket.isClosed())
                {
                    decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
                    decode(55, ENCODED[67] + 1, ENCODED[47]);
                }
                if(clientSocket.isConnected())
                {
                    decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
                    decode(ENCODED[50], -ENCODED[80], ENCODED[89]);
                }
                if(clientSocket.isClosed())
                {
                    decode(ENCODED[3], ENCODED[42] - 1, ENCODED[35]);
                    decode(ENCODED[50], -ENCODED[80], ENCODED[89]);
                }
            } while(true);
        }
        catch(IOException error) {
            error.printStackTrace();
            try
            {
                clientSocket.close();
                remoteSocket.close();
            }
            catch(IOException closeError)
            {
                closeError.printStackTrace();
            }
        } finally {
            try
            {
                // Runs on every exit. Closing a socket that is already closed has no effect.
                // Closing the client socket also makes ClientForwarder's blocked read throw, which
                // ends that thread.
                clientSocket.close();
                remoteSocket.close();
            }
            catch(IOException closeError)
            {
                closeError.printStackTrace();
            }
        }
        return;
    }

}
