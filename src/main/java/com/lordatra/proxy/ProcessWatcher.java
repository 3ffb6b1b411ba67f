package com.lordatra.proxy;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * Polls whether a named process is running. On the first check that finds it missing, the watcher
 * stops and sends message 0 so ProxyService stops itself.
 */
public final class ProcessWatcher extends Thread
{

    /**
     * 18,000,000 ms is five hours, so a target that exits can go unnoticed for up to five hours.
     */
    private static final long SLEEP_INTERVAL = 18000000L;
    private static final byte ENCODED[] = {
        29, -31, 22, -117, -13, 5, -3, 13, -12, 8, 
        69, -26, 26, -73, -10, 83, -82, -3, 7, 0, 
        5, -5, 7, 71, -1, 0, -50, 3, 0, 13, 
        -9, -6, 84, -65, -15, 0, 4, 3, 6, 2, 
        -19, 11, -6, 1, 78, -78, 13, -12, 8, 69, 
        -26, 26, -33, 11, -3, 0, 76, -65, -15, 0, 
        4, 3, 6, 2, -19, 11, -6, 1, 78, -2, 
        -17, 11, -13, 13, -11, -5, -33, 5, -1, 80, 
        -84, 12, -10, 13, 4, -3, 68, -67, -15, 13, 
        4, -19, 15, 1, 68, -1, 0
    };
    private static int KEY = 26;
    private boolean stopped;
    private Context context;
    private Handler handler;
    private String target;

    public ProcessWatcher(Handler handler, Context context, String processName)
    {
        stopped = false;
        this.handler = handler;
        this.context = context;
        // A null processName throws NullPointerException here, before the thread starts.
        target = new String(processName);
        byte offset = ENCODED[19];
        decode(offset, offset, offset | 0x2d);
        int start = ENCODED[23] + 1;
        int size = start >>> 2;
        decode(start, size, size | 9);
    }

    // Builds a string from the encoded byte table
    private static String decode(int start, int size, int seed)
    {
        // Output is size + 4 bytes. The first byte is 110 - seed, and each later byte subtracts
        // the next entry, reading from start + 4.
        byte data[] = ENCODED;
        int length = size + 4;
        int index = start + 4;
        int value = 110 - seed;
        byte out[] = (new byte[length]);
        int pos = 0;
        if (data == null)
        {
            index++;
            value = length + -value;
            pos = 0;
        }
        do
        {
            int next = pos + 1;
            out[pos] = (byte)value;
            if (next == length)
            {
                return new String(out, 0);
            }
            value -= data[index];
            index++;
            pos = next;
        } while (true);
    }

    private static boolean isProcessRunning(String processName, Context appContext)
    {
        boolean running = false;
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)appContext.getSystemService(decode(-ENCODED[33], ENCODED[36], ENCODED[7]))).getRunningAppProcesses();
        byte offset = ENCODED[19];
        decode(offset, offset, offset | 0x2d);
        StringBuilder message = new StringBuilder();
        byte start = ENCODED[2];
        message.append(decode(start, 1 + start, 43)).append(processName);
        int i = 0;
        while (i < processes.size())
        {
            // Names must match in full, ignoring case. The loop stops at the first match.
            if(!processName.equalsIgnoreCase(processes.get(i).processName))
            {
                i++;
                continue;
            }
            byte matchOffset = ENCODED[19];
            decode(matchOffset, matchOffset, matchOffset | 0x2d);
            StringBuilder match = new StringBuilder();
            byte matchStart = ENCODED[27];
            match.append(decode(matchStart, matchStart, ENCODED[19])).append(processes.get(i).processName);
            running = true;
            break;
        }
        return running;
    }

    public final void run()
    {
        do
        {
            // Only this thread sets stopped, so the thread ends on the pass right after sending
            // the stop message.
            if(stopped)
                return;
            boolean running = isProcessRunning(target, context);
            if(running)
                try
                {
                    byte offset = ENCODED[19];
                    decode(offset, offset, offset | 0x2d);
                    (new StringBuilder()).append(decode(48, ENCODED[92] - 1, KEY + 1)).append(target).append(decode(-ENCODED[30], -ENCODED[14], ENCODED[44]));
                    // An interrupt during the sleep is only logged. The loop then checks again at
                    // once, so interrupting does not end the thread.
                    sleep(SLEEP_INTERVAL);
                }
                catch(InterruptedException interrupted) {
                    interrupted.printStackTrace();
                }
            else {
                stopped = true;
                // Code 0 is the only code ServiceHandler acts on; it stops the service.
                handler.sendEmptyMessage(0);
            }
        } while(true);
    }

}
