package br.com.telvania.addtocart;

import static br.com.telvania.TestSupport.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import br.com.telvania.api.Api;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.ui.view.AttributeSelectorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributesManagerTest {

    // The SKU the page shows: colour black chosen by the server, three sizes of which 40 is out of stock.
    private static final String PRODUCT = "{\"id\":\"P1\",\"name\":\"Tênis Corrida\",\"seller\":{\"id\":\"7\"},"
            + "\"hidden_fields\":[{\"name\":\"skuCode\",\"value\":\"C1\"},{\"name\":\"skuId\",\"value\":\"S1\"}],"
            + "\"attributes\":["
            + "{\"label\":\"Cor\",\"type\":1,\"items\":["
            + "{\"label\":\"Preto\",\"value\":\"preto\",\"available\":true,\"selected\":true,\"color\":[{\"0\":\"#000000\"}]},"
            + "{\"label\":\"Branco\",\"value\":\"branco\",\"available\":true,\"color\":[{\"0\":\"#FFFFFF\"}]}]},"
            + "{\"label\":\"Tamanho\",\"type\":2,\"items\":["
            + "{\"label\":\"39\",\"value\":\"39\",\"available\":true},"
            + "{\"label\":\"40\",\"value\":\"40\",\"available\":false},"
            + "{\"label\":\"41\",\"value\":\"41\",\"available\":true}]}]}";

    @Test
    public void choosingColourAndSizePicksTheSkuThatGoesToTheCart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Product product = Api.GSON.fromJson(PRODUCT, Product.class);
        LinearLayout colors = new LinearLayout(activity);
        LinearLayout sizes = new LinearLayout(activity);
        final List<String> reported = new ArrayList<>();
        AttributeSelectorView.AttributeSelectedListener listener = new AttributeSelectorView.AttributeSelectedListener() {
            @Override
            public void onAttributePreSelected(Attribute attribute, AttributeItem item) {
            }

            @Override
            public void onAttributeSelected(Attribute attribute, AttributeItem item) {
                reported.add(item.getLabel());
            }
        };
        AttributesManager manager = new AttributesManager();
        manager.fill(colors, Attribute.TYPE_COLOR, product, listener);
        manager.fill(sizes, Attribute.TYPE_SIZE, product, listener);

        // The server's colour counts as chosen; the size is still missing.
        assertEquals("preto", manager.getSelectedAttribute(Attribute.TYPE_COLOR).getValue());
        assertNull(manager.getSelectedAttribute(Attribute.TYPE_SIZE));
        assertFalse(manager.hasAttributesSelected());
        assertEquals(3, manager.getAllAttributes(Attribute.TYPE_SIZE).size());
        assertFalse(manager.isUnavailable());

        option(sizes, "41").performClick();
        option(colors, "Branco").performClick();
        // Tapping the chosen option again changes nothing and is not reported twice.
        option(sizes, "41").performClick();
        assertEquals("[41, Branco]", reported.toString());
        assertTrue(manager.hasAttributesSelected());

        HashMap<String, String> params = new AddToCartPresenter(null, new AddToCartRepository())
                .getAddToCartParams(product, manager.getSelectedAttributes());
        assertEquals("branco", params.get(AddToCartPresenter.COLOR));
        assertEquals("41", params.get(AddToCartPresenter.SIZE));
        assertEquals("P1", params.get(AddToCartPresenter.PRODUCTID));
        assertEquals("S1", params.get(AddToCartPresenter.SKUID));
        assertEquals("7", params.get(AddToCartPresenter.SELLERID));

        // An out-of-stock size can be chosen (it leads to notify me); after an add the size is
        // cleared, so the next add asks for one again.
        option(sizes, "40").performClick();
        assertFalse(manager.getSelectedAttribute(Attribute.TYPE_SIZE).isAvailable());
        manager.clearSelected(Attribute.TYPE_SIZE);
        assertFalse(manager.hasAttributesSelected());
    }
}
