package com.renmelia.etpushsdk;

import static android.os.Looper.getMainLooper;
import static br.com.telvania.TestSupport.ANA;
import static br.com.telvania.TestSupport.enter;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.login.SigninSignupActivity;

import com.renmelia.etpushsdk.data.Registration;
import com.renmelia.etpushsdk.database.RegistrationStore;
import com.renmelia.etpushsdk.util.AesCbcWithIntegrity.CipherTextIvMac;
import com.renmelia.etpushsdk.util.EncryptedPreferences;
import com.renmelia.etpushsdk.util.PushConfig;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.GeneralSecurityException;
import java.util.List;

/**
 * The push SDK as the application's start sets it up (AppServices.initExactTarget: readyAimFire,
 * then CustomApplication.onEvent).
 */
@RunWith(RobolectricTestRunner.class)
public class ETPushTest {

    private static final String TOKEN = "gcm-token-0042";

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void atStartThePushServicesTokenIsRegisteredAndSignInAndPushChangesAreSentWithIt() throws Exception {
        settle();
        String token = Registration.getInstance().getSystemToken();
        assertNotNull(token);
        JSONObject registration = lastRegistration();
        assertEquals(token, registration.getString("systemToken"));
        assertTrue(registration.getBoolean("pushEnabled"));
        // Taken by the server, so no longer kept for a retry.
        assertEquals(0, RegistrationStore.getRowCount());

        SigninSignupActivity signIn = app.start(SigninSignupActivity.class);
        enter(signIn, ANA[0], ANA[1]);
        waitUntil(signIn::isFinishing);
        settle();
        assertEquals(ANA[0], lastRegistration().getString("subscriberKey"));

        ETPush.getInstance().disablePush();
        settle();
        registration = lastRegistration();
        assertEquals(token, registration.getString("systemToken"));
        assertFalse(registration.getBoolean("pushEnabled"));

        // Without a token there is nothing to register.
        int sent = BackendStandIn.pushRegistrations().size();
        Registration.getInstance().setSystemToken(null);
        ETPush.getInstance().enablePush();
        settle();
        assertEquals(sent, BackendStandIn.pushRegistrations().size());
    }

    @Test
    public void theLandingPageShowsItsStateInItsTitleBar() {
        Activity page = app.start(ETLandingPagePresenter.class, new Intent().putExtra("_x", "http://127.0.0.1:8089/"));
        assertTrue(page.getActionBar().isShowing());
        assertEquals("Loading...", page.getActionBar().getTitle());
        page = app.start(ETLandingPagePresenter.class, new Intent().putExtra("cid", "camp-7"));
        assertEquals("No website URL found in payload.", page.getActionBar().getTitle());
    }

    @Test
    public void theTokenIsStoredEncryptedAndATamperedValueFailsItsMac() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        settle();
        Registration.getInstance().setSystemToken(TOKEN);
        String stored = (String) PushConfig.get(context, "et_system_token", null);
        assertFalse(stored.contains(TOKEN));
        assertEquals(TOKEN, EncryptedPreferences.decryptValue(context, stored));
        // The next start reads it back.
        String etAppId = context.getString(R.string.exact_target_app_id);
        assertEquals(TOKEN, Registration.init(context, etAppId).getSystemToken());

        CipherTextIvMac value = new CipherTextIvMac(stored);
        byte[] cipherText = value.getCipherText().clone();
        cipherText[0] ^= 1;
        String tampered = new CipherTextIvMac(cipherText, value.getIv(), value.getMac()).toString();
        try {
            EncryptedPreferences.decryptValue(context, tampered);
            fail("a tampered value was decrypted");
        } catch (GeneralSecurityException expected) {
        }
        PushConfig.set(context, "et_system_token", tampered);
        assertNull(Registration.init(context, etAppId).getSystemToken());
    }

    private static JSONObject lastRegistration() throws Exception {
        List<String> received = BackendStandIn.pushRegistrations();
        return new JSONObject(received.get(received.size() - 1));
    }

    /** Lets the SDK's worker and the main thread run what they were handed, twice over (SDK, app, SDK). */
    private static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            ETPush.worker.submit(() -> { }).get();
            shadowOf(getMainLooper()).idle();
        }
    }
}
