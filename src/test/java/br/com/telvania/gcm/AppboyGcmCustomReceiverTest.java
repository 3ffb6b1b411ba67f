package br.com.telvania.gcm;

import static android.os.Looper.getMainLooper;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.deeplink.DeepLinkActivity;
import br.com.telvania.home.HomeActivity;
import br.com.telvania.pdp.ProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Appboy's broadcasts as the system hands them to the manifest's receiver (the actions carry the
 * application's package).
 */
@RunWith(RobolectricTestRunner.class)
public class AppboyGcmCustomReceiverTest {

    private static final String SHOE = "produto/tenis-de-corrida-velox-runner-pro-1001";

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        BackendStandIn.stop();
    }

    @Test
    public void anOpenedPushIsTrackedAndOpensItsProductThroughDeepLinkActivity() throws Exception {
        String link = "talbetra://br/p/" + SHOE + "?utm_campaign=verao";
        broadcast("APPBOY_NOTIFICATION_OPENED", link);

        String hit = ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg;
        assertTrue(hit, hit.contains("category=Push") && hit.contains("action=tap") && hit.contains("label=verao"));

        // One task: the push's own link on top (started last), DeepLinkActivity below it.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        assertEquals("camp-7", view.getStringExtra("cid"));
        Intent deepLink = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
        assertEquals(link, deepLink.getParcelableExtra(DeepLinkActivity.URI_EXTRA).toString());

        Intent product = route(deepLink);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        Activity page = start(ProductActivity.class, product);
        waitFor(() -> "Tênis de Corrida Velox Runner Pro".equals(((TextView) page.findViewById(R.id.product_name)).getText().toString()) ? true : null);
    }

    @Test
    public void anOpenedPushWithoutLinkGoesHomeAndAReceivedOneOpensNothing() {
        broadcast("APPBOY_NOTIFICATION_OPENED", null);
        Intent deepLink = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
        assertFalse(deepLink.hasExtra(DeepLinkActivity.URI_EXTRA));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(route(deepLink));

        broadcast("APPBOY_PUSH_RECEIVED", "talbetra://br/c");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void broadcast(String action, String uri) {
        Intent push = new Intent(app.getPackageName() + ".intent." + action).putExtra("cid", "camp-7");
        if (uri != null) {
            push.putExtra("uri", uri);
        }
        app.sendBroadcast(push);
        shadowOf(getMainLooper()).idle();
    }

    /** DeepLinkActivity hands the link to the home, which opens its screen: gives what the home opens. */
    private Intent route(Intent deepLinkIntent) {
        DeepLinkActivity deepLink = start(DeepLinkActivity.class, deepLinkIntent);
        assertTrue(deepLink.isFinishing());
        Intent home = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return shadowOf(start(HomeActivity.class, home)).getNextStartedActivity();
    }

    private <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }
}
