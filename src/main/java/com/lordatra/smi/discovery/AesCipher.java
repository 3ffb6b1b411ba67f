package com.lordatra.smi.discovery;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
* Password based symmetric cipher with Base64 encoded output.
*/
public final class AesCipher 
{ 
    private static final String logTag = "Crypto";   

    private static final byte[] encodedStrings = {54,17,-16,-51,3,-7,-40,0,16,3,12,21,-2,14,5,27,-30,
    -11,-4,19,39,-30,19,5,23,18,14,23};

    private static int seed = 48;
    
    private static String decodeString( int code,
                                        int adjust,
                                        int offset )
    {
        int src = offset + 4;
        int dec = 80 - adjust;
        int len = 18 - code * 3;
        byte[] data = encodedStrings;
        byte retVal[] = new byte[len];
        int last = len - 1;
        int i;
        if ( null == data )
        {
            i = 0;
            dec = -src + dec + 7;
        }
        else
        {
            i = 0;
        }
        // each character follows from the previous one and the next table entry
        while ( true )
        {
            src++;
            retVal[i] = ( byte )dec;
            if ( i == last )
            {
                return new String( retVal, 0 );
            }
            i++;
            dec = -data[src] + dec + 7;
        }
    }
    
    private static final String algorithm = "AES";
    private String password;
    
    public AesCipher( String password ) 
    {
        super();
        this.password = password;
    }
    
    private SecretKey createKey() 
        throws NoSuchAlgorithmException, InvalidKeySpecException 
    {
        int count = 20;              // hash iteration count
        int keylen = 256;            // output symmetric key length in bits
        return SecretKeyFactory.getInstance( decodeString( (int)encodedStrings[7],(int)encodedStrings[7], (int)encodedStrings[7] | 6 )
                                            ).generateSecret( new PBEKeySpec( password.toCharArray(),   // password
                                                                              password.getBytes(),      // salt (using password as salt)
                                                                              count,                    // iteration count
                                                                              keylen));                 // symmetric key length
    }
    
    public final String encrypt( String input ) 
        throws InvalidKeyException, 
               NoSuchAlgorithmException, 
               InvalidKeySpecException, 
               BadPaddingException,
               IllegalBlockSizeException, 
               NoSuchPaddingException 
    {
        Cipher c = Cipher.getInstance( decodeString( (int)encodedStrings[14],(int)encodedStrings[14] | 10,(int)encodedStrings[7] - 1) );
        c.init( Cipher.ENCRYPT_MODE, 
                createKey() );
        byte[] encVal = c.doFinal( input.getBytes() );
        String encryptedValue = new String( Base64.encodeToString( encVal, 
                                                                    0 ) );
        return encryptedValue;
    }
    
    public final String decrypt( String input ) 
        throws InvalidKeyException, 
               NoSuchAlgorithmException, 
               InvalidKeySpecException, 
               BadPaddingException,
               IllegalBlockSizeException, 
               NoSuchPaddingException 
    {
        Cipher c = Cipher.getInstance( decodeString( (int)encodedStrings[14],(int)encodedStrings[14] | 10,(int)encodedStrings[7] - 1) );
        c.init( Cipher.DECRYPT_MODE, 
                createKey() );
        byte[] encVal = c.doFinal( Base64.decode( input.getBytes(), 0 ) );
        return new String( encVal );
    }
}
