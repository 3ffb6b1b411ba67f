package com.lordatra.webview;

import android.content.Intent;
import android.os.AsyncTask;

import com.lordatra.smi.DownloadService;
import com.lordatra.smi.core.SmiCore;
import com.lordatra.smi.core.Timing;

import java.util.Timer;

/**
 * Builds an SmiCore off the UI thread, then on the UI thread either starts the session timer or
 * releases the session, and finally routes the URL to DownloadService or to the view.
 */
final class ConfigFetchTask extends AsyncTask
{
    final SmiTrackedWebView session;
    final String            serverUrl;
    final String            url;
    private static final byte[] encodedStrings = new byte[] { 126, -11, 35, 13, -12, 3, 7, 6, 9, 5, -16, 14, -3, 4, 66, -68, 11, 13, 57, -48, -10, 13, -11, 6, 9, 8, 57, -63, 18, 1, -5, 13, -3, 5, 59, -49, -14, 18, -2, 2, -10, 20, -2, 12, 14, -2, -49, -6, -9, 4, -3, 18, -6, -3, 42, -36, -2, 12, 14, -48, -18, 16, -12, 3, 5, 16, -9, 11, 15, 1, -48, -12, 8, -49, -6, 6, 9, -60, 0, 64, -60, 0, 63, -12, 8, -12, 3, 7, 6, 9, 5, -16, 14, -3, 4, 66, -62, 15, 1, -18, 16, 0, 63, 0, 64, -17, 20, -2, -3, 67, 8, -63, 15, 1, 16, 8, 2, -7, 67, 8 };
    private static int seed = 39;
    
    ConfigFetchTask(final SmiTrackedWebView smiTrackedWebView, final String serverUrl, final String url) {
        this.session = smiTrackedWebView;
        this.serverUrl = serverUrl;
        this.url = url;
    }
    
    /**
     * array[0] is read inside the try, so an empty argument array, like any failure in create,
     * yields null and is treated as a failed fetch.
     */
    private SmiCore fetchConfig(final String... array) {
        SmiCore create;
        try {
            create = SmiCore.create(this.session.context, array[0], this.serverUrl, this.session.appName, true);
        }
        catch (Exception ex) {
            create = null;
            ex.printStackTrace();
        }
        return create;
    }
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        // The cast needs the array passed to execute to be a String[] itself.
        return this.fetchConfig((String[])array);
    }
    
    @Override
    protected final void onPostExecute(final Object result) {
        final SmiCore smiCore = (SmiCore)result;
        // Only status 2 counts as success; null or any other status releases the session instead.
        if (smiCore != null && smiCore.getStatus() == SmiCore.STATUS_SPONSORED) {
            // Cancel the old timer first so no session ever has two timers running.
            if (this.session.timer != null) {
                this.session.timer.cancel();
                this.session.timer = null;
            }
            (this.session.timer = new Timer()).schedule(new SessionTask(this.session, this.session.context, this.session.url), Timing.toMillis(SmiCore.getSessionInterval()));
            // loaded is set before attachPageLoader runs, so code reached from it already sees the
            // session as loaded.
            SmiTrackedWebView.loaded = true;
            this.session.attachPageLoader(this.session.context, smiCore);
        }
        else {
            try {
                // Release failures are only logged, so the URL routing below still runs after a
                // failed fetch.
                this.session.release(this.session.context);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Routing runs whatever the fetch result. Each branch tests a different suffix and the
        // first match wins, so a suffix that ends with another must be tested before it.
        if (this.url.endsWith(decodeString(encodedStrings[5], seed + 5, encodedStrings[78]))) {
            SmiTrackedWebView.serviceIntent = new Intent(this.session.context, DownloadService.class);
            // With no separator lastIndexOf gives -1, so the name starts at index 0. indexOf finds
            // the first occurrence of the suffix, which ends the name.
            final int lastIndex = this.url.lastIndexOf(decodeString(encodedStrings[78], encodedStrings[14], encodedStrings[29]));
            final String substring = this.url.substring(lastIndex + 1, this.url.indexOf(decodeString(encodedStrings[5], seed + 5, encodedStrings[78])));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[16], encodedStrings[14], encodedStrings[41] + 1), decodeString(encodedStrings[39], encodedStrings[39] | 0x1D, 51));
            // All download branches use the same extra keys; only the values differ.
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[7], 52, seed >>> 1), substring);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[5], 72, seed - 1), decodeString(seed - 1, seed - 1 | 0x48, 51));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[39], seed, seed), this.url);
            // The service is started before the state receiver is registered, and every download
            // branch registers it again.
            this.session.context.startService(SmiTrackedWebView.serviceIntent);
            this.session.context.registerReceiver(this.session.stateReceiver, this.session.stateFilter);
        }
        else if (this.url.endsWith(decodeString(encodedStrings[5], seed - 2, encodedStrings[78]))) {
            SmiTrackedWebView.serviceIntent = new Intent(this.session.context, DownloadService.class);
            final int lastIndex = this.url.lastIndexOf(decodeString(encodedStrings[78], encodedStrings[14], encodedStrings[29]));
            final String substring = this.url.substring(lastIndex + 1, this.url.indexOf(decodeString(encodedStrings[5], seed - 2, encodedStrings[78])));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[16], encodedStrings[14], encodedStrings[41] + 1), decodeString(encodedStrings[39], encodedStrings[16], encodedStrings[82]));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[7], 52, seed >>> 1), substring);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[39], seed, seed), this.url);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[5], 72, seed - 1), decodeString(encodedStrings[7], encodedStrings[8], 51));
            this.session.context.startService(SmiTrackedWebView.serviceIntent);
            this.session.context.registerReceiver(this.session.stateReceiver, this.session.stateFilter);
        }
        else if (this.url.endsWith(decodeString(encodedStrings[5], seed - 5, encodedStrings[78]))) {
            SmiTrackedWebView.serviceIntent = new Intent(this.session.context, DownloadService.class);
            final int lastIndex = this.url.lastIndexOf(decodeString(encodedStrings[78], encodedStrings[14], encodedStrings[29]));
            final String substring = this.url.substring(lastIndex + 1, this.url.indexOf(decodeString(encodedStrings[5], seed - 5, encodedStrings[78])));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[16], encodedStrings[14], encodedStrings[41] + 1), decodeString(encodedStrings[39], encodedStrings[3], encodedStrings[82]));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[7], 52, seed >>> 1), substring);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[39], seed, seed), this.url);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[5], 72, seed - 1), decodeString(encodedStrings[7], encodedStrings[78], encodedStrings[78] | 0x48));
            this.session.context.startService(SmiTrackedWebView.serviceIntent);
            this.session.context.registerReceiver(this.session.stateReceiver, this.session.stateFilter);
        }
        else if (this.url.endsWith(decodeString(encodedStrings[5], encodedStrings[5] | 0x34, encodedStrings[78]))) {
            SmiTrackedWebView.serviceIntent = new Intent(this.session.context, DownloadService.class);
            final int lastIndex = this.url.lastIndexOf(decodeString(encodedStrings[78], encodedStrings[14], encodedStrings[29]));
            final String substring = this.url.substring(lastIndex + 1, this.url.indexOf(decodeString(encodedStrings[5], encodedStrings[5] | 0x34, encodedStrings[78])));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[16], encodedStrings[14], encodedStrings[41] + 1), decodeString(encodedStrings[39], encodedStrings[68], 51));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[7], 52, seed >>> 1), substring);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[39], seed, seed), this.url);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[5], 72, seed - 1), decodeString(encodedStrings[7], encodedStrings[78], encodedStrings[78] | 0x48));
            this.session.context.startService(SmiTrackedWebView.serviceIntent);
            this.session.context.registerReceiver(this.session.stateReceiver, this.session.stateFilter);
        }
        else if (this.url.endsWith(decodeString(encodedStrings[5], 69, encodedStrings[78]))) {
            SmiTrackedWebView.serviceIntent = new Intent(this.session.context, DownloadService.class);
            final int lastIndex = this.url.lastIndexOf(decodeString(encodedStrings[78], encodedStrings[14], encodedStrings[29]));
            final String substring = this.url.substring(lastIndex + 1, this.url.indexOf(decodeString(encodedStrings[5], 69, encodedStrings[78])));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[16], encodedStrings[14], encodedStrings[41] + 1), decodeString(encodedStrings[39], seed + 2, encodedStrings[9]));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[7], 52, seed >>> 1), substring);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[39], seed, seed), this.url);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[5], 72, seed - 1), decodeString(encodedStrings[7], encodedStrings[78], encodedStrings[78] | 0x48));
            this.session.context.startService(SmiTrackedWebView.serviceIntent);
            this.session.context.registerReceiver(this.session.stateReceiver, this.session.stateFilter);
        }
        else if (this.url.endsWith(decodeString(encodedStrings[5], encodedStrings[5], encodedStrings[78]))) {
            SmiTrackedWebView.serviceIntent = new Intent(this.session.context, DownloadService.class);
            final int lastIndex = this.url.lastIndexOf(decodeString(encodedStrings[78], encodedStrings[14], encodedStrings[29]));
            final String substring = this.url.substring(lastIndex + 1, this.url.indexOf(decodeString(encodedStrings[5], encodedStrings[5], encodedStrings[78])));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[16], encodedStrings[14], encodedStrings[41] + 1), decodeString(encodedStrings[39], encodedStrings[39] | 0x2C, encodedStrings[14]));
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[7], 52, seed >>> 1), substring);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[39], seed, seed), this.url);
            SmiTrackedWebView.serviceIntent.putExtra(decodeString(encodedStrings[5], 72, seed - 1), decodeString(encodedStrings[11], 29, 51));
            this.session.context.startService(SmiTrackedWebView.serviceIntent);
            this.session.context.registerReceiver(this.session.stateReceiver, this.session.stateFilter);
        }
        else if (!this.session.paused) {
            SmiTrackedWebView.openUrl(this.session, this.url);
        }
    }
    
    // Rebuilds an obfuscated string from the encoded table.
    private static String decodeString(final int lastIndex, final int offset, final int start) {
        final byte[] table = encodedStrings;
        int position = 114 - offset;
        int value = start + 46;
        final byte[] out = new byte[lastIndex + 1];
        int index;
        // The table is a non-null static final array, so only the else path runs.
        if (table == null) {
            value = -value + position + 3;
            ++position;
            index = 0;
        }
        else {
            index = 0;
        }
        while (true) {
            out[index] = (byte)value;
            if (index == lastIndex) {
                // The hibyte constructor puts each byte into the low 8 bits of a char, with the
                // high bits 0.
                return new String(out, 0);
            }
            value = -table[position] + value + 3;
            ++position;
            ++index;
        }
    }
}
