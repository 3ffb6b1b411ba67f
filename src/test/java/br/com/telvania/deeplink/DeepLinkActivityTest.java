package br.com.telvania.deeplink;

import static br.com.telvania.TestSupport.SHOE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import br.com.telvania.TestSupport;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void productLinkOpensTheProductPage() throws Exception {
        for (String link : new String[]{"talbetra://br/p/" + SHOE, "https://www.shop.example/" + SHOE}) {
            Intent product = route(link);
            assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
            assertEquals(SHOE, product.getStringExtra(ProductActivity.DEEP_LINK_URL_EXTRA));
        }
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

    /** Opens the link as the system would; gives what the home it hands over to opens. */
    private Intent route(String link) {
        return app.route(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
