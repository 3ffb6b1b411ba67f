package com.lordatra.smi.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lordatra.smi.SmiNotifier;

/**
* Reads the cached bitmap in the background and hands it to the notifier.
*/
final class BitmapLoadTask extends AsyncTask 
{ 
    final CacheInitTask owner;

    BitmapLoadTask( CacheInitTask owner )
    {
        this.owner = owner;
    }

    private static Bitmap loadBitmap()
    {
        SmiCore.prepareCache();
        return SmiCore.readCachedBitmap();
    }

    private void deliverBitmap( Bitmap image )
    {
        SmiCore.notifier.setImage( image );
        SmiNotifier.forced = true;
        super.onPostExecute( image );
    }
    
    @Override
    protected final Object doInBackground(Object[] params) 
    {
        SmiCore.prepareCache();
        return SmiCore.readCachedBitmap();
    }

    @Override
    protected final void onPostExecute( Object image ) 
    {
        Bitmap img = (Bitmap)image;
        SmiCore.notifier.setImage( img );
        SmiNotifier.forced = true;
        super.onPostExecute( img );
    }
    
} // class BitmapLoadTask
