/*
 * Entry screen for links. It reads the link from a parcelable extra or from the intent data and
 * lets DeepLinkPresenter route it. The result is forwarded to HomeActivity as "deeplink" and
 * "subItem" extras, with the original data URI kept. An exception during routing falls back to
 * opening HomeActivity with empty values and closing this screen.
 */
package br.com.telvania.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.telvania.R;
import br.com.telvania.home.HomeActivity;

import com.crashlytics.android.Crashlytics;

public class DeepLinkActivity extends Activity implements DeepLinkContract.View {

    public static final String URI_EXTRA = "extraUri";
    DeepLinkPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.ApplicationTheme);
        super.onCreate(savedInstanceState);
        presenter = new DeepLinkPresenter(this);
        
        try {
            String uri = null;
            // A non-null URI_EXTRA extra takes precedence over the intent's data URI. With
            // neither, uri stays null and the presenter opens home with empty values.
            if (getIntent().hasExtra(URI_EXTRA) && getIntent().getExtras().getParcelable(URI_EXTRA) != null) {
                uri = getIntent().getExtras().getParcelable(URI_EXTRA).toString();
            } else if (getIntent().getData() != null) {
                uri = getIntent().getDataString();
            }
            presenter.configureAndInitAction(uri);
        } catch (Exception e) {
            // The failure is logged to Crashlytics only when the intent carried a data URI, with
            // the exception message appended.
            if (getIntent().getData() != null) {
                final String exceptionMsg = "Invalid DeepLink: " + getIntent().getData().toString() + " [" + e.getMessage() + "]";
                Crashlytics.logException(new Exception(exceptionMsg));
            }
            openDeepLink("", "");
            finishActivity();
        }

    }

    @Override
    public void openDeepLink(String path, String subItem) {
        final Intent homeActivity = new Intent(DeepLinkActivity.this, HomeActivity.class);

        homeActivity.setData(getIntent().getData());
        homeActivity.putExtra("deeplink", path);
        homeActivity.putExtra("subItem", subItem);
        // CLEAR_TOP makes an existing HomeActivity in the task receive the link instead of a new
        // one being stacked above it.
        homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeActivity);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
