package br.com.telvania.ui.activity;

import static br.com.telvania.TestSupport.ANA;
import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.signIn;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.type;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void showsTheServersDataMasksTheBirthDateAndPhonesAndSaves() throws Exception {
        signIn(ANA);
        UserDataActivity data = app.start(UserDataActivity.class);
        waitUntil(() -> !text(data, R.id.user_data_name).isEmpty());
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
        dialog(data, MaterialDialog.class).findViewById(R.id.material_dialog_positive).performClick();
        assertEquals(1, shadowOf(data).getResultCode());
        assertEquals("Souza", Utils.getLoggedUser(RuntimeEnvironment.getApplication()).getLastName());

        User server = api(a -> a.getUserData().getValue());
        assertEquals("Souza", server.getLastName());
        assertEquals("female", server.getGender());
        assertEquals("33334444", server.getPhones().get(0).getPhoneNumber());
        assertEquals("912345678", server.getPhones().get(1).getPhoneNumber());
    }

    private static void retype(UserDataActivity data, int id, String digits) {
        EditText field = (EditText) data.findViewById(id);
        field.setText("");
        type(field, digits);
    }
}
