package br.com.telvania.order;

import static br.com.telvania.CheckoutTestSupport.ANA;
import static br.com.telvania.CheckoutTestSupport.BRUNO;
import static br.com.telvania.CheckoutTestSupport.api;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvania.CheckoutTestSupport;
import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.checkout.ConfirmCheckoutValue;
import br.com.telvania.api.model.order.OrderItem;
import br.com.telvania.api.model.order.OrderResponse;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.orderDetail.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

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
    public void placedOrderShowsInTheListAndItsDetailWithTrackingAndBilletLink() throws Exception {
        CheckoutTestSupport.signInWithBackpack(BRUNO);
        ActivityController<OrdersActivity> screen = start(OrdersActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class));
        final OrdersActivity orders = screen.get();
        final View empty = orders.findViewById(R.id.order_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(orders.getString(R.string.order_no_orders_title), text(empty, R.id.empty_view_title));

        // A boleto order, then back on the screen: it reloads.
        ConfirmCheckoutValue placed = placeBoletoOrder();
        screen.pause().resume();
        final ViewGroup list = (ViewGroup) orders.findViewById(R.id.list_orders_layout);
        waitFor(() -> list.getChildCount() == 1 ? true : null);
        assertEquals(View.GONE, empty.getVisibility());
        OrderItem order = api(a -> a.getOrder(-1, "all").getValue()).getOrders().get(0);
        View row = list.getChildAt(0);
        assertEquals(orders.getString(R.string.order_id_label, placed.getId()), text(row, R.id.order_number_title));
        assertEquals(placed.getTotal(), text(row, R.id.order_value));
        assertEquals(order.getProducts().get(0).getName(), text(row, R.id.order_product_name));
        assertEquals(order.getOrderStatus().getStatus(), text(row, R.id.order_status));

        row.findViewById(R.id.order_layout).performClick();
        final OrderDetailActivity detail = start(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).get();
        assertEquals(orders.getString(R.string.order_detail_activity_title_prefix, placed.getId()), detail.getActionBarTitle());
        assertEquals(placed.getTotal(), CheckoutTestSupport.text(detail, R.id.checkout_total));
        View product = ((ViewGroup) detail.findViewById(R.id.summary_products_seller)).getChildAt(0);
        assertEquals(order.getProducts().get(0).getName(), text(product, R.id.tvProductTitle));
        ViewGroup steps = (ViewGroup) product.findViewById(R.id.order_tracking_container);
        assertEquals(4, steps.getChildCount());
        assertEquals(order.getProducts().get(0).getStatus().getCreation().getStatus(), text(steps.getChildAt(0), R.id.status_title));

        // A new boleto order (status 10) offers its billet, opened outside the app once confirmed.
        TextView billet = (TextView) detail.findViewById(R.id.order_detail_status_button);
        assertEquals(detail.getString(R.string.order_detail_see_billet), billet.getText().toString());
        billet.performClick();
        Dialog confirm = CheckoutTestSupport.dialog(detail, GenericDialog.class);
        confirm.findViewById(R.id.generic_dialog_positive).performClick();
        Intent open = waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(detail.getString(R.string.default_https) + "/checkout/boletoPopup.jsp?orderId=" + placed.getId(), open.getDataString());
    }

    @Test
    public void listAsksForAllOrdersNewestFirstAndOtherAnswersShowTheEmptyOrErrorView() throws Exception {
        CheckoutTestSupport.signInWithBackpack(ANA);
        ConfirmCheckoutValue placed = placeBoletoOrder();
        final OrdersActivity orders = start(OrdersActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class)).get();
        final ViewGroup list = (ViewGroup) orders.findViewById(R.id.list_orders_layout);
        waitFor(() -> list.getChildCount() == 2 ? true : null);
        assertEquals(orders.getString(R.string.order_id_label, placed.getId()), text(list.getChildAt(0), R.id.order_number_title));

        // A successful answer without orders shows the empty view; a failed call the error view,
        // whose action asks again.
        View empty = orders.findViewById(R.id.order_empty);
        orders.presenter.onOrdersLoaded(Api.GSON.fromJson("{\"isSuccess\":true,\"value\":{\"orders\":[]}}", OrderResponse.class), null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(orders.getString(R.string.order_no_orders_title), text(empty, R.id.empty_view_title));
        orders.presenter.onOrdersLoaded(null, null);
        assertEquals(orders.getString(R.string.ops), text(empty, R.id.empty_view_title));
        final View before = list.getChildAt(0);
        empty.findViewById(R.id.empty_view_action).performClick();
        waitFor(() -> list.getChildAt(0) != before ? true : null);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, list.getChildCount());
    }

    /** Confirms the session cart as the summary step does for boleto, to the customer's first address. */
    private static ConfirmCheckoutValue placeBoletoOrder() throws Exception {
        api(Api::getPaymentInfo);
        final String addressId = api(a -> a.listAddresses().getValue()).getShippingAddresses().get(0).getId();
        return api(a -> a.confirmCheckout(null, addressId, "boleto", null, null, null,
                null, null, null, null, null, null, false).getValue());
    }

    private <A extends android.app.Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
