package br.com.telvania.editaddress;

import static br.com.telvania.TestSupport.BRUNO;
import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.content;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.error;
import static br.com.telvania.TestSupport.signIn;
import static br.com.telvania.TestSupport.type;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.ui.view.AddressFieldsView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    private EditAddressActivity activity;
    private AddressFieldsView fields;

    @Before
    public void setUp() throws Exception {
        signIn(BRUNO);
        // A new address, from checkout.
        activity = app.start(EditAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class)
                .putExtra(EditAddressActivity.SCREEN_CHECKOUT_EXTRA, true));
        fields = (AddressFieldsView) activity.findViewById(R.id.address_fields);
    }

    @Test
    public void cepLookupFillsTheAddressAndAnUnknownCepIsRefused() throws Exception {
        type(fields.zip, "30130010");
        waitUntil(() -> fields.city.length() > 0);
        assertEquals("30130-010", fields.zip.getText().toString());
        assertEquals("Avenida", fields.addressTypes[fields.type.getSelectedItemPosition()]);
        assertEquals("Afonso Pena", fields.street.getText().toString());
        assertEquals("Centro", fields.district.getText().toString());
        assertEquals("Belo Horizonte", fields.city.getText().toString());
        assertEquals("MG", fields.states[fields.state.getSelectedItemPosition()]);

        fields.zip.setText("");
        type(fields.zip, "99999999");
        assertEquals(activity.getString(R.string.address_error_unknown_cep), content(dialog(activity, MaterialDialog.class)));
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
        waitUntil(() -> fields.street.getText().toString().equals("Brigadeiro Faria Lima"));
        activity.findViewById(R.id.address_edit_save).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(EditAddressActivity.EDIT_SUCCESS, shadowOf(activity).getResultCode());

        ShippingAddress saved = null;
        for (ShippingAddress address : api(a -> a.listAddresses().getValue()).getShippingAddresses()) {
            if ("Academia".equals(address.getName())) saved = address;
        }
        assertEquals("04538-133", saved.getAddress().getZip());
        assertEquals("55", saved.getAddress().getNumber());
    }
}
