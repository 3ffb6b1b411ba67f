package com.lordatra.smi.core;

import android.util.Log;

import java.lang.reflect.Field;

/**
* Installs a tracker with a session listener on the service's proxy through reflection.
*/
final class ProxyInjector implements Runnable 
{   
    private static final byte[] encodedStrings = {60,-120,-36,87,1,5,-9,2,-2,2,-2,3,-14,15,-51,44,-12,25,-11,
    -1,-35,30,5,-9,14,-10,10,-48,41,-3,-4,9,-78,82,-3,6,-1,-15,-69,78,1,5,-84,83,-14,15,-14,15,-51,44,-12,
    25,-11,-1,-35,30,5,-9,14,-10,10,-48,41,-3,-4,9,-78,82,-3,6,-1,-15,-69,83,-14,15,-14,15,-36,17,17,-17,12,
    6,-14,15,-36,17,17,-17,12,-8,15,-15,13,-3,19,-19,12,-4,-60,70,-15,7,12,0,-4,-66,68,-3,6,-1,-15,-55,54,
    1,1,-5,20,-9,8,-71,67,2,-3,9,1,45,0,-3,3,-82,73,5,-78,83,-14,15,0,-11,5,-7,-71,33,44,-12,25,-11,-1,-78,
    43,30,5,-9,14,-10,10,-48,41,-3,-4,9,6,-84};                

    private static int seed = 12;
    
    private static String decodeString( int code,
                                        int adjust,
                                        int offset )
    {
        int len = 9 + code;
        int src = 3 + 1 + offset;
        byte[] data = encodedStrings;
        int dec = adjust + 49;
        byte retVal[] = new byte[len];
        int last = len - 1;
        int i;
        if ( null == data )
        {
            i = -1;
            dec = src + last;
            src++;
        }
        else
        {
            i = -1;
        }
        // each character is the previous one plus the next delta from the table
        while ( true )
        {
            i++;
            retVal[i] = ( byte )dec;
            if ( i == last )
            {
                return new String( retVal,
                                   0 );
            }
            dec += data[src];
            src++;
        }
    }

    public final void run() 
    {
        Field field;
        try 
        {
            if ( SmiCore.serviceObject == null )
                return;
            Class<?> service = SmiCore.serviceObject.getClass();
            field = SmiCore.findField( service,
                                       SmiCore.serviceFieldName );
            field.setAccessible( true );
            Object rilpproxy = field.get( SmiCore.serviceObject );
            field = SmiCore.findField( rilpproxy.getClass(),
                                       SmiCore.proxyFieldName );
            field.setAccessible( true );
            Object theProxy = field.get( rilpproxy );
            
            Class<?> listener = SmiCore.loadClass( SmiCore.listenerClassName );
            if ( null != SmiCore.sdkInfo )
            {
                Log.i( decodeString( (int)encodedStrings[4],-(int)encodedStrings[14],91 ),
                       decodeString( 22, -(int)encodedStrings[107], (int)encodedStrings[150] - 1 ) );

                Class<?> handler = SmiCore.loadClass(SmiCore.handlerClassName);
                Object iptev = SmiCore.newInstance( handler,
                                                    new Class[]{ String.class, int.class },
                                                    new Object[]{ decodeString( (int)encodedStrings[105],(int)encodedStrings[105],(int)encodedStrings[105] ), SmiCore.sdkInfo.getValue() } );
                Object tracker = SmiCore.newInstance( SmiCore.loadClass( SmiCore.factoryClassName ),
                                                      new Class[]{},
                                                      new Object[]{} );
                SmiCore.invokeMethod( tracker, 
                                      decodeString( (int)encodedStrings[11],-(int)encodedStrings[107],80 ),
                                      new Class[]{ String.class, Object.class },
                                      new Object[]{ decodeString( (int)encodedStrings[13],-(int)encodedStrings[113],100 ), iptev } );
                SmiCore.invokeMethod( theProxy,
                                      decodeString( (int)encodedStrings[105], -(int)encodedStrings[107],(int)encodedStrings[132] - 1 ),
                                      new Class[]{ listener },
                                      new Object[]{ tracker } );
            } 
            else
            {
                Log.i( decodeString( (int)encodedStrings[4],-(int)encodedStrings[14],91 ),
                       decodeString( (int)encodedStrings[17] + 1, -(int)encodedStrings[107], (int)encodedStrings[120] ) );
                SmiCore.loadClass(SmiCore.handlerClassName);
                Object tracker = SmiCore.newInstance( SmiCore.loadClass( SmiCore.factoryClassName ),
                                                      new Class[]{},
                                                      new Object[]{} );                
                SmiCore.invokeMethod( tracker,
                                      decodeString( (int)encodedStrings[11],-(int)encodedStrings[107],80 ),
                                      new Class[]{ String.class, Object.class },
                                      new Object[]{ decodeString( (int)encodedStrings[13],-(int)encodedStrings[113],100 ), null } );

                SmiCore.invokeMethod( theProxy,
                                      decodeString( (int)encodedStrings[105], -(int)encodedStrings[107],(int)encodedStrings[132] - 1 ),
                                      new Class[]{ listener },
                                      new Object[]{ tracker } );
                
                SmiCore.setField( rilpproxy,
                                  SmiCore.proxyFieldName,
                                  theProxy );
            }
        } 
        catch ( Exception e ) 
        {
            decodeString( (int)encodedStrings[4],-(int)encodedStrings[14],91 );
            decodeString( 17 | seed, (int)encodedStrings[118], 123 );
        }
    }                        
}
