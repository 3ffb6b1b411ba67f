package br.com.telvania.gcm;

import static android.os.Looper.getMainLooper;
import static br.com.telvania.TestSupport.SHOE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import br.com.telvania.TestSupport;
import br.com.telvania.deeplink.DeepLinkActivity;
import br.com.telvania.pdp.ProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Appboy's broadcasts as the system hands them to the manifest's receiver (the actions carry the
 * application's package).
 */
@RunWith(RobolectricTestRunner.class)
public class AppboyGcmCustomReceiverTest {

    @Rule
    public final TestSupport app = new TestSupport();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void anOpenedPushIsTrackedAndRoutesToItsProductThroughDeepLinkActivity() throws Exception {
        String link = "talbetra://br/p/" + SHOE + "?utm_campaign=verao";
        broadcast("APPBOY_NOTIFICATION_OPENED", link);

        String hit = ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg;
        assertTrue(hit, hit.contains("category=Push") && hit.contains("action=tap") && hit.contains("label=verao"));

        // One task: the push's own link on top (started last), DeepLinkActivity below it.
        Intent view = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        assertEquals("camp-7", view.getStringExtra("cid"));
        Intent deepLink = shadowOf(context).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
        assertEquals(link, deepLink.getParcelableExtra(DeepLinkActivity.URI_EXTRA).toString());

        Intent product = app.route(deepLink);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(SHOE + "?utm_campaign=verao", product.getStringExtra(ProductActivity.DEEP_LINK_URL_EXTRA));
    }

    @Test
    public void anOpenedPushWithoutLinkGoesHomeAReceivedOneOpensNothingAndARegistrationReachesAppboy() {
        broadcast("APPBOY_NOTIFICATION_OPENED", null);
        Intent deepLink = shadowOf(context).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
        assertFalse(deepLink.hasExtra(DeepLinkActivity.URI_EXTRA));
        assertNull(shadowOf(context).getNextStartedActivity());
        assertNull(app.route(deepLink));

        broadcast("APPBOY_PUSH_RECEIVED", "talbetra://br/c");
        assertNull(shadowOf(context).getNextStartedActivity());

        // A push registration is handed to Appboy.
        context.sendBroadcast(new Intent(AppboyGcmCustomReceiver.GCM_REGISTRATION_INTENT_ACTION).putExtra("registration_id", "reg-77"));
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Appboy").stream().anyMatch(log -> log.msg.startsWith("push registration reg-77")));
    }

    private void broadcast(String action, String uri) {
        Intent push = new Intent(context.getPackageName() + ".intent." + action).putExtra("cid", "camp-7");
        if (uri != null) {
            push.putExtra("uri", uri);
        }
        context.sendBroadcast(push);
        shadowOf(getMainLooper()).idle();
    }
}
