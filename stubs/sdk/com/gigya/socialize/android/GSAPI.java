// Stand-in for Gigya's social sign-in service (com.gigya.socialize.android.GSAPI): no real provider; login answers with a social account built from the provider name.
package com.gigya.socialize.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.GSSession;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class GSAPI {

    private static GSAPI sInstance;

    private GSSession mSession;

    public static synchronized GSAPI getInstance() {
        if (sInstance == null) {
            sInstance = new GSAPI();
        }
        return sInstance;
    }

    public void initialize(Context context, String apiKey) {
    }

    public GSSession getSession() {
        return mSession;
    }

    public void logout() {
        mSession = null;
    }

    /**
     * Signs in with params' "provider" (e.g. "facebook") and answers the listener on the main
     * thread. The account is the provider's one test user, the same for every call: UID, the
     * profile (email, firstName, lastName), the providers, isSiteUID
     * false (not yet linked to a site account) and one identity of that provider.
     */
    public void login(GSObject params, final GSResponseListener listener, final Context context) throws GSKeyNotFoundException {
        String provider = params.getString("provider").toLowerCase(Locale.US);
        String providerUid = sha1(provider).substring(0, 16);
        String uid = provider + "_" + providerUid;
        String email = "usuario." + provider + "@example.com";
        String lastName = provider.substring(0, 1).toUpperCase(Locale.US) + provider.substring(1);

        GSObject identity = new GSObject();
        identity.put("provider", provider);
        identity.put("providerUID", providerUid);
        identity.put("isLoginIdentity", Boolean.TRUE);
        identity.put("email", email);
        identity.put("firstName", "Usuário");
        identity.put("lastName", lastName);
        GSArray identities = new GSArray();
        identities.add(identity);

        GSObject data = new GSObject();
        data.put("UID", uid);
        data.put("loginProvider", provider);
        data.put("providers", provider);
        data.put("isSiteUID", Boolean.FALSE);
        data.put("email", email);
        data.put("firstName", "Usuário");
        data.put("lastName", lastName);
        data.put("identities", identities);

        mSession = new GSSession(uid);
        final GSResponse response = new GSResponse(0, null, data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGSResponse(null, response, context);
            }
        });
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
