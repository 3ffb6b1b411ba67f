package com.lordatra.webview;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.lordatra.smi.core.SmiServiceController;
import com.lordatra.smi.core.SmiCore;
import com.lordatra.smi.core.loader.SmiPageLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;

/**
 * WebView that manages the SMI page loader and its service for its lifetime.
 */
public final class SmiTrackedWebView extends SmiWebView
{
    static final byte[] ENCODED_STRINGS = {70, -47, 29, 53, 5, -9, -11, 1, 5, -9, 2, -2, 2, -2, 3, 29, 19, -19, -20, 28, 12, -1, 6, -15, 9, 6, -39, 39, 5, -9, -11, 15, 0, -2, -13, 12, -8, -1, -28, 19, 14, 2, -8, -8, 12, -2, -63, 54, -3, 19, -19, 12, -4, -59, 54, 11, 8, -9, -2, 3, -14, 3, -17, 33, -5, 1, 0, -11, -1, 13, -10, 14, -3, -6, -5, -54, 64, -9, 15, -70, 53, 12, -1, 0, -64, 21, 12, -1, 0, -9, -2, 17, -11, 13, -13, 11, 5, 6, -28, 5, -7, 13, -7, -2, 12, -2, -63, 69, 1, -5, 1, -44, 43, 8, -9, -2, 3, -14, 3, 12, -2, -63, 54, -3, 19, -19, 12, -4, -59, 54, 11, 8, -9, -2, 3, -14, 3, -30, 35, 5, -5, 10, -11, -3, -1, -3, -6, -1, -30, 17, 20, -2, -14};
    private static int decodeBase = 33;

    static int idleState = 0;
    static int activeState = 1;
    private static final String TAG = "LordaTra";

    static boolean loaded = false;
    static boolean sessionPending = false;
    
    private static final String HEADER_CONTENT_TYPE = "CONTENT-TYPE";
    private static final String KEY_URL = "URL";
    private static final String KEY_APP_NAME = "APPNAME";
    private static final String KEY_TYPE = "TYPE";

    Context context;
    private SessionNetworkReceiver connectionReceiver;
    ScreenStateReceiver stateReceiver;
    IntentFilter stateFilter, connectionFilter;
    Timer timer;
    
    SmiPageLoader pageLoader = null;

    boolean paused = false;
    String url;
    String appName;
    String type;
    
    private WebViewCallback listener;
	private static WebView webView;
	
	static Intent serviceIntent;

    private SmiTrackedWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
    	// The listener is set only when the context implements WebViewCallback; otherwise it stays
    	// null.
    	if( context instanceof WebViewCallback ) {
    		listener = (WebViewCallback)context;
    	}

        timer = new Timer();

        this.connectionReceiver = new SessionNetworkReceiver( this );
        this.stateReceiver = new ScreenStateReceiver( this );

        connectionFilter = new IntentFilter();
        
        stateFilter = new IntentFilter();
        stateFilter.addAction( decode(ENCODED_STRINGS[19], 50, 24) );
        stateFilter.addAction( decode(decodeBase | 0x46, 50, 23) );

        connectionFilter.addAction(decode(78, 48, decodeBase) );
    }

    /**
     * Decodes a string from the encoded table, starting at the given offset.
     */
    private static String decode(int offset, int start, int length)
    {
        byte[] table = ENCODED_STRINGS;
        // Deltas are read from index 147 - offset onward, so offset picks where in the table a
        // string starts. For decode(78, 48, 33) the deltas come from table[69] through table[103].
        int index = 146 - offset;
        int next = start + 49;
        int pos = -1;
        // The result is always length + 3 bytes, so decode(78, 48, 33) yields 36 characters.
        int size = length + 3;
        byte[] out = new byte[size];
        int last = size - 1;
        if (table == null)
        {
            next = index + next;
        }
        while (true)
        {
            index++;
            pos++;
            // The first byte is start + 49, and each later byte is the previous one plus the next
            // table delta, truncated to a byte.
            out[pos] = (byte) next;
            if (pos == last)
            {
                // A high byte of 0 maps each byte straight to a char in the range 0 to 255.
                return new String(out, 0);
            }
            next += table[index];
        }
    }

    /**
     * Stops the page loader, if one is running, and tells the service controller to let go of this view.
     */
    final void release(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
    {
        if (this.pageLoader != null)
        {
            // A cancelled Timer cannot schedule again, so this view's timer stays unusable after
            // release.
            if (this.timer != null)
            {
                this.timer.cancel();
            }

            this.pageLoader.stop();
            this.pageLoader = null;
            // The service is stopped only when a loader existed, so repeated calls do nothing.
            SmiServiceController.stopService(context, this);
        }
    }

    /**
     * Starts a page loader for the given configuration, or updates the running one.
     * @param context
     */
    void attachPageLoader(Context context, SmiCore core)
    {
        // No loader yet: create one and start it once the service is up
        if( pageLoader == null )
        {
            sessionPending = false;

            SmiPageLoader loader = new SmiPageLoader(core);
            
            int port = loader.getPort();
            // The loader is kept only when it has a positive port and the service starts.
            // Otherwise pageLoader stays null and the next call tries again.
            if (port > 0)
            	if(SmiServiceController.startService(context, this, decode(140, ENCODED_STRINGS[32], ENCODED_STRINGS[22]), port))
            	{
            		loader.start();
            		this.pageLoader  = loader;
                } 
        } 
        // Loader already running: pass it the new configuration
        else 
        {
        	pageLoader.update(core);
        }
    }

	public final void load(String url, String appName, String type)
    {
        // These fields are stored before the fetch starts, so they hold the newest request while
        // it runs.
        this.url = url;
        this.appName = appName;
        this.type = type;
        
        new ConfigFetchTask(this, type, url).execute(new String[] { url });
    }

    /**
     * Watch for connection changes.
     */
    @Override
    protected final void onAttachedToWindow()
    {
    	if(context != null)
    		context.registerReceiver(this.connectionReceiver, connectionFilter);
    	
        super.onAttachedToWindow();
    }

    /**
     * Clean up receivers, service and timers.
     */
    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        
        try
        {
        	stopLoading();

        	// The loader is released before the service is stopped.
        	release(context);
        	
        	if(context != null) 
        		if(serviceIntent != null) context.stopService( serviceIntent );

        	context.sendBroadcast( new Intent(decode( ENCODED_STRINGS[112], 50, ENCODED_STRINGS[69]) ));
        	// Each receiver is unregistered in its own try, so a failure for one still lets the
        	// other and the timer be handled.
        	try {
                context.unregisterReceiver(this.connectionReceiver);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            
            try {
                context.unregisterReceiver(this.stateReceiver);
            } catch ( Exception e) {
                e.printStackTrace();
            }
            
            if(this.timer != null)
                timer.cancel();
            
        } 
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Turn the state of the timers on and off based on visibility.
     */
    @Override
    public final void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if( visibility == View.GONE)
        {
            try {
                // Exceptions are swallowed so pauseTimers still runs when the reflective call
                // fails.
                WebView.class.getMethod(decode( ENCODED_STRINGS[32], ENCODED_STRINGS[32] | 0x3e, -ENCODED_STRINGS[52])).invoke(this);
            } catch (Exception e) { }
            // pauseTimers acts on all WebViews in the process, not only this one. INVISIBLE
            // matches neither branch and leaves the state unchanged.
            this.pauseTimers();
            paused = true;
        }
        else if( visibility == View.VISIBLE)
        {
            try{
                WebView.class.getMethod(decode( 110, 62, ENCODED_STRINGS[4])).invoke(this);
            } catch(Exception e) { }
            resumeTimers();
            paused = false;
        }
    }
}
