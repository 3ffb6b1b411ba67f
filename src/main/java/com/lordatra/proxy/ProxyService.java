package com.lordatra.proxy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.net.ServerSocket;

/**
 * Sticky service that runs the loopback proxy server. When started with a target process name, it
 * stops itself once that process is gone.
 */
public final class ProxyService extends Service
{

    private static final byte ENCODED[] = {
        17, 35, 46, -52, -16, 2, -6, -3, -3, -3, 
        -3, -3, -3, -3, -3, -22, -21, -16, -7, 10, 
        3, -5, 66, -54, -36, 16, -20, -5, 12, -2, 
        23, -21, -16, -7, 14, -16, 29, -22, -1, -5, 
        -7, -16, 14, 16, -22, -15, -7, 13, -17, -4, 
        67, -72, -4, 16, -20, -5, 73, -4, -18, -3, 
        14, -18, 10, -15, 5
    };
    private static int KEY = 172;
    private Context context;
    private ServerThread serverThread;
    private String target;
    ServerSocket serverSocket;
    private Handler handler;

    // Builds a string from the encoded byte table
    private static String decode(int size, int seed, int start)
    {
        // Output is size + 4 bytes. The first byte is 109 - seed. Each later byte is the previous
        // one minus (entry + 3), reading from index start + 4 upward.
        byte out[] = (new byte[size + 4]);
        int length = size + 4;
        int value = 109 - seed;
        int index = start + 4;
        byte data[] = ENCODED;
        int pos = 0;
        if (data == null)
        {
            value -= 3 + index;
            index++;
        }
        do
        {
            out[pos] = (byte)value;
            if (++pos == length)
            {
                return new String(out, 0);
            }
            value -= data[index] + 3;
            index++;
        } while (true);
    }

    public ProxyService()
    {
        serverThread = null;
        // Handler() binds to the constructing thread's looper, so stop messages from
        // ProcessWatcher run on that thread.
        handler = new ServiceHandler(this);
    }

    public final IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service is only started with intents.
        return null;
    }



    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        int base = ENCODED[38];
        int arg = base + 1;
        decode(arg, arg | 0x2c, base + 1);
        int offset = ENCODED[26];
        int shift = ENCODED[2];
        decode(-offset, shift - 1, ENCODED[20]);
        context = this;
        // A restarted sticky service receives a null intent
        if(intent != null && intent.hasExtra(decode(-ENCODED[49],ENCODED[28],-ENCODED[23]))) {
            // Each start carrying the extra launches another watcher, and earlier watchers keep
            // running.
            target = intent.getStringExtra(decode(-ENCODED[49],ENCODED[28],-ENCODED[23]));
            new ProcessWatcher(handler, context, target).start();
        }
        // One server thread is kept per service instance and reused across start commands.
        if(serverThread == null)
            serverThread = new ServerThread(this);

        int secondBase = ENCODED[38];
        int secondArg = secondBase + 1;
        decode(secondArg, secondArg | 0x2c, secondBase + 1);
        int thirdBase = ENCODED[38];
        int thirdArg = thirdBase + 1;
        decode(25, thirdArg, thirdArg | 0x1a);
        serverThread.start();
		// START_STICKY has the system recreate the service after it is killed and deliver a null
		// intent, so target may stay unset.
		return START_STICKY;
    }

}
