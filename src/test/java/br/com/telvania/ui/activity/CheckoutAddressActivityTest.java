package br.com.telvania.ui.activity;

import static br.com.telvania.TestSupport.ANA;
import static br.com.telvania.TestSupport.BRUNO;
import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.signInWithBackpack;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitFor;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.addressList.AddressListActivity;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.checkout.ConfirmCheckoutValue;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.order.OrderItem;
import br.com.telvania.api.model.user.User;
import br.com.telvania.checkoutpayment.CheckoutPaymentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckoutAddressActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void addressShippingNewCardAndConfirmPlaceTheOrder() throws Exception {
        User user = signInWithBackpack(BRUNO);
        CartValue cart = api(a -> a.requestCart().getValue());

        // Delivery: the customer's address and the seller's freight options, the first one chosen.
        final CheckoutAddressActivity delivery = app.start(CheckoutAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckoutAddressActivity.class)
                        .putExtra(CheckoutAddressActivity.CART_EXTRA, cart)
                        .putExtra(CheckoutAddressActivity.USER_EXTRA, user));
        final ViewGroup sellers = (ViewGroup) delivery.findViewById(R.id.seller_freight_layout);
        waitUntil(() -> sellers.getChildCount() > 0 && !text(delivery, R.id.title_address).isEmpty());
        assertTrue(text(delivery, R.id.title_address).contains("Assembleia"));
        assertEquals(3, ((ViewGroup) sellers.getChildAt(0).findViewById(R.id.freight_layout)).getChildCount());
        delivery.findViewById(R.id.proceed_checkout).performClick();
        Intent toPayment = waitFor(() -> shadowOf(delivery).getNextStartedActivity());

        // Payment: a new card, in 2 installments.
        CheckoutPaymentActivity payment = app.start(CheckoutPaymentActivity.class, toPayment);
        PaymentValue value = (PaymentValue) toPayment.getSerializableExtra(CheckoutPaymentActivity.PAYMENT_EXTRA);
        assertEquals(value.getSummary().getTotal(), text(payment, R.id.checkout_payment_total));
        CreditCardActivity form = app.addCard(payment, "4111111111111111");
        assertEquals("4111 1111 1111 1111", text(form, R.id.payment_card_number));

        Spinner installments = (Spinner) payment.findViewById(R.id.checkout_payment_card_installments);
        assertEquals(value.getCreditcardInstallment(false).size(), installments.getCount());
        installments.setSelection(1);
        payment.findViewById(R.id.proceed_checkout).performClick();

        // Review and confirm: the order is placed and the thank-you screen shows its number.
        final CheckoutSummaryActivity summary = app.start(CheckoutSummaryActivity.class, shadowOf(payment).getNextStartedActivity());
        String total = text(summary, R.id.checkout_total);
        summary.findViewById(R.id.confirm_button).performClick();
        Intent toThanks = waitFor(() -> shadowOf(summary).getNextStartedActivity());
        ConfirmCheckoutValue order = (ConfirmCheckoutValue) toThanks.getSerializableExtra(ConfirmationActivity.DETAILS_EXTRA);
        ConfirmationActivity thanks = app.start(ConfirmationActivity.class, toThanks);
        assertTrue(text(thanks, R.id.confirmation_card_obs).contains(order.getId()));

        OrderItem placed = api(a -> a.getOrder(1, "all").getValue()).getOrders().get(0);
        assertEquals(order.getId(), placed.getId());
        assertEquals(total, placed.getTotal());
    }

    @Test
    public void anotherSavedAddressIsChosenFromTheList() throws Exception {
        signInWithBackpack(ANA);
        List<ShippingAddress> saved = api(a -> a.listAddresses().getValue()).getShippingAddresses();
        AddressListActivity list = app.start(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)
                        .putExtra(AddressListActivity.EXTRA_ADDRESS_SELECTED_ID, saved.get(0).getId())
                        .putExtra(AddressListActivity.SCREEN_CHECKOUT_EXTRA, true));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_addresses);
        waitUntil(() -> rows.getChildCount() > saved.size());

        // The tapped row alone is checked once the list is rebound, and it is the one saved.
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CompoundButton) rows.getChildAt(1).findViewById(R.id.address_check)).isChecked());
        assertFalse(((CompoundButton) rows.getChildAt(0).findViewById(R.id.address_check)).isChecked());
        list.findViewById(R.id.address_save).performClick();
        waitUntil(list::isFinishing);
        assertEquals(AddressListActivity.ADDRESS_CHANGED, shadowOf(list).getResultCode());
        PaymentValue payment = (PaymentValue) shadowOf(list).getResultIntent().getSerializableExtra(AddressListActivity.ADDRESS_RESULT);
        assertEquals(saved.get(1).getId(), payment.getSummary().getDelivery_address().getId());
    }
}
