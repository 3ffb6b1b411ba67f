package br.com.telvania.cart;

import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.idle;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CalcShippingResponse;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.product.Stamp;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.utils.StampUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void raisingOneQuantityAndRemovingTheOtherProductKeepsTheTotalsOfTheBackend() throws Exception {
        addToCart("1004", "1004-1-2");
        addToCart("1007", "1007-1-1");
        CartActivity activity = app.start(CartActivity.class);
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.cart_container_products);
        final TextView total = (TextView) activity.findViewById(R.id.tvSubtotal);
        waitUntil(() -> rows.getChildCount() == 2 && total.length() > 0);
        assertEquals(backendCart().getTotal().getActual_price(), total.getText().toString());
        View socks = rows.getChildAt(1);
        assertEquals("LEVE 3 PAGUE 2", text(socks, R.id.product_stamp1));
        assertEquals(View.GONE, socks.findViewById(R.id.product_stamp2).getVisibility());

        // Three pairs of socks: the third is free, so a discount shows beside the new total.
        final String before = total.getText().toString();
        ((Spinner) socks.findViewById(R.id.spinner_product_quantity)).setSelection(2);
        waitUntil(() -> !total.getText().toString().equals(before));
        CartValue cart = backendCart();
        assertEquals(3, cart.getProducts().get(1).getAmount());
        assertEquals(cart.getTotal().getActual_price(), total.getText().toString());
        assertEquals(cart.getDiscount(), text(activity, R.id.tvDiscount));

        // Remove the T-shirt, confirming in the dialog.
        final String beforeRemoval = total.getText().toString();
        rows.getChildAt(0).findViewById(R.id.ctvCartRemove).performClick();
        dialog(activity, MaterialDialog.class).findViewById(R.id.material_dialog_positive).performClick();
        waitUntil(() -> rows.getChildCount() == 1 && !total.getText().toString().equals(beforeRemoval));
        cart = backendCart();
        assertEquals(1, cart.getProducts().size());
        assertEquals("1007-1-1", cart.getProducts().get(0).getSkuId());
        assertEquals(cart.getTotal().getActual_price(), total.getText().toString());
        assertEquals(2, ((Spinner) rows.getChildAt(0).findViewById(R.id.spinner_product_quantity)).getSelectedItemPosition());
    }

    @Test
    public void quantityChoiceShowsTheAmountOnlyWithinTheSpinnersRange() throws Exception {
        addToCart("1004", "1004-1-2");
        CartActivity activity = app.start(CartActivity.class);
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.cart_container_products);
        waitUntil(() -> rows.getChildCount() == 1);
        Spinner shown = (Spinner) rows.getChildAt(0).findViewById(R.id.spinner_product_quantity);
        assertEquals(10, shown.getCount());
        assertEquals(0, shown.getSelectedItemPosition());

        // Rows not on screen, so choosing never reaches the backend: amount n sits at position
        // n - 1 while 1 <= n <= 10, else at the first choice.
        ProductCart product = backendCart().getProducts().get(0);
        int[][] amountToPosition = {{1, 0}, {10, 9}, {11, 0}, {0, 0}};
        for (int[] pair : amountToPosition) {
            product.setAmount(pair[0]);
            CartProductItemView row = new CartProductItemView(activity);
            row.bind(product, 0, activity);
            Spinner spinner = (Spinner) row.findViewById(R.id.spinner_product_quantity);
            assertEquals("amount " + pair[0], pair[1], spinner.getSelectedItemPosition());
        }
    }

    @Test
    public void freightByCepListsTheSellersOptionsInTheTotalAndRefusesUnknownAndShortCeps() throws Exception {
        addToCart("1004", "1004-1-2");
        addToCart("1008", "1008-1-1");
        CartActivity activity = app.start(CartActivity.class);
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.cart_container_products);
        final TextView total = (TextView) activity.findViewById(R.id.tvSubtotal);
        final LinearLayout options = (LinearLayout) activity.findViewById(R.id.cart_container_shipping_result);
        waitUntil(() -> rows.getChildCount() == 2 && total.length() > 0);
        final String productsOnly = total.getText().toString();
        EditText zip = (EditText) activity.findViewById(R.id.custom_edit_text);
        final TextView message = (TextView) activity.findViewById(R.id.custom_edit_text_error);

        // Until the CEP is whole nothing is asked.
        zip.setText("0131010");
        idle(200);
        assertEquals(0, options.getChildCount());
        assertEquals(productsOnly, total.getText().toString());

        zip.setText("01310100");
        waitUntil(() -> options.getChildCount() == 2 && !total.getText().toString().equals(productsOnly));
        CartValue cart = backendCart();
        assertEquals(2, cart.getShippings().size());
        assertEquals(cart.getTotal().getActual_price(), total.getText().toString());
        assertEquals(cart.getShippings().get(1).getPrice(), text(options.getChildAt(1), R.id.freight_price));

        CalcShippingResponse unknown = api(a -> a.calcMkpShipping("99999", "999"));
        assertFalse(unknown.isSuccess());
        zip.setText("99999999");
        waitUntil(() -> message.getVisibility() == View.VISIBLE
                && unknown.getMessage().equals(message.getText().toString()));
    }

    @Test
    public void stampsShowWithTheirColoursExceptPersonalizeAndEmptyOnes() {
        Context context = RuntimeEnvironment.getApplication();
        Object[][] cases = {
                {context.getString(R.string.product_launch_stamp).toLowerCase(), true, R.color.white, R.color.color_launch_stamp_bg},
                {context.getString(R.string.product_collection_stamp), true, R.color.white, R.color.color_collection_stamp_bg},
                {context.getString(R.string.product_telvania_stamp), true, R.color.white, R.color.color_telvania_stamp_bg},
                {context.getString(R.string.product_unavailable_stamp), true, R.color.white, R.color.color_unavailable_stamp_bg},
                {"Black Friday -40%", true, R.color.color_text_black_stamp_bg, R.color.color_black_stamp_bg},
                {"Leve 3 Pague 2", true, R.color.white, R.color.color_default_stamp_bg},
                {context.getString(R.string.product_personalize_stamp).toLowerCase(), false, null, null},
                {"", false, null, null},
        };
        for (final Object[] c : cases) {
            Stamp stamp = Api.GSON.fromJson("{\"label\":" + Api.GSON.toJson(c[0]) + "}", Stamp.class);
            final boolean[] called = {false};
            StampUtils.fillStamp(stamp, context, (s, text, background, valid) -> {
                called[0] = true;
                assertEquals(c[0] + "", c[1], valid);
                if (valid) {
                    assertEquals(c[0] + "", c[2], text);
                    assertEquals(c[0] + "", c[3], background);
                }
            });
            assertTrue(called[0]);
        }
    }

    /** Adds a SKU to the session cart as the product page does. */
    private static void addToCart(String productId, String skuId) throws Exception {
        final HashMap<String, String> params = new HashMap<>();
        params.put("add", "cart");
        params.put("productId", productId);
        params.put("skuId", skuId);
        assertTrue(api(a -> a.addToCart(params)).isSuccess());
    }

    private static CartValue backendCart() throws Exception {
        CartResponse response = api(Api::requestCart);
        assertTrue(response.isSuccess());
        return response.getValue();
    }
}
