package br.com.telvania.checkoutpayment;

import static br.com.telvania.TestSupport.ANA;
import static br.com.telvania.TestSupport.BRUNO;
import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.content;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.signInWithBackpack;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.checkout.CreditcardInstallment;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.ui.activity.CheckoutSummaryActivity;
import br.com.telvania.ui.activity.CreditCardListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void couponChangesTheTotalAndAWrongCodeGetsTheServersMessage() throws Exception {
        final CheckoutPaymentActivity activity = open(BRUNO);
        String before = text(activity, R.id.checkout_payment_total);

        applyCoupon(activity, "NAOEXISTE");
        Dialog refused = dialog(activity, MaterialDialog.class);
        assertEquals("Cupom inválido ou expirado.", content(refused));
        refused.findViewById(R.id.material_dialog_positive).performClick();
        assertEquals(before, text(activity, R.id.checkout_payment_total));
        assertFalse(shown(activity, R.id.coupon_container));

        applyCoupon(activity, "bemvindo10");
        waitUntil(() -> shown(activity, R.id.coupon_container));
        PaymentValue withCoupon = api(a -> a.getPaymentInfo().getValue());
        assertEquals("BEMVINDO10", text(activity, R.id.checkout_payment_coupon_name));
        assertEquals("- " + withCoupon.getSummary().getCupon_discount_value(), text(activity, R.id.total_coupon_value));
        assertEquals(withCoupon.getSummary().getTotal(), text(activity, R.id.checkout_payment_total));
        assertNotEquals(before, withCoupon.getSummary().getTotal());
    }

    @Test
    public void installmentsFollowTheChosenCard() throws Exception {
        // With saved cards the list opens at once and takes the saved NCard.
        CheckoutPaymentActivity activity = open(ANA);
        Intent toCards = shadowOf(activity).getNextStartedActivity();
        CreditCardListActivity list = app.start(CreditCardListActivity.class, toCards);
        shadowOf(activity).receiveResult(toCards, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        PaymentValue payment = (PaymentValue) activity.getIntent().getSerializableExtra(CheckoutPaymentActivity.PAYMENT_EXTRA);
        assertEquals(names(payment.getCreditcardInstallment(true)), entries(activity));
        assertEquals(payment.getSummary().getNcard_total(), text(activity, R.id.checkout_payment_total));
        assertTrue(shown(activity, R.id.checkout_ask_cvv_input));

        activity.findViewById(R.id.change_payment_method).performClick();
        assertEquals(names(payment.getCreditcardInstallment(false)), entries(activity));
        assertEquals(payment.getSummary().getTotal(), text(activity, R.id.checkout_payment_total));
        assertNotEquals(names(payment.getCreditcardInstallment(true)), entries(activity));
    }

    @Test
    public void boletoAndCardTakeTurns() throws Exception {
        CheckoutPaymentActivity activity = open(BRUNO);
        RadioButton boleto = (RadioButton) activity.findViewById(R.id.payment_boleto_option);
        RadioButton card = (RadioButton) activity.findViewById(R.id.payment_card_radio);

        // Nothing chosen yet.
        activity.findViewById(R.id.proceed_checkout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.payment_boleto_container).performClick();
        assertTrue(boleto.isChecked());
        assertTrue(shown(activity, R.id.payment_boleto_obs));
        assertFalse(shown(activity, R.id.payment_card_option));
        assertTrue(shown(activity, R.id.change_payment_method));

        activity.findViewById(R.id.change_payment_method).performClick();
        assertFalse(boleto.isChecked());
        assertTrue(shown(activity, R.id.payment_card_option));
        assertTrue(shown(activity, R.id.payment_boleto_container));

        // A new card from the card form replaces boleto.
        app.addCard(activity, "5555666677778884");
        assertTrue(card.isChecked());
        assertFalse(shown(activity, R.id.payment_boleto_container));
        assertEquals("XXXX XXXX XXXX 8884", text(activity, R.id.checkout_payment_card_number));

        activity.findViewById(R.id.proceed_checkout).performClick();
        Intent toSummary = shadowOf(activity).getNextStartedActivity();
        assertEquals("5555666677778884", ((CreditCard) toSummary.getSerializableExtra(CheckoutSummaryActivity.CREDIT_CARD_EXTRA)).getNumber());
    }

    @Test
    public void aPaymentWithNoInstallmentListStillShowsTheSummary() throws Exception {
        CheckoutPaymentActivity activity = open(BRUNO);
        ((PaymentValue) activity.getIntent().getSerializableExtra(CheckoutPaymentActivity.PAYMENT_EXTRA)).setCreditcardInstallment(null);
        app.addCard(activity, "5555666677778884");
        activity.findViewById(R.id.proceed_checkout).performClick();

        CheckoutSummaryActivity summary = app.start(CheckoutSummaryActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("XXXX XXXX XXXX 8884", text(summary, R.id.checkout_summary_payment_card_number));
        assertEquals(View.GONE, summary.findViewById(R.id.checkout_installment_subtotal).getVisibility());

        // Confirmed, no installment is sent: the server's refusal is shown.
        summary.findViewById(R.id.confirm_button).performClick();
        assertEquals("Número de parcelas inválido.", ((TextView) dialog(summary, GenericDialog.class).findViewById(R.id.generic_dialog_description)).getText().toString());
    }

    /** The payment step as the delivery step opens it, boleto allowed, for a customer with the backpack in the cart. */
    private CheckoutPaymentActivity open(String[] login) throws Exception {
        User user = signInWithBackpack(login);
        CartValue cart = api(a -> a.requestCart().getValue());
        PaymentValue payment = api(a -> a.getPaymentInfo().getValue());
        return app.start(CheckoutPaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CheckoutPaymentActivity.class)
                .putExtra(CheckoutPaymentActivity.CART_VALUE_EXTRA, cart)
                .putExtra(CheckoutPaymentActivity.USER_EXTRA, user)
                .putExtra(CheckoutPaymentActivity.ALLOW_BOLETO_EXTRA, true)
                .putExtra(CheckoutPaymentActivity.PAYMENT_EXTRA, payment));
    }

    private static void applyCoupon(CheckoutPaymentActivity activity, String code) throws Exception {
        activity.findViewById(R.id.payment_add_coupon).performClick();
        Dialog dialog = dialog(activity, MaterialDialog.class);
        ((EditText) dialog.findViewById(R.id.coupon_code_input)).setText(code);
        dialog.findViewById(R.id.material_dialog_positive).performClick();
    }

    private static List<String> names(List<CreditcardInstallment> installments) {
        List<String> names = new ArrayList<>();
        for (CreditcardInstallment installment : installments) names.add(installment.getName());
        return names;
    }

    private static List<String> entries(CheckoutPaymentActivity activity) {
        Spinner spinner = (Spinner) activity.findViewById(R.id.checkout_payment_card_installments);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) entries.add(spinner.getItemAtPosition(i).toString());
        return entries;
    }

    private static boolean shown(CheckoutPaymentActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
