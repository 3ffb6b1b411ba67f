package br.com.telvania.editaddress;

import static br.com.telvania.CheckoutTestSupport.BRUNO;
import static br.com.telvania.CheckoutTestSupport.api;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telvania.CheckoutTestSupport;
import br.com.telvania.R;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.ui.view.AddressFieldsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest {

    private final CheckoutTestSupport app = new CheckoutTestSupport();
    private EditAddressActivity activity;
    private AddressFieldsView fields;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        CheckoutTestSupport.signInWithBackpack(BRUNO);
        // A new address, from checkout.
        activity = app.start(EditAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class)
                .putExtra(EditAddressActivity.SCREEN_CHECKOUT_EXTRA, true));
        fields = (AddressFieldsView) activity.findViewById(R.id.address_fields);
    }

    @After
    public void tearDown() {
        app.finish();
        BackendStandIn.stop();
    }

    @Test
    public void cepLookupFillsTheAddressAndAnUnknownCepIsRefused() throws Exception {
        type(fields.zip, "30130010");
        waitFor(() -> fields.city.length() > 0 ? true : null);
        assertEquals("30130-010", fields.zip.getText().toString());
        assertEquals("Avenida", fields.addressTypes[fields.type.getSelectedItemPosition()]);
        assertEquals("Afonso Pena", fields.street.getText().toString());
        assertEquals("Centro", fields.district.getText().toString());
        assertEquals("Belo Horizonte", fields.city.getText().toString());
        assertEquals("MG", fields.states[fields.state.getSelectedItemPosition()]);

        fields.zip.setText("");
        type(fields.zip, "99999999");
        Dialog refused = CheckoutTestSupport.dialog(activity, MaterialDialog.class);
        assertEquals(activity.getString(R.string.address_error_unknown_cep),
                ((TextView) refused.findViewById(R.id.material_dialog_content)).getText().toString());
    }

    @Test
    public void saveChecksTheFieldsThenStoresTheAddress() throws Exception {
        // The names come from the signed-in customer; everything else is missing.
        assertEquals("Bruno", ((EditText) activity.findViewById(R.id.address_edit_name)).getText().toString());
        activity.findViewById(R.id.address_edit_save).performClick();
        assertEquals(activity.getString(R.string.address_invalid_address_title), error(activity.findViewById(R.id.address_edit_address_name)));
        assertEquals(activity.getString(R.string.address_zip_invalid), error(fields.zip));
        assertEquals(activity.getString(R.string.address_street_invalid), error(fields.street));
        assertEquals(activity.getString(R.string.address_number_invalid), error(fields.number));
        assertEquals(activity.getString(R.string.address_district_invalid), error(fields.district));
        assertEquals(activity.getString(R.string.address_city_invalid), error(fields.city));
        assertNull(fields.complement.getError());

        ((EditText) activity.findViewById(R.id.address_edit_address_name)).setText("Academia");
        type(fields.zip, "0453813");
        fields.street.setText("Rua Um");
        fields.number.setText("55");
        fields.district.setText("Centro");
        fields.city.setText("Rio de Janeiro");
        activity.findViewById(R.id.address_edit_save).performClick();
        assertEquals(activity.getString(R.string.address_zip_invalid), error(fields.zip));

        // The eighth digit looks the CEP up, which fills the street again.
        type(fields.zip, "3");
        waitFor(() -> fields.street.getText().toString().equals("Brigadeiro Faria Lima") ? true : null);
        activity.findViewById(R.id.address_edit_save).performClick();
        waitFor(() -> activity.isFinishing() ? true : null);
        assertEquals(EditAddressActivity.EDIT_SUCCESS, shadowOf(activity).getResultCode());

        ShippingAddress saved = null;
        for (ShippingAddress address : api(a -> a.listAddresses().getValue()).getShippingAddresses()) {
            if ("Academia".equals(address.getName())) saved = address;
        }
        assertEquals("04538-133", saved.getAddress().getZip());
        assertEquals("55", saved.getAddress().getNumber());
    }

    /** Types one character at a time, as the keyboard does. */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static String error(android.view.View field) {
        CharSequence error = ((EditText) field).getError();
        return error == null ? null : error.toString();
    }
}
