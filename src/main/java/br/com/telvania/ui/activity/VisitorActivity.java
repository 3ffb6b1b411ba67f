/*
 * Waiting screen that polls one URL until it answers. onCreate clears the shared
 * ApiClient.VISITOR_RESPONSE and reads the URL from the VISITOR_PERSISTENT_REQUEST extra. It then
 * schedules timerRunnable after the interval from Utils.getVisitorRequestInterval; with no extras
 * it finishes at once. On success the JSON text goes into VISITOR_RESPONSE and the activity
 * finishes with RESULT_OK. An HTTP error reschedules the same runnable unless the activity was
 * destroyed.
 */
package br.com.telvania.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.utils.Utils;

import com.google.gson.JsonObject;

public class VisitorActivity extends BaseActivity {

    public final static int VISITOR_ACTIVITY_RESULT = 90;
    public final static String VISITOR_PERSISTENT_REQUEST =
            "br.com.telvania.ui.activity.VISITOR_PERSISTENT_REQUEST";
    String requestUrl;
    long requestInterval;
    int i = 0;
    Handler handler;
    /**
     * volatile so the flag set in onDestroy is seen by whichever thread runs handleError.
     */
    volatile boolean destroyed = false;

    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            doRequest();
            ++i;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        // Clean response request, if exists
        ApiClient.VISITOR_RESPONSE = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            requestUrl = extras.getString(VISITOR_PERSISTENT_REQUEST);
            requestInterval = Utils.getVisitorRequestInterval(this);
            handler = new Handler();
            // The first request waits one full interval rather than starting immediately.
            handler.postDelayed(timerRunnable, requestInterval);
        } else {
            finish();
        }
    }

    public void doRequest() {
        callApi(new ApiClient.NetworkCallHttp() {
            @Override
            public void doWork(Api api) {
                JsonObject jsonResult = api.getGenericUrl(requestUrl);

                // A successful response ends the polling by finishing the activity; no further run
                // is scheduled.
                setVisitorResult(jsonResult);
            }

            @Override
            public void handleError(RetrofitError error) {
                // Retry after the configured interval
                if (!destroyed) {
                    handler.postDelayed(timerRunnable, requestInterval);
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Sets the inflated layout as a view instead of by its resource id
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * Left empty so Back cannot close the screen; it ends only through a response or destruction.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (handler != null) {
            // Removes any pending run so no request is scheduled after destruction.
            handler.removeCallbacks(timerRunnable);
        }
        super.onDestroy();
    }

    private void setVisitorResult(JsonObject jsonResult) {
        // Callers read the JSON from the static field; the result Intent carries only RESULT_OK.
        ApiClient.VISITOR_RESPONSE = jsonResult.toString();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String screenName() {
        // Returns null, so this screen reports no analytics screen name.
        return null;
    }
}
