package br.com.telvania.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import br.com.telvania.deeplink.DeepLinkActivity;

/**
 * The ExactTarget push's open-direct recipient: hands the payload's URL ("_od") on to
 * DeepLinkActivity, which routes it, and finishes.
 */
public class ExactTargetDeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent deepLinkIntent = new Intent(this, DeepLinkActivity.class);
        deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final String url = getIntent().getStringExtra("_od");
        if (!TextUtils.isEmpty(url)) {
            deepLinkIntent.putExtra(DeepLinkActivity.URI_EXTRA, Uri.parse(url));
        }
        startActivity(deepLinkIntent);
        finish();
    }
}
