package br.com.telvania.order;

import static br.com.telvania.TestSupport.ANA;
import static br.com.telvania.TestSupport.BRUNO;
import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.signInWithBackpack;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitFor;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.checkout.ConfirmCheckoutValue;
import br.com.telvania.api.model.order.OrderItem;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.orderDetail.OrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void placedOrderShowsInTheListAndItsDetailWithTrackingAndBilletLink() throws Exception {
        signInWithBackpack(BRUNO);
        ActivityController<OrdersActivity> screen = app.setup(OrdersActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class));
        final OrdersActivity orders = screen.get();
        final View empty = orders.findViewById(R.id.order_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(orders.getString(R.string.order_no_orders_title), text(empty, R.id.empty_view_title));

        // A boleto order, then back on the screen: it reloads.
        ConfirmCheckoutValue placed = placeBoletoOrder();
        screen.pause().resume();
        final ViewGroup list = (ViewGroup) orders.findViewById(R.id.list_orders_layout);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        OrderItem order = api(a -> a.getOrder(-1, "all").getValue()).getOrders().get(0);
        View row = list.getChildAt(0);
        assertEquals(orders.getString(R.string.order_id_label, placed.getId()), text(row, R.id.order_number_title));
        assertEquals(placed.getTotal(), text(row, R.id.order_value));
        assertEquals(order.getProducts().get(0).getName(), text(row, R.id.order_product_name));
        assertEquals(order.getOrderStatus().getStatus(), text(row, R.id.order_status));

        row.findViewById(R.id.order_layout).performClick();
        final OrderDetailActivity detail = app.start(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
        assertEquals(orders.getString(R.string.order_detail_activity_title_prefix, placed.getId()), detail.getActionBarTitle());
        assertEquals(placed.getTotal(), text(detail, R.id.checkout_total));
        View product = ((ViewGroup) detail.findViewById(R.id.summary_products_seller)).getChildAt(0);
        assertEquals(order.getProducts().get(0).getName(), text(product, R.id.tvProductTitle));
        ViewGroup steps = (ViewGroup) product.findViewById(R.id.order_tracking_container);
        assertEquals(4, steps.getChildCount());
        assertEquals(order.getProducts().get(0).getStatus().getCreation().getStatus(), text(steps.getChildAt(0), R.id.status_title));

        // A new boleto order (status 10) offers its billet, opened outside the app once confirmed.
        TextView billet = (TextView) detail.findViewById(R.id.order_detail_status_button);
        assertEquals(detail.getString(R.string.order_detail_see_billet), billet.getText().toString());
        billet.performClick();
        dialog(detail, GenericDialog.class).findViewById(R.id.generic_dialog_positive).performClick();
        Intent open = waitFor(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(detail.getString(R.string.default_https) + "/checkout/boletoPopup.jsp?orderId=" + placed.getId(), open.getDataString());
    }

    @Test
    public void listAsksForAllOrdersNewestFirstAndAFailedLoadOffersToAskAgain() throws Exception {
        signInWithBackpack(ANA);
        ConfirmCheckoutValue placed = placeBoletoOrder();
        final OrdersActivity orders = app.start(OrdersActivity.class);
        final ViewGroup list = (ViewGroup) orders.findViewById(R.id.list_orders_layout);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(orders.getString(R.string.order_id_label, placed.getId()), text(list.getChildAt(0), R.id.order_number_title));

        // A failed call shows the error view, whose action asks again.
        View empty = orders.findViewById(R.id.order_empty);
        orders.presenter.onOrdersLoaded(null, null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(orders.getString(R.string.ops), text(empty, R.id.empty_view_title));
        final View before = list.getChildAt(0);
        empty.findViewById(R.id.empty_view_action).performClick();
        waitUntil(() -> list.getChildAt(0) != before);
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
}
