/*
 * Static logging front end. The i and e overloads all route to the tag-and-throwable versions,
 * whose bodies are empty, so they record nothing. breadcrumb and report write to Crashlytics, and
 * report also logs a warning and prints the stack trace.
 */
package br.com.telvania.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Logger {

    public static void i(String msg) {
        i("br.com.talbetra.app", msg);
    }

    public static void e(String msg) {
        e("br.com.talbetra.app", msg, null);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    // Info logging is disabled.
    public static void i(String tag, String msg) {
    }

    // Error logging is disabled.
    public static void e(String tag, String msg, Throwable th) {
    }

    public static void breadcrumb(String message) {
        Crashlytics.getInstance().core.log(message);
    }

    public static void report(String place, Exception obj, String info) {
        String pl = place;
        String inf = info;

        // Placeholders replace null arguments so the Crashlytics keys and the Log.w tag always get
        // text.
        if (pl == null) pl = "no place";

        if (inf == null) inf = "no info";


        // The keys are set before logException so they are attached to that exception's report.
        Crashlytics.getInstance().core.setString("Place", pl);
        Crashlytics.getInstance().core.setString("info", inf);
        Log.w(pl, inf);
        if (obj != null) {
            Crashlytics.getInstance().core.logException(obj);

            obj.printStackTrace();
        }
    }


}
