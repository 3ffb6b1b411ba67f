package com.lordatra.smi.core;

import android.content.Context;
import android.webkit.WebView;

import com.lordatra.smi.SmiNotifier;
import com.lordatra.smi.SmiResult;

/**
* Creates the web view and, once it is set up, passes the result and status to the notifier.
*/
final class WebViewSetupTask implements Runnable
{
    final Context appContext;
    final SmiCore core;
    final SmiResult result;

    WebViewSetupTask( Context appContext, SmiCore core, SmiResult result )
    {
        this.appContext = appContext;
        this.core = core;
        this.result = result;
    }    

    public final void run()
    {
        SmiCore.webView = new WebView( appContext );
        if ( SmiCore.initWebView( appContext, core, result ) )
        {
            SmiNotifier.setResult( result );
            SmiNotifier.setStatus( core.getStatusCode() );
        }
    }
}
