package com.renmelia.etpushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.NumberFormat;

/**
 * This class provides functionality to store encrypted key-value pairs using Android {@link SharedPreferences}.
 * This class uses the {@link com.renmelia.etpushsdk.util.AesCbcWithIntegrity} class to perform encryption and uses a
 * randomly generated salt that is stored in the preferences under <code>install_date_enc</code>.
 */
public class EncryptedPreferences extends AesCbcWithIntegrity
{
    private static String salt = null;

    private static SharedPreferences preferences = null;

    private static SecretKeys secretKeys = null;

    /**
     * Encrypts first, then stores with commit(), which writes synchronously before returning.
     */
    public static void putString(Context ctx, String key, String value) {
        SharedPreferences prefs = getPreferences(ctx);
        try {
            value = encryptValue(ctx,value);
        } catch (Exception e) {
            Logger.e("~!ua",e.getMessage(),e);
        }
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(Context ctx, String key, String defValue) {
        SharedPreferences prefs = getPreferences(ctx);
        String value = null;
        try {
            String encStr = prefs.getString(key, null);
            if(encStr != null){
                value = decryptValue(ctx, encStr);
                // A decrypted "null" in any letter case is treated as absent, so the caller gets
                // defValue.
                if (value.equalsIgnoreCase("null"))
                    value = null;
            }
        } catch (Exception e) {
            Logger.e("~!ua",e.getMessage(),e);
        }
        // A missing key and a failed decryption both fall through to defValue.
        value = value != null ? value : defValue;
        return value;
    }

    /**
     * Encrypts the given clear text value using the {@link #getSecretKeys(Context context)} or null if <code>clearText</code>
     * was null. If no encryption password is configured, the clear text is returned unchanged.
     *
     *
     * @param clearText the clear text value
     * @param context as passed to the {@link #getSecretKeys(Context context)} method
     * @return an encrypted value or null if <code>clearText</code> was null
     * @throws java.security.GeneralSecurityException
     */
    public static String encryptValue(Context context, String clearText)
            throws GeneralSecurityException, UnsupportedEncodingException {
        String value = null;

        // Null in gives null out. With no password set, values are stored as plain text, so
        // toggling the password later makes existing entries unreadable.
        if (clearText == null) {
        } else if (TextUtils.isEmpty(PushConfig.getEncryptionPassword())) {
            value = clearText;
        } else {
            CipherTextIvMac crypted = encrypt(clearText, getSecretKeys(context));
            value = crypted.toString();
        }

        return value;
    }

    /**
     * Decrypts the given encrypted value using the secret key retrieved from {@link #getSecretKeys(Context context)} or
     * null if <code>value</code> was null. If no encryption password is configured, the value is returned unchanged.
     *
     * @param context as passed to the {@link #getSecretKeys(Context context)} method
     * @param encryptedCipherText the encrypted cipher text value
     * @return the decrypted value, or null if the given encrypted value was null
     * @throws Exception if the value cannot be decrypted
     * @see #encryptValue(Context, String)
     */
    public static String decryptValue(Context context, String encryptedCipherText)
            throws Exception
    {
        String decryptedValue = null;

        if (encryptedCipherText == null) {
        } else if (TextUtils.isEmpty(PushConfig.getEncryptionPassword())) {
            decryptedValue = encryptedCipherText;
        } else {
            CipherTextIvMac cipherTextIvMac = new CipherTextIvMac(encryptedCipherText);
            decryptedValue = decryptString(cipherTextIvMac, getSecretKeys(context));
        }

        return decryptedValue;
    }

    /**
     * This method gets a salt value: a randomly generated salt stored in the preferences, cut at an offset
     * derived from a hash and hashed again.
     *
     * @param prefs
     * @throws java.security.GeneralSecurityException
     */
    private static synchronized String getInstallSalt(SharedPreferences prefs) throws GeneralSecurityException {
        // Computed once per process. Afterwards the field holds the derived salt, while the
        // preference keeps the raw random salt.
        if (salt == null) {
            salt = prefs.getString("install_date_enc", null);
            if (salt == null) {
                salt = saltString(generateSalt());
                // Persisted so the same key can be rebuilt on later launches. Losing this entry
                // makes all stored values undecryptable.
                prefs.edit().putString("install_date_enc", salt).apply();
            }
            String s = PushConfig.getSaltSeed() + "29200FA5-DF79-4C3F-BC0F-E2FF3CE6199A";
            s = StringHasher.hash(s);
            // Fallback if the hash does not parse as a number. 200 gives offset 2.
            int result = 200;
            try {
                result = NumberFormat.getInstance().parse(s).intValue();
            } catch (Exception e) {
            }
            // The offset is the first digit of result, 0 to 9. For example, result 200 gives "2"
            // and drops the first two characters of the raw salt.
            salt = StringHasher.hash(salt.substring(Integer.valueOf(String.valueOf(result).substring(0, 1))));
        }

        return salt;
    }

    /**
     * Gets the {@link SharedPreferences} for the SDK by name (i.e. <code>Context.getSharedPreferences(String name, Context.MODE_PRIVATE)</code>.
     * The name is <code>ETPush</code>.
     *
     * @param context
     * @return
     */
    private static synchronized SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            // Cached on first use, so later contexts are ignored.
            preferences = context.getSharedPreferences("ETPush", Context.MODE_PRIVATE);
        }

        return preferences;
    }

    /**
     * Gets the {@link SecretKeys} using {@link AesCbcWithIntegrity#generateKeyFromPassword(String, String)}
     * with the configured encryption password and the salt from {@link #getInstallSalt(SharedPreferences)}.
     *
     * @param context
     * @return
     * @throws java.security.GeneralSecurityException
     * @see #encryptValue(Context, String)
     * @see #decryptValue(Context, String)
     */
    private static synchronized SecretKeys getSecretKeys(Context context)
            throws GeneralSecurityException {
        // Derived once and reused. A password changed at runtime has no effect until the process
        // restarts.
        if (secretKeys == null) {
            SharedPreferences prefs = getPreferences(context);
            secretKeys = generateKeyFromPassword(PushConfig.getEncryptionPassword(), getInstallSalt(prefs));
        }

        return secretKeys;
    }
}
