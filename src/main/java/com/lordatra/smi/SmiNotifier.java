/*
 * Keeps static state that turns a numeric status into a user-facing message and shows it as a
 * repeated toast, an alert dialog and a status-bar notification. setStatus picks currentMessage
 * from the message fields and passes the toast to showToastTimed, which starts a ToastTimer. That
 * thread posts ToastUpdater to the main thread, which refreshes messageView, shows the alert or
 * the toast, and posts the notification once. An instance must be constructed first: the
 * constructor fills context, prefs and toast, and while toast is null setStatus only records
 * lastState. The other methods handle a preferences flag, a cached bitmap file and a 30-minute
 * delayed report.
 */
package com.lordatra.smi;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordatra.smi.core.DelayedReport;
import com.lordatra.smi.core.PrefsHolder;
import com.lordatra.smi.core.SmiCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class SmiNotifier {
    /**
     * Shared table read by decodeString, and also a source of its key arguments; a string starts
     * from a seed byte, and each later byte adds the next table entry to the one before it.
     */
    static final byte[] encodedStrings = {65, -49, 111, 97, 12, -1, 0, -9, -2, 17, -11, 6, -1, -78, 67, 15, -13, -4, 19, -15, -1, 15,
            -13, -4, 19, -15, -36, 45, -10, -17, 21, 7, 8, -51, 37, -8, 11, 3, -8, -38, 43, -7, 13, 2, -76, 1, 44, -1,
            0, -9, -2, 17, -11, 6, -1, -78, 67, 15, -13, -4, 19, -15, -1, -68, 67, 12, -1, 0, -9, -2, 17, -11, 7, 8,
            -35, 27, -14, 18, 1, -84, 69, 9, 6, -15, 13, -82, 83, 1, -19, 19, -15, -69, -4, 4, -12, 6, -2, -33, 37, 9,
            51, -21, 2, 11, 4, -11, 6, -1, -78, 73, 5, -78, 85, -7, 4, -13, 2, 2, 10, 1, -15, 13, -9, 5, -7, -71, 50,
            19, -2, 2, 4, 13, -17, 13, 47, -13, -4, 19, -11, 5, -7, -71, 67, 12, -1, 0, -9, -2, 17, -11, 6, -1, -78, 67,
            12, -1, 0, -9, -2, 17, 1, 5, -11, -3, 3, -6, -2, 19, -11, 6, -1, 26, -4, -22, 17, 7, -23, 21, 4, -8, 13, 1,
            33, -1, -78, 51, 29, -1, -1, 5, -4, 3, -13, -1, -68, 36, 29, 19, -19, -65, 33, 34, 0, 2, 14, 0, 5, -10, 5,
            -6, -2, 19, -5, 3, -68, 66, -2, -7, 1, 5, -11, -3, 3, -6, -2, 19, -11, 6, -1, 17, -13, -13, 8, 2, 7, -17,
            -1, -3, 19, -19, 12, -4, -60, 70, -15, 7, 47, 0, -80, 77, 2, -13, 7, 3, -7, -69, 68, -3, 19, -19, -65, 73,
            10, -83, 83, -3, -1, -1, 5, -4, 3, -13, -1, 16, 5, -3, -1, 17, -9, -3, 5, -7, -71, 38, 15, -5, -48, 50, 19,
            -4, 20, -1, -12, 7, 3, -9, 10, -18, 19, -11, 6, -1, -78, 70, 9, 3, -82, 76, -3, 4, -4, 11, -84, -11, 7, 8,
            -49, 41, 3, -82, 18, -11, 7, 8, -49, 41, 3, -82, 17, 13, -5, 3, 47, -13, -4, 19, -11, 5, -7, -71, 67, 12,
            -1, 0, -9, -2, 17, -11, 6, -1, 20, -3, -69, 76, 3, -8, 8, -43, 46, -17, 22, -22, 1, 10, -7, -69, 73, 10,
            -83, 78, 1, 5, -84, 78, 7, -9, 0, 10, -31, 27, -14, 18, 1, -39, 24, 14, 0, -18, 6, -2, -21, 21, 9, -10, 5,
            5, -7, -63, 1, -9, 26, -26, 1, 5, -11, -3, 3, -6, -2, 19, -11, 6, -1, -15, 19, -13, 8, 2, 7, -17, -1, 12, 0,
            -4, 3, -57, -11, 0, 68, -64, -5, 51, 12, -12, 25, -11, -1, -13, 22, -4, -69, 53, 12, -2, -62, 68, -15, 9, 6,
            -12, -56, 72, -7, 3, -68, 68, -3, -1, -1, 5, -4, 3, -13, -1, -53, 58, 5, -10, 5, -6, -2, 19, -5, 3, -68, 66,
            -2, -7, -2, 15, -36, 21, 9, -10, 5, 5, -7, -20, 33, -19, 19, -15, -31, 41, 3, -30, 27, -14, 18, 1, -76, 1,
            -9, 26, -26};
    /**
     * Used only as a bit-mask operand in decodeString positions, e.g. layoutSeed | 9 = 205.
     */
    static int layoutSeed = 196;
    public static final String sdkTag = "lordatra-sdk";
    /**
     * The text view inside the toast layout; ToastUpdater sets its text from currentMessage on the
     * main thread.
     */
    static TextView messageView;
    /**
     * These defaults come from the table and are replaced by setMessages; setStatus and
     * showNotification copy them into currentMessage.
     */
    static String freeMessage = decodeString(encodedStrings[75], 232, encodedStrings[18]);
    static String sdNotAvailableMessage = decodeString(encodedStrings[384], 296, 32);
    static String lowBatteryMessage = decodeString(encodedStrings[384], 296, 32);
    static String state5Message = decodeString(encodedStrings[384], 296, 32);
    static String state6Message = decodeString(encodedStrings[384], 296, 32);
    static String state7Message = decodeString(encodedStrings[384], 296, 32);
    static String state8Message = decodeString(encodedStrings[384], 296, 32);
    static String state9Message = decodeString(encodedStrings[384], 296, 32);
    /**
     * An empty or null value makes showNotification and showToastTimed return without showing
     * anything.
     */
    static String currentMessage = "";
    /**
     * Every setStatus call records this, even when the toast does not exist yet.
     */
    static int lastState = -1;
    static SharedPreferences.Editor prefsEditor;
    private static SharedPreferences prefs;
    static AlertDialog.Builder alertBuilder;
    /**
     * showAlert sets this to true and ToastTimer sets it back to false when its loop ends; while
     * it is true, ToastUpdater neither re-shows the alert nor shows the toast.
     */
    static boolean alertShowing = false;
    public static boolean forced = false;
    /**
     * Total time in milliseconds that ToastTimer keeps re-showing the message; the constructor
     * sets it to 10000.
     */
    static int toastDuration;
    /**
     * -1 means no status; ToastUpdater resets it to -1 after each pass, so it survives at most
     * until the first main-thread update.
     */
    static int statusCode = -1;
    /**
     * Set only when the status is SD_AVAILABLE, and cleared by getStatusCode.
     */
    private static boolean statusPending = false;
    /**
     * false until the first ToastUpdater pass of a timer posts the notification, which then sets
     * it to true so later passes skip it.
     */
    static boolean toastDismissed = false;
    /**
     * Set by the constructor; ToastTimer takes its main looper, so it must be non-null before any
     * timer starts.
     */
    static Context context;
    private static NotificationManager notificationManager;
    private static Notification.Builder notificationBuilder;
    private static final String removedAction = "NOTIFICATION_REMOVED";
    /**
     * Each showNotification call replaces this, so cancelNotification can unregister only the most
     * recent receiver.
     */
    static SelfUnregisteringReceiver receiver;
    static Toast toast;
    /**
     * showNotification does nothing while this is null or its state is WIFI; UserLimitReporter
     * changes its state in place.
     */
    static SmiResult sdResult;
    /**
     * When non-null, ToastUpdater shows an alert dialog in this context instead of the toast.
     */
    static Context alertContext;
    /**
     * Directory of the cached PNG; it is set only after a save, and loadCachedBitmap resolves the
     * file name against it.
     */
    private static String cachePath;
    Bitmap bitmap;
    ImageView imageView;
    LayoutInflater inflater;
    View rootView;

    /**
     * Multiplies by display density and rounds, e.g. 10 dp at density 2.0 gives 20 px.
     */
    private static int dpToPx (float dp, Context ctx) {
        return Math.round(dp * (ctx.getResources().getDisplayMetrics()).density);
    }

    // Decodes a string from the encoded table.
    static String decodeString (int lastIndex, int position, int seed) {
        // The result has lastIndex + 1 bytes: the first is seed + 46, and each later byte adds the
        // table entry from index 478 - position onward, truncated to 8 bits. String(bytes, 0) maps
        // each byte to a char with high byte 0. A negative lastIndex or a read past the table end
        // throws.
        byte[] bytes = new byte[lastIndex + 1];
        int j = 477 - position, k = seed + 46, m = bytes.length - 1, i = 0;
        if (encodedStrings == null)
            k += m;
        while (true) {
            bytes[i] = (byte)k;
            if (i == m)
                return new String(bytes, 0);
            i++;
            k += encodedStrings[++j];
        }
    }

    /**
     * Returns at once; each call starts its own thread running UserLimitReporter for this level.
     */
    public static void reportLimitAsync(int level) {
        (new Thread(new UserLimitReporter(level))).start();
    }

    public static void showNotification(Context ctx) {
        // The guards run in order: no icon id, blocked core, nothing to say, no result, Wi-Fi
        // state, or app not in the foreground all leave the notification untouched.
        int i;
        Context appContext = ctx.getApplicationContext();
        if (SmiSdk.mIconId <= 0)
            return;
        if (SmiCore.isBlocked())
            return;
        if (currentMessage == null || currentMessage.isEmpty())
            return;
        if (sdResult == null)
            return;
        if (sdResult.getSdState() == SdState.WIFI)
            return;
        if (!SmiSdk.isForeground())
            return;
        // A not-available result always shows sdNotAvailableMessage, overwriting whatever
        // setStatus picked for states 4 to 9.
        if (sdResult.getSdState() == SdState.SD_NOT_AVAILABLE)
            currentMessage = sdNotAvailableMessage;
        // The manager is looked up once and cached for later calls and for cancelNotification.
        if (notificationManager == null) {
            byte b = encodedStrings[36];
            notificationManager = (NotificationManager)appContext.getSystemService(decodeString(b, 318, -encodedStrings[429]));
        }
        if (notificationBuilder == null)
            notificationBuilder = new Notification.Builder(appContext);
        String title;
        try {
            // This reads the static context rather than ctx; if that is null, the
            // NullPointerException is caught and the package-name fallback is used instead.
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception exception) {
            // Fall back to the capitalized last segment of the package name.
            String packageName = ctx.getApplicationContext().getPackageName();
            byte b = encodedStrings[6];
            // lastIndexOf returns -1 when the decoded separator is absent, so substring(0) keeps
            // the whole package name.
            int lastDot = packageName.lastIndexOf(decodeString(b, 0x9D | b, encodedStrings[6]));
            packageName = packageName.substring(lastDot + 1);
            String first = packageName.substring(0, 1).toUpperCase();
            String rest = packageName.substring(1);
            title = first + rest;
        }
        notificationBuilder.setContentTitle(title).setSmallIcon(SmiSdk.mIconId);
        // The notification is ongoing only for SD_AVAILABLE, so the user cannot swipe it away; in
        // every other state a swipe fires the delete intent.
        if (sdResult.getSdState() == SdState.SD_AVAILABLE) {
            i = 1;
        } else {
            i = 0;
        }
        if (i != 0) {
            notificationBuilder.setOngoing(true);
        } else {
            notificationBuilder.setOngoing(false);
        }
        // BigTextStyle lets a long message expand, while setContentText supplies the collapsed
        // one-line text.
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notificationBuilder);
        bigTextStyle.bigText(currentMessage);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setContentText(currentMessage);
        byte b1 = encodedStrings[18];
        // The intent action and the filter action are built from the same decode call, so swiping
        // the notification delivers the broadcast to this receiver.
        Intent intent = new Intent(decodeString(b1, 260, encodedStrings[182] - 1));
        receiver = new SelfUnregisteringReceiver();
        byte b2 = encodedStrings[18];
        IntentFilter intentFilter = new IntentFilter(decodeString(b2, 260, encodedStrings[182] - 1));
        appContext.registerReceiver(receiver, intentFilter);
        // 268435456 equals PendingIntent.FLAG_CANCEL_CURRENT, so a pending intent left from an
        // earlier call with request code 0 is replaced.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, 268435456);
        notificationBuilder.setDeleteIntent(pendingIntent);
        // Notification.Builder.build() exists only from API 16, so older releases use
        // getNotification().
        if (Build.VERSION.SDK_INT < 16) {
            // Id 21 is shared with cancelNotification, and reposting with the same id replaces the
            // shown notification.
            notificationManager.notify(21, notificationBuilder.getNotification());
        } else {
            notificationManager.notify(21, notificationBuilder.build());
        }
    }

    // The decoded log texts below are built but never emitted.
    static void scheduleReport(Context ctx, int level) {
        decodeString(encodedStrings[36], 307, encodedStrings[34]);
        new StringBuilder().append(decodeString(encodedStrings[317] - 1, layoutSeed | 9, encodedStrings[34])).append(level);
        // The DelayedReport runs once, 30 minutes later, on SmiCore.scheduler with the same
        // context and level.
        DelayedReport delayedReport = new DelayedReport(ctx, level);
        SmiCore.scheduler.schedule(delayedReport, 30L, TimeUnit.MINUTES);
    }

    static void showAlert(Context ctx, String message) {
        decodeString(encodedStrings[37], 149, encodedStrings[18]);
        decodeString(encodedStrings[434], 457, encodedStrings[441]);
        // The flag is set before the dialog is built, so later ToastUpdater passes of the running
        // timer skip both the alert and the toast.
        alertShowing = true;
        // The builder is created once with the first ctx and reused, so later calls keep that
        // first context.
        if (alertBuilder == null)
            alertBuilder = new AlertDialog.Builder(ctx);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton(decodeString(encodedStrings[45], 386, encodedStrings[182]), new DismissListener());
        // Non-cancelable: only the positive button, through DismissListener, closes the dialog.
        alertBuilder.setCancelable(false);
        alertBuilder.create();
        alertBuilder.show();
    }

    private static void showToastTimed(Toast shownToast, long duration) {
        // The reset happens before the guards, so even a call that returns early lets the next
        // timer post the notification.
        toastDismissed = false;
        decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
        byte b = encodedStrings[32];
        decodeString(b, 0x95 | b, encodedStrings[80]);
        if (!SmiSdk.allowUserMessaging())
            return;
        if (!SmiSdk.isForeground())
            return;
        if (SmiCore.isBlocked())
            return;
        if (currentMessage == null || currentMessage.isEmpty())
            return;
        decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
        decodeString(encodedStrings[32], 165, encodedStrings[80]);
        // Duration 0 is Toast.LENGTH_SHORT; ToastTimer re-shows the toast every 1750 ms until the
        // requested duration has passed.
        shownToast.setDuration(0);
        (new ToastTimer(duration, shownToast)).start();
    }

    public static void setResult(SmiResult result) {
        sdResult = result;
    }

    /**
     * The signature takes state8 before state9, so callers must pass them in that order; a null
     * message later suppresses the toast and notification for that state.
     */
    public static void setMessages(String free, String sdNotAvailable, String lowBattery, String state5, String state6, String state7, String state8, String state9) {
        freeMessage = free;
        sdNotAvailableMessage = sdNotAvailable;
        lowBatteryMessage = lowBattery;
        state5Message = state5;
        state6Message = state6;
        state7Message = state7;
        state9Message = state9;
        state8Message = state8;
    }

    public static void saveForegroundFlag(boolean enabled) {
        // Writes only after the constructor has created prefs and the editor; before that the flag
        // is dropped without error.
        if (prefs != null && prefsEditor != null) {
            byte b = encodedStrings[18];
            prefsEditor.putBoolean(decodeString(b, encodedStrings[307], -encodedStrings[429]), enabled);
            prefsEditor.apply();
            prefsEditor.commit();
        }
    }

    private static boolean loadPrefFlag() {
        boolean bool;
        // Reads the key that saveForegroundFlag writes, and gives false when prefs are missing or
        // the key is unset.
        if (prefs != null) {
            byte b = encodedStrings[18];
            bool = prefs.getBoolean(decodeString(b, encodedStrings[307], -encodedStrings[429]), false);
        } else {
            bool = false;
        }
        return bool;
    }

    public static boolean hasPendingStatus() {
        boolean pending;
        // statusPending is set only for SD_AVAILABLE, so this is true only if a later status
        // changed statusCode first: setStatus(SD_AVAILABLE) then setStatus(4) gives true, but once
        // ToastUpdater resets statusCode to -1 the result is false.
        if (statusPending && statusCode != SdState.SD_AVAILABLE.getStatusCode() && statusCode != -1) {
            pending = true;
        } else {
            pending = false;
        }
        decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decodeString(encodedStrings[434], 101, encodedStrings[465] + 1)).append(pending);
        return pending;
    }

    public static int getStatusCode() {
        // Reading the code clears the pending flag, so hasPendingStatus returns false until the
        // next SD_AVAILABLE status.
        statusPending = false;
        decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decodeString(encodedStrings[75], encodedStrings[6], -encodedStrings[425])).append(statusCode);
        return statusCode;
    }

    public static void setStatus(int state) {
        decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
        StringBuilder stringBuilder = new StringBuilder();
        byte b = encodedStrings[30];
        stringBuilder.append(decodeString(b, b | 0x182, encodedStrings[80])).append(state);
        lastState = state;
        if (toast == null)
            return;
        // Codes 4 to 9 pick their own message, SD_AVAILABLE picks freeMessage, and any other code,
        // e.g. 0 or 10, falls back to sdNotAvailableMessage.
        statusCode = state;
        if (state == SdState.SD_AVAILABLE.getStatusCode()) {
            currentMessage = freeMessage;
            statusPending = true;
        } else if (state == 4) {
            currentMessage = lowBatteryMessage;
        } else if (state == 5) {
            currentMessage = state5Message;
        } else if (state == 6) {
            currentMessage = state6Message;
        } else if (state == 7) {
            currentMessage = state7Message;
        } else if (state == 8) {
            currentMessage = state8Message;
        } else if (state == 9) {
            currentMessage = state9Message;
        } else {
            currentMessage = sdNotAvailableMessage;
        }
        // The timer is started with the current toastDuration, so setToastDuration affects only
        // later calls.
        showToastTimed(toast, toastDuration);
    }

    public static void cancelNotification(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        if (SmiSdk.mIconId <= 0)
            return;
        if (SmiCore.isBlocked())
            return;
        // Unregistering fails when no receiver was registered or it was already removed; the
        // exception is swallowed so the notification is still cancelled.
        try {
            appContext.unregisterReceiver(receiver);
        } catch (Exception exception) {
            decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
            StringBuilder stringBuilder = new StringBuilder();
            byte b = encodedStrings[201];
            stringBuilder.append(decodeString(b, 0x158 | b, -encodedStrings[176])).append(exception);
        }
        if (notificationManager == null) {
            byte b = encodedStrings[36];
            notificationManager = (NotificationManager)appContext.getSystemService(decodeString(b, 318, -encodedStrings[429]));
        }
        // Cancels the same id 21 that showNotification posts.
        notificationManager.cancel(21);
    }

    public final void setImage(Bitmap image) {
        // A null image keeps the previously shown bitmap.
        if (image != null) {
            this.bitmap = image;
            this.imageView.setImageBitmap(this.bitmap);
        }
    }

    private static void saveBitmap(Bitmap image) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        // Mode 0 is Context.MODE_PRIVATE, and the directory is created if it is missing.
        File dir = contextWrapper.getDir(decodeString(encodedStrings[31], 385, encodedStrings[465] + 1), 0);
        File file = new File(dir, decodeString(encodedStrings[4], 272, encodedStrings[465] + 1));
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored by the encoder.
            image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // cachePath is set even when the write failed, so a later load may find no file.
        cachePath = dir.getAbsolutePath();
    }

    public static void setToastDuration(int duration) {
        toastDuration = duration;
    }

    private static void setAlertContext(Context ctx) {
        alertContext = ctx;
    }

    public SmiNotifier(Context ctx) {
        int size;
        // Every field this constructor sets is static, so the most recently built instance wins
        // for all callers.
        context = ctx;
        prefs = PrefsHolder.getPreferences(ctx);
        prefsEditor = prefs.edit();
        this.inflater = LayoutInflater.from(ctx);
        LinearLayout linearLayout = new LinearLayout(ctx);
        if (Build.VERSION.SDK_INT < 16) {
            Drawable drawable = ctx.getResources().getDrawable(android.R.drawable.alert_dark_frame);
            linearLayout.setBackgroundDrawable(drawable);
        } else {
            Drawable drawable = ctx.getResources().getDrawable(android.R.drawable.alert_dark_frame);
            linearLayout.setBackground(drawable);
        }
        // -1 is MATCH_PARENT and 100 is a height in pixels; orientation 1 is VERTICAL, and -2 in
        // the text parameters is WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, 100);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(1);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
        // The side margins are 10 dp, converted to pixels the same way dpToPx does.
        textParams.leftMargin = Math.round((ctx.getResources().getDisplayMetrics()).density * 10.0F);
        textParams.rightMargin = Math.round((ctx.getResources().getDisplayMetrics()).density * 10.0F);
        SmiNotifier.messageView = new TextView(ctx);
        linearLayout.addView(SmiNotifier.messageView, textParams);
        int minSize = 14;
        size = minSize;
        // The text size is max(14, round(5 * density)) in sp: at density 3.0 it is 15, at density
        // 2.0 it stays 14.
        if (Math.round((ctx.getResources().getDisplayMetrics()).density * 5.0F) >= 14)
            size = Math.round((ctx.getResources().getDisplayMetrics()).density * 5.0F);
        SmiNotifier.messageView.setTextSize(size);
        SmiNotifier.toast = new Toast(ctx);
        SmiNotifier.toast.setView(linearLayout);
        toastDuration = 10000;
    }

    private void initViews(Context ctx) {
        int size;
        // Repeats the constructor's setup step for step, replacing the static toast, message view
        // and preferences.
        context = ctx;
        prefs = PrefsHolder.getPreferences(ctx);
        prefsEditor = prefs.edit();
        this.inflater = LayoutInflater.from(ctx);
        LinearLayout linearLayout = new LinearLayout(ctx);
        if (Build.VERSION.SDK_INT < 16) {
            Drawable drawable = ctx.getResources().getDrawable(android.R.drawable.alert_dark_frame);
            linearLayout.setBackgroundDrawable(drawable);
        } else {
            Drawable drawable = ctx.getResources().getDrawable(android.R.drawable.alert_dark_frame);
            linearLayout.setBackground(drawable);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, 100);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(1);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
        textParams.leftMargin = Math.round((ctx.getResources().getDisplayMetrics()).density * 10.0F);
        textParams.rightMargin = Math.round((ctx.getResources().getDisplayMetrics()).density * 10.0F);
        SmiNotifier.messageView = new TextView(ctx);
        linearLayout.addView(SmiNotifier.messageView, textParams);
        int i = 14;
        size = i;
        if (Math.round((ctx.getResources().getDisplayMetrics()).density * 5.0F) >= 14)
            size = Math.round((ctx.getResources().getDisplayMetrics()).density * 5.0F);
        SmiNotifier.messageView.setTextSize(size);
        SmiNotifier.toast = new Toast(ctx);
        SmiNotifier.toast.setView(linearLayout);
        toastDuration = 10000;
    }

    private static Bitmap loadCachedBitmap() {
        Bitmap bitmap;
        // With a null cachePath the file name resolves on its own, since File treats a null parent
        // string as absent.
        File file = new File(cachePath, decodeString(encodedStrings[4], 272, encodedStrings[465] + 1));
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // decodeStream returns null for data it cannot decode, so callers see null both for a
            // missing file and for a bad one.
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Returns null when the connection fails or the response is not an image; on success it caches
     * the bitmap the same way saveBitmap does, which needs the static context set.
     */
    private static Bitmap downloadBitmap() {
        byte b = encodedStrings[425];
        Bitmap bitmap = null;
        try {
            URL url = new URL(decodeString(-b, -b, encodedStrings[465]));
            decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
            byte b1 = encodedStrings[77];
            decodeString(b1, b1 | 0x80, encodedStrings[30]);
            HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
            decodeString(encodedStrings[9], 474, encodedStrings[441]);
            httpURLConnection.setDoInput(true);
            decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
            decodeString(encodedStrings[171], 344, encodedStrings[30]);
            httpURLConnection.connect();
            decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
            decodeString(encodedStrings[434], 432, encodedStrings[30]);
            InputStream inputStream = httpURLConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null)
                return bitmap;
        } catch (IOException ioException) {
            return bitmap;
        }
        decodeString(encodedStrings[81], 241, encodedStrings[441] + 1);
        decodeString(encodedStrings[75], layoutSeed & 0x3A0, encodedStrings[283]);
        ContextWrapper contextWrapper = new ContextWrapper(context);
        File dir = contextWrapper.getDir(decodeString(encodedStrings[31], 385, encodedStrings[465] + 1), 0);
        File file = new File(dir, decodeString(encodedStrings[4], 272, encodedStrings[465] + 1));
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        cachePath = dir.getAbsolutePath();
        return bitmap;
    }

    private static Bitmap getBitmap() {
        // The cache is tried first, and the network only when it yields null.
        Bitmap bitmap = loadCachedBitmap();
        if (bitmap == null)
            bitmap = downloadBitmap();
        return bitmap;
    }
}
