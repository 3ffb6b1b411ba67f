package com.renmelia.etpushsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.ui.activity.ExactTargetDeepLinkActivity;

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
    public void readyAimFireEndsInTheApplicationsOnEventWhichEnablesPush() throws Exception {
        settle();
        ETPush push = ETPush.getInstance();
        assertTrue(push.isPushEnabled());
        assertEquals(R.drawable.ic_notification, push.getNotificationResourceId());
        assertEquals(ExactTargetDeepLinkActivity.class, push.getOpenDirectRecipient());
    }

    @Test
    public void aRegistrationIsMadeOnlyWithASystemTokenAndIsSentToThePushServer() throws Exception {
        settle();
        // Push is on, but the push service has handed over no token yet.
        assertEquals(0, RegistrationStore.getRowCount());
        assertTrue(BackendStandIn.pushRegistrations().isEmpty());

        Registration.getInstance().setSystemToken(TOKEN);
        ETPush.getInstance().enablePush();
        settle();
        List<String> received = BackendStandIn.pushRegistrations();
        assertEquals(1, received.size());
        JSONObject registration = new JSONObject(received.get(0));
        assertEquals(TOKEN, registration.getString("systemToken"));
        assertTrue(registration.getBoolean("pushEnabled"));
        // Taken by the server, so no longer kept for a retry.
        assertEquals(0, RegistrationStore.getRowCount());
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

        EncryptedPreferences.putString2(context, "subscriber", "ana.silva@example.com");
        assertEquals("ana.silva@example.com", EncryptedPreferences.getString(context, "subscriber", null));
    }

    /** Lets the SDK's worker and the main thread run what they were handed, twice over (SDK, app, SDK). */
    private static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            ETPush.worker.submit(() -> { }).get();
            shadowOf(getMainLooper()).idle();
        }
    }
}
