package br.com.telvania.cart;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.cart.CalcShippingResponse;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.product.Stamp;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.utils.StampUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    private ActivityController<CartActivity> controller;
    private CartActivity activity;

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStandIn.stop();
    }

    @Test
    public void raisingOneQuantityAndRemovingTheOtherProductKeepsTheTotalsOfTheBackend() throws Exception {
        addToCart("1004", "1004-1-2");
        addToCart("1007", "1007-1-1");
        start();
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.cart_container_products);
        final TextView total = (TextView) activity.findViewById(R.id.tvSubtotal);
        waitUntil(() -> rows.getChildCount() == 2 && total.length() > 0);
        assertEquals(backendCart().getTotal().getActual_price(), total.getText().toString());
        View socks = rows.getChildAt(1);
        assertEquals("LEVE 3 PAGUE 2", ((TextView) socks.findViewById(R.id.product_stamp1)).getText().toString());
        assertEquals(View.GONE, socks.findViewById(R.id.product_stamp2).getVisibility());

        // Three pairs of socks: the third is free, so a discount shows beside the new total.
        final String before = total.getText().toString();
        ((Spinner) socks.findViewById(R.id.spinner_product_quantity)).setSelection(2);
        waitUntil(() -> !total.getText().toString().equals(before));
        CartValue cart = backendCart();
        assertEquals(3, cart.getProducts().get(1).getAmount());
        assertEquals(cart.getTotal().getActual_price(), total.getText().toString());
        assertEquals(cart.getDiscount(), ((TextView) activity.findViewById(R.id.tvDiscount)).getText().toString());

        // Remove the T-shirt, confirming in the dialog.
        final String beforeRemoval = total.getText().toString();
        rows.getChildAt(0).findViewById(R.id.ctvCartRemove).performClick();
        final AtomicReference<MaterialDialog> dialog = new AtomicReference<>();
        waitUntil(() -> {
            dialog.set((MaterialDialog) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog"));
            return dialog.get() != null && dialog.get().getDialog() != null;
        });
        dialog.get().getDialog().findViewById(R.id.material_dialog_positive).performClick();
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
        start();
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.cart_container_products);
        waitUntil(() -> rows.getChildCount() == 1);
        Spinner shown = (Spinner) rows.getChildAt(0).findViewById(R.id.spinner_product_quantity);
        assertEquals(10, shown.getCount());
        assertEquals(0, shown.getSelectedItemPosition());

        // Rows not on screen, so choosing never reaches the backend: amount n sits at position
        // n - 1 while 1 <= n <= 10, else at the first choice.
        ProductCart product = backendCart().getProducts().get(0);
        int[][] amountToPosition = {{1, 0}, {4, 3}, {10, 9}, {11, 0}, {0, 0}};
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
        start();
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.cart_container_products);
        final TextView total = (TextView) activity.findViewById(R.id.tvSubtotal);
        final LinearLayout options = (LinearLayout) activity.findViewById(R.id.cart_container_shipping_result);
        waitUntil(() -> rows.getChildCount() == 2 && total.length() > 0);
        final String productsOnly = total.getText().toString();
        EditText zip = (EditText) activity.findViewById(R.id.custom_edit_text);
        final TextView message = (TextView) activity.findViewById(R.id.custom_edit_text_error);

        // Until the CEP is whole nothing is asked.
        zip.setText("0131010");
        idle();
        assertEquals(0, options.getChildCount());
        assertEquals(productsOnly, total.getText().toString());

        zip.setText("01310100");
        waitUntil(() -> options.getChildCount() == 2 && !total.getText().toString().equals(productsOnly));
        CartValue cart = backendCart();
        assertEquals(2, cart.getShippings().size());
        assertEquals(cart.getTotal().getActual_price(), total.getText().toString());
        assertEquals(cart.getShippings().get(1).getPrice(),
                ((TextView) options.getChildAt(1).findViewById(R.id.freight_price)).getText().toString());

        CalcShippingResponse unknown = backendShipping("99999", "999");
        assertFalse(unknown.isSuccess());
        zip.setText("99999999");
        waitUntil(() -> message.getVisibility() == View.VISIBLE
                && unknown.getMessage().equals(message.getText().toString()));

        // The cart's other CEP field checks the length itself.
        ShippingCartItemView field = new ShippingCartItemView(activity);
        EditText other = (EditText) field.findViewById(R.id.cart_zip);
        other.setText("0131010");
        assertFalse(field.validateFields());
        assertEquals(activity.getString(R.string.address_zip_invalid), other.getError().toString());
        other.setText("01310100");
        assertTrue(field.validateFields());
    }

    @Test
    public void stampsShowWithTheirColoursExceptPersonalizeAndEmptyOnes() {
        final android.content.Context context = RuntimeEnvironment.getApplication();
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

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class);
        controller = Robolectric.buildActivity(CartActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Adds a SKU to the session cart as the product page does, through the app's own Api. */
    private static void addToCart(String productId, String skuId) throws Exception {
        final HashMap<String, String> params = new HashMap<>();
        params.put("add", "cart");
        params.put("productId", productId);
        params.put("skuId", skuId);
        assertTrue(call(api -> api.addToCart(params)).isSuccess());
    }

    private static CartValue backendCart() throws Exception {
        CartResponse response = call(Api::requestCart);
        assertTrue(response.isSuccess());
        return response.getValue();
    }

    private static CalcShippingResponse backendShipping(String first, String second) throws Exception {
        return call(api -> api.calcMkpShipping(first, second));
    }

    private interface ApiCall<T> {
        T run(Api api);
    }

    /** Runs one call on ApiClient's thread, like the app's repositories, and waits for its answer. */
    private static <T> T call(final ApiCall<T> work) throws Exception {
        final AtomicReference<T> answer = new AtomicReference<>();
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                answer.set(work.run(api));
            }
        });
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper (clock included) until the condition holds; calls answer on ApiClient's thread. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
