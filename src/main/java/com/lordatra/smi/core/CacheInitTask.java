package com.lordatra.smi.core;

import android.content.Context;

import com.lordatra.smi.SmiNotifier;

/**
* Creates the notifier, applies its messages and starts loading its bitmap.
*/
final class CacheInitTask implements Runnable
{
    final Context context;
    CacheInitTask( Context context ) 
    {
        this.context = context;
    }
    
    public final void run()
    {
        SmiCore.notifier = new SmiNotifier( context );
        if ( null != SmiCore.notifier ) 
        {
            if ( null == SmiCore.messages )
                SmiCore.messages = SmiCore.createMessages();
            SmiCore.notifier.setMessages( SmiCore.messages[0], 
                                          SmiCore.messages[1], 
                                          SmiCore.messages[2], 
                                          SmiCore.messages[3],
                                          SmiCore.messages[4],
                                          SmiCore.messages[5],
                                          SmiCore.messages[6],
                                          SmiCore.messages[7] );
            SmiCore.notifier.setToastDuration( SmiCore.getToastDuration() );
            BitmapLoadTask bmLoad = new BitmapLoadTask( this );
            bmLoad.execute( "" );
        }
    }
}
