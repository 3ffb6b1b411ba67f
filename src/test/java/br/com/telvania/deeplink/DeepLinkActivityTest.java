package br.com.telvania.deeplink;

import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.home.HomeActivity;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private static final String SHOE = "produto/tenis-de-corrida-velox-runner-pro-1001";

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        BackendStandIn.stop();
    }

    @Test
    public void productLinkOpensTheProductPage() throws Exception {
        for (String link : new String[]{"talbetra://br/p/" + SHOE, "https://www.shop.example/" + SHOE}) {
            Intent product = route(link);
            assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
            assertEquals(SHOE, product.getStringExtra(ProductActivity.DEEP_LINK_URL_EXTRA));
        }
        Activity page = start(ProductActivity.class, route("talbetra://br/p/" + SHOE));
        waitFor(() -> "Tênis de Corrida Velox Runner Pro".equals(((TextView) page.findViewById(R.id.product_name)).getText().toString()) ? true : null);
    }

    @Test
    public void linksToSearchAndCartOpenThemAndAnInvalidLinkStaysHome() throws Exception {
        Intent search = route("talbetra://br/l/busca?Ntt=velox");
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("busca?Ntt=velox", search.getStringExtra(SearchActivity.URL_EXTRA));
        assertEquals(CartActivity.class.getName(), route("talbetra://br/c").getComponent().getClassName());
        assertNull(route("talbetra://"));
        assertNull(route("https://www.shop.example/nada-aqui"));
    }

    /** Opens the link as the system would, then the home it hands over to; gives what the home opens. */
    private Intent route(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        DeepLinkActivity deepLink = start(DeepLinkActivity.class, view);
        assertTrue(deepLink.isFinishing());
        Intent home = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity opened = start(HomeActivity.class, home);
        return shadowOf(opened).getNextStartedActivity();
    }

    private <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }
}
