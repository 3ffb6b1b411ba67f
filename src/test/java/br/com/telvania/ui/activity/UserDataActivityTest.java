package br.com.telvania.ui.activity;

import static br.com.telvania.CheckoutTestSupport.ANA;
import static br.com.telvania.CheckoutTestSupport.api;
import static br.com.telvania.CheckoutTestSupport.dialog;
import static br.com.telvania.CheckoutTestSupport.text;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import br.com.telvania.CheckoutTestSupport;
import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.user.User;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {

    private final CheckoutTestSupport app = new CheckoutTestSupport();
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        User ana = api(a -> a.signIn(ANA[0], ANA[1]).getValue());
        SharedPreferencesManager.setCustomerVO(context, Api.GSON.toJson(ana));
    }

    @After
    public void tearDown() {
        app.finish();
        BackendStandIn.stop();
    }

    @Test
    public void showsTheServersDataMasksTheBirthDateAndPhonesAndSaves() throws Exception {
        UserDataActivity data = app.start(UserDataActivity.class, new Intent(context, UserDataActivity.class));
        waitFor(() -> text(data, R.id.user_data_name).isEmpty() ? null : true);
        assertEquals("Silva", text(data, R.id.user_data_lastname));
        assertEquals(data.getString(R.string.register_female_hint), text(data, R.id.edtUserGender));
        assertEquals("15/03/1990", text(data, R.id.user_data_birth));
        assertEquals("123.456.789-09", text(data, R.id.user_data_cpf));

        retype(data, R.id.user_data_birth, "01021991");
        retype(data, R.id.user_data_phone_1, "1133334444");
        retype(data, R.id.user_data_phone_3, "11912345678");
        assertEquals("01/02/1991", text(data, R.id.user_data_birth));
        assertEquals("(11) 3333-4444", text(data, R.id.user_data_phone_1));
        assertEquals("(11) 91234-5678", text(data, R.id.user_data_phone_3));

        ((EditText) data.findViewById(R.id.user_data_lastname)).setText("Souza");
        data.findViewById(R.id.user_data_save_button).performClick();
        Dialog saved = dialog(data, MaterialDialog.class);
        saved.findViewById(R.id.material_dialog_positive).performClick();
        assertEquals(1, shadowOf(data).getResultCode());
        assertEquals("Souza", Utils.getLoggedUser(context).getLastName());

        User server = api(a -> a.getUserData().getValue());
        assertEquals("Souza", server.getLastName());
        assertEquals("female", server.getGender());
        assertEquals("33334444", server.getPhones().get(0).getPhoneNumber());
        assertEquals("912345678", server.getPhones().get(1).getPhoneNumber());
    }

    /** Clears the field and types the digits one at a time, as the keyboard does. */
    private static void retype(UserDataActivity data, int id, String digits) {
        EditText field = (EditText) data.findViewById(id);
        field.setText("");
        for (char c : digits.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }
}
