/*
 * Downloads a URL from the starting intent into a file in a directory on external storage, and
 * reports progress through one notification with id 12. onHandleIntent runs on the IntentService
 * worker thread: it registers StopReceiver, resets the static flags, builds and checks the target
 * path, then copies the body in 1 KB chunks while updateProgress refreshes the notification. A
 * stop broadcast makes StopReceiver call stopSelf, and onDestroy then sets stopRequested, which
 * the copy loop checks for each chunk so it can delete the partial file and exit. Every action,
 * extra key and text shown is produced by decodeString from the byte table.
 */
package com.lordatra.smi;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Service that downloads a file to external storage and shows the download progress in a notification.
 */
public class DownloadService extends IntentService {

    private static final String EXTRA_CONTENT_TYPE = "CONTENT-TYPE";
    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_APPNAME = "APPNAME";
    private static final String EXTRA_TYPE = "TYPE";

    /**
     * Signed deltas read by decodeString; each character after the first is derived from the
     * previous character and one entry of this table.
     */
    private static final byte[] encodedStrings = {106, 38, -85, 37, -11, 3, 64, -53, 4, -18, 20, -11, 5, 60, -53, -10, -7, 10, 3, -2,
            15, -2, 18, -32, 6, 0, 1, 12, 2, -11, 3, 64, -53, 4, -18, 20, -11, 5, 60, -53, -10, -7, 10, 3, -2, 15, -2,
            31, -34, -4, 6, -9, 12, 4, 2, -11, 2, -5, 16, -8, -5, 40, -38, -4, 10, 12, 0, -4, 12, 4, -2, 7, 3, -18, 12,
            -5, 2, -42, -7, 10, 3, -2, 15, -2, 0, 2, 4, 7, -4, 10, 12, -42, -7, 10, 3, -2, 15, -2, 69, -72, -4, 79, -79,
            -1, 4, 9, -10, 14, -13, 1, -42, -7, 10, 3, -2, 15, -2, -4, -4, 8, 72, 12, -20, -28, -18, 20, -11, 5, -25, 5,
            38, -42, -7, 10, 3, -2, 15, -2, 18, -17, -12, -3, 14, 7, -1, -11, 3, 64, -68, 0, 6, 0, 45, -42, -7, 10, 3,
            -2, 15, -2, -4, 6, -42, -7, 10, 3, -2, 15, -2, 69, -50, -32, 6, 0, 1, 12, 2, -12, 11, -13, 4, 7, 6, 55, -58,
            -4, -5, 16, -8, -5, 71, -50, -1, -16, 12, -5, 2, 65, -39, 14, 5, -17, -42, -7, 10, 3, -2, 15, -2, 69, -66,
            -11, 3, -2, 5, 8, -14, 16, -14, 1, 3, 14, -11, 9};
    /**
     * Class-level seed mixed into several decodeString arguments, such as key | 0xa and key | 6;
     * decodeString's local key is a separate variable.
     */
    private static int key = 17;

    /**
     * Static and volatile so that a value set by onDestroy on the main thread is seen by the copy
     * loop on the worker thread; onHandleIntent resets it to false for each intent.
     */
    private static volatile boolean stopRequested;
    /**
     * Set once the finished notification is posted or the existing file already matches the remote
     * length; onDestroy reads it to decide whether to post the stopped notification.
     */
    private static volatile boolean completed = false;

    // Notification Handler
    private NotificationManager notificationManager;
    /**
     * Created in onHandleIntent and reused by every other notification method, so those methods
     * depend on onHandleIntent having run first.
     */
    private Notification.Builder notificationBuilder;
    /**
     * Assigned only after the containment check passes, so it stays null when the joined name is
     * rejected.
     */
    private File downloadFile;
    /**
     * Last percentage shown; updateProgress skips repeated values, so calls made for each chunk
     * notify only when the whole-number percentage changes.
     */
    private int progress = 0;
    /**
     * Starts as a decoded default, is replaced by the intent extra in onHandleIntent, and is used
     * as the type of the intent that opens the file.
     */
    private String mimeType;
    private IntentFilter filter;
    private StopReceiver stopReceiver;

    /**
     * Decodes the worker thread name passed to IntentService, the default MIME type and the stop
     * action for the filter; StopReceiver keeps this instance so it can call stopSelf.
     */
    public DownloadService() {
        super(decodeString(key | 0xa, 90, encodedStrings[105]));
        mimeType = decodeString(-encodedStrings[148], -encodedStrings[184], -encodedStrings[184] & 0x5c);
        filter = new IntentFilter();
        filter.addAction(decodeString(encodedStrings[178], encodedStrings[120] + 1, encodedStrings[178]));
        stopReceiver = new StopReceiver(this);
    }

    /**
     * Decodes a string from the encoded table.
     *
     * @param key1 offset of the value of the first character.
     * @param key2 offset of the start index in the table.
     * @param key3 offset of the length of the string.
     * @return the decoded String.
     */
    private static String decodeString(int key1, int key2, int key3) {
        // The length is 27 - key3, so key3 sets the string length and must be at most 26: a length
        // of zero fails at the first store, and a negative length throws.
        byte[] bytes = new byte[27 - key3];
        // The first character is 110 - key1, and each later one adds 1 - encodedStrings[index];
        // for example, an entry of 3 lowers the next character by 2.
        int key = 110 - key1;
        // Reading starts at 218 - key2 and moves forward one entry for each character after the
        // first, so size - 1 entries are read.
        int index = 218 - key2;
        int size = bytes.length;
        for (int i = 0; ; ) {
            bytes[i] = (byte) key;
            if (i == size - 1) {
                // The two-argument byte constructor uses 0 as the high byte, so each byte becomes
                // one char in the range 0 to 255.
                return new String(bytes, 0);
            }
            key += -encodedStrings[index++] + 1;
            i++;
        }
    }

    /**
     * Checks whether the given file lies inside the given directory.
     *
     * @param dir  the base directory
     * @param file the file to check
     * @return true if the canonical path of the file is below the directory
     * @throws IOException if a canonical path cannot be resolved
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so a name like "../x" resolves outside
        // dir and fails the prefix test.
        String base = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/dl2" from matching the base
        // "/data/dl".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Deletes the downloaded file, shows the final notification and sends a broadcast.
     */
    private void showDoneNotification() {

        // downloadFile is checked for null because it stays unset when onHandleIntent rejected the
        // target.
        if (downloadFile != null) {
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
        }
        Intent emptyIntent = new Intent(decodeString(encodedStrings[178], encodedStrings[120] + 1, encodedStrings[178]));

        int st_done = android.R.drawable.stat_sys_download_done;

        notificationBuilder.setProgress(100, 100, false).setContentText(decodeString(-encodedStrings[77], encodedStrings[183] + 1, encodedStrings[178])).setContentTitle(decodeString(-encodedStrings[77], encodedStrings[183] + 1, encodedStrings[178])).setSmallIcon(st_done).setOngoing(false).setAutoCancel(true).setContentIntent(
                PendingIntent.getBroadcast(this, 0, emptyIntent, 0));
        // Id 12 is used by every notify call here, so this replaces the progress notification
        // instead of adding a second one.
        notificationManager.notify(12, notificationBuilder.build());

        Intent nextIntent = new Intent(decodeString(encodedStrings[178], 214, encodedStrings[26]));
        sendBroadcast(nextIntent);
    }

    /**
     * Notifies the user with an update in the download progress, or with the completion notification
     * once the percentage is outside 0..99.
     *
     * @param percentage the % completeness of the download for user notification
     */
    private void updateProgress(int percentage) {
        // A repeated value returns early; progress starts at 0, so a first call with 0 posts
        // nothing.
        if (progress == percentage) {
            return;
        }
        progress = percentage;
        // Values from 0 to 99 move the bar, and any other value, including 100 or a negative one,
        // takes the completion branch; for example, 512 of 1024 bytes gives 50 and a bar update.
        if (percentage < 100 && percentage >= 0) {
            Intent emptyIntent = new Intent(decodeString(encodedStrings[178], encodedStrings[120] + 1, encodedStrings[178]));

            notificationBuilder.setProgress(100, percentage, false).setContentIntent(PendingIntent.getBroadcast(this, 0, emptyIntent, 0)).setAutoCancel(true).setContentInfo(String.valueOf(percentage) + decodeString(encodedStrings[120] + 1, 96, 26));
            notificationManager.notify(12, notificationBuilder.build());
        } else {
            int st_done = android.R.drawable.stat_sys_download_done;
            // The completion notification opens the downloaded file through an activity intent
            // carrying the file URI and mimeType.
            Intent openIntent = new Intent(decodeString(-encodedStrings[108], encodedStrings[61] + 1, encodedStrings[26]));
            openIntent.setDataAndType(Uri.fromFile(downloadFile), mimeType);
            // Set before the notification is posted, so a later onDestroy does not overwrite this
            // completion notice with the stopped one.
            completed = true;
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent, 0);
            notificationBuilder
                    .setContentText(decodeString(-encodedStrings[77], encodedStrings[58], encodedStrings[17]))
                    .setContentTitle(decodeString(-encodedStrings[77], 141, key))
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setSmallIcon(st_done)
                    .setContentIntent(contentIntent)
                    .setContentInfo("");
            notificationManager.notify(12, notificationBuilder.build());

            Intent nextIntent = new Intent(decodeString(encodedStrings[178], key | 0xac, encodedStrings[25]));
            sendBroadcast(nextIntent);
        }

    }

    /**
     * Triggers when the service is out of use
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The copy loop sees this at its next chunk, deletes the partial file and posts the
        // stopped notification.
        stopRequested = true;
        // Posts the stopped notification only when the download did not finish; a completed
        // download keeps its completion notice.
        if (completed == false) {
            Intent emptyIntent = new Intent(decodeString(encodedStrings[178], encodedStrings[120] + 1, encodedStrings[178]));
            int st_done = android.R.drawable.stat_sys_download_done;
            notificationBuilder.setProgress(100, 100, false).setContentText(decodeString(-encodedStrings[77], encodedStrings[183] + 1, encodedStrings[178])).setContentTitle(decodeString(-encodedStrings[77], encodedStrings[183] + 1, encodedStrings[178])).setSmallIcon(st_done).setOngoing(false).setAutoCancel(true).setContentIntent(
                    PendingIntent.getBroadcast(this, 0, emptyIntent, 0));
            notificationManager.notify(12, notificationBuilder.build());
        }
        unregisterReceiver(stopReceiver);
    }

    /**
     * The IntentService calls this method from the default worker thread with the intent that started
     * the service. When this method returns, IntentService stops the service, as appropriate.
     *
     * @param intent the intent with which this service was called
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The receiver is registered for each handled intent, using the filter built in the
        // constructor.
        registerReceiver(stopReceiver, filter);
        stopRequested = false;
        completed = false;
        notificationManager = (NotificationManager) getSystemService(decodeString(encodedStrings[25], encodedStrings[25] | 0x98, encodedStrings[20]));
        notificationBuilder = new Notification.Builder(this);
        String name = intent.getStringExtra(decodeString(43, 163, encodedStrings[20]));
        String type = intent.getStringExtra(decodeString(encodedStrings[152], encodedStrings[25], encodedStrings[10]));
        mimeType = intent.getStringExtra(decodeString(26, 130, key | 6));
        // The file name is the type extra, a decoded separator and the name extra joined in that
        // order.
        String filename = type + decodeString(encodedStrings[6], encodedStrings[6] | 0x1a, (encodedStrings[6] | 0x1a) & 0x3f) + name;
        int st_dl = android.R.drawable.stat_sys_download;

        notificationBuilder.setContentTitle(decodeString(-encodedStrings[77], 108, encodedStrings[20]) + filename).setContentText(decodeString(-encodedStrings[77], -encodedStrings[77] | 0x55, encodedStrings[71])).setSmallIcon(st_dl).setContentInfo(decodeString(62, 97, -encodedStrings[128]));

        // Ongoing keeps the notification from being dismissed until a later update clears the
        // flag.
        notificationBuilder.setOngoing(true);

        // A decoded subpath is appended to the external storage root; mkdirs creates any missing
        // parent directories.
        File dir = new File(Environment.getExternalStorageDirectory() + decodeString(key | 0x2e, 96, encodedStrings[10]));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir.getPath(), filename);
        try {
            // Returns without downloading when the joined name resolves outside dir or its path
            // cannot be resolved.
            if (!isInsideDirectory(dir, target)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        downloadFile = target;
        if (!downloadFile.exists()) {
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Size of the existing file, which is 0 for a newly created one; the cast to int wraps for
        // files larger than Integer.MAX_VALUE bytes.
        int fileLength = (int) downloadFile.length();

        String downloadUrl = intent.getStringExtra(decodeString(-encodedStrings[128], 132, 24));
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            // connect is called before getContentLength, which returns -1 when the server gives no
            // length.
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int predictedLength = connection.getContentLength();

            // An equal length counts as already downloaded; for example, a 2048-byte file with a
            // content length of 2048 is not fetched again.
            if (predictedLength != fileLength) {
                // download the file
                input = new BufferedInputStream(url.openStream());
                // FileOutputStream truncates the file, so a stale partial copy is overwritten from
                // the start.
                output = new FileOutputStream(downloadFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Checked before the write, so the chunk just read is discarded when a stop
                    // arrives.
                    if (stopRequested) {
                        if (downloadFile != null && downloadFile.exists()) {
                            downloadFile.delete();
                        }

                        Intent emptyIntent = new Intent(decodeString(encodedStrings[178], encodedStrings[120] + 1, encodedStrings[178]));
                        int st_done = android.R.drawable.stat_sys_download_done;
                        notificationBuilder.setProgress(100, 100, false).setContentText(decodeString(-encodedStrings[77], encodedStrings[183] + 1, encodedStrings[178])).setContentTitle(decodeString(-encodedStrings[77], encodedStrings[183] + 1, encodedStrings[178])).setSmallIcon(st_done).setOngoing(false).setAutoCancel(true).setContentIntent(
                                PendingIntent.getBroadcast(this, 0, emptyIntent, 0));
                        notificationManager.notify(12, notificationBuilder.build());

                        Intent nextIntent = new Intent(decodeString(encodedStrings[178], 214, encodedStrings[26]));
                        sendBroadcast(nextIntent);
                        break;
                    }

                    total += count;
                    // publishing the progress....
                    if (predictedLength > 0) {
                        // total is a long, so total * 100 cannot overflow an int; for example, 300
                        // of 1200 bytes gives 25.
                        int p = (int) (total * 100 / predictedLength);
                        updateProgress(p);
                    }
                    output.write(data, 0, count);
                }

                // This also runs after a stop break; stopRequested is then true, so the completion
                // call below is skipped.
                output.flush();
                output.close();
                input.close();
                // With no length given, no percentage was published: completion is reported here.
                if (predictedLength <= 0 && !stopRequested) {
                    updateProgress(100);
                }
            } else {
                completed = true;
                updateProgress(100);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the streams again so they are released when an exception
            // skips the closes above; closing an already closed stream has no effect.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
