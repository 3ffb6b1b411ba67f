package br.com.telvania.register;

import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.content;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.error;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.type;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.ui.view.AddressFieldsView;
import br.com.telvania.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void registersSignsInAndRefusesTheSameEmailAgain() throws Exception {
        RegisterActivity register = app.start(RegisterActivity.class);
        fill(register, "carla.souza@example.com", "111.444.777-35");
        // The phone is sent as its digits, without the space the mask puts after the DDD.
        assertEquals("23456789", register.getRegisterParams().get(RegisterPresenter.PHONE1_PHONENUMBER));
        register.findViewById(R.id.register_submit).performClick();
        Dialog done = dialog(register, MaterialDialog.class);
        assertEquals(register.getString(R.string.register_success), content(done));
        assertEquals("carla.souza@example.com", Utils.getLoggedUser(context).getEmail());
        done.findViewById(R.id.material_dialog_positive).performClick();
        assertTrue(register.isFinishing());
        assertEquals(1, shadowOf(register).getResultCode());

        // The server's session is the new user's, with the phone split from its mask.
        User user = api(a -> a.getUserData().getValue());
        assertEquals("Carla", user.getFirstName());
        assertEquals("20/05/1992", user.getDateOfBirth());
        assertEquals("11", user.getPhones().get(0).getDdd());
        assertEquals("23456789", user.getPhones().get(0).getPhoneNumber());

        RegisterActivity again = app.start(RegisterActivity.class);
        fill(again, "carla.souza@example.com", "390.533.447-05");
        again.findViewById(R.id.register_submit).performClick();
        assertEquals("Este e-mail já está cadastrado.\n", content(dialog(again, MaterialDialog.class)));
    }

    @Test
    public void fieldChecksMasksAndTheBirthDatePicker() throws Exception {
        RegisterActivity register = app.start(RegisterActivity.class);
        register.findViewById(R.id.register_submit).performClick();
        assertEquals(register.getString(R.string.register_error_name), error(field(register, R.id.register_name)));
        assertEquals(register.getString(R.string.register_error_lastname), error(field(register, R.id.register_lastname)));
        assertEquals(register.getString(R.string.register_error_birth), error(field(register, R.id.register_birth)));
        assertEquals(register.getString(R.string.register_error_cpf), error(field(register, R.id.register_cpf)));
        assertEquals(register.getString(R.string.register_error_phone), error(field(register, R.id.register_phone_1)));
        assertNull(error(field(register, R.id.register_phone_3)));
        assertEquals(register.getString(R.string.register_error_email), error(field(register, R.id.register_email)));
        assertEquals(register.getString(R.string.register_error_password), error(password(register, R.id.llRegisterPassword)));
        assertEquals(register.getString(R.string.register_error_confirm_password), error(password(register, R.id.llRegisterConfirmPassword)));
        assertEquals("", ((RadioButton) register.findViewById(R.id.register_male)).getError().toString());

        // The masks, as typed.
        type(field(register, R.id.register_cpf), "11144477736");
        type(field(register, R.id.register_phone_1), "1123456789");
        type(field(register, R.id.register_phone_3), "1198765");
        assertEquals("111.444.777-36", text(register, R.id.register_cpf));
        assertEquals("(11) 2345-6789", text(register, R.id.register_phone_1));
        assertEquals("(11) 98765", text(register, R.id.register_phone_3));
        type(field(register, R.id.register_phone_3), "43210");
        assertEquals("(11) 98765-4321", text(register, R.id.register_phone_3));

        // A wrong check digit, a short cellphone, a bad e-mail and passwords that differ.
        clearErrors(register);
        field(register, R.id.register_phone_3).setText("(11) 9876");
        field(register, R.id.register_email).setText("carla@");
        password(register, R.id.llRegisterPassword).setText("segredo1");
        password(register, R.id.llRegisterConfirmPassword).setText("segredo2");
        register.findViewById(R.id.register_submit).performClick();
        assertEquals(register.getString(R.string.register_error_cpf), error(field(register, R.id.register_cpf)));
        assertNull(error(field(register, R.id.register_phone_1)));
        assertEquals(register.getString(R.string.register_error_phone), error(field(register, R.id.register_phone_3)));
        assertEquals(register.getString(R.string.register_error_email), error(field(register, R.id.register_email)));
        String mismatch = register.getString(R.string.register_error_password_confirm_missmatch);
        assertEquals(mismatch, error(password(register, R.id.llRegisterPassword)));
        assertEquals(mismatch, error(password(register, R.id.llRegisterConfirmPassword)));

        // The birth date comes from the picker, as dd/MM/yyyy.
        register.findViewById(R.id.register_birth).performClick();
        Dialog picker = dialog(register, MaterialDialog.class);
        ((DatePicker) picker.findViewById(R.id.birth_date_picker)).updateDate(1992, 4, 20);
        picker.findViewById(R.id.material_dialog_positive).performClick();
        assertEquals("20/05/1992", text(register, R.id.register_birth));
        assertNull(error(field(register, R.id.register_birth)));
    }

    /** Fills the form as a user does: typed CPF and phone, the CEP looked up, then the number. */
    private static void fill(RegisterActivity register, String email, String cpf) throws Exception {
        field(register, R.id.register_name).setText("Carla");
        field(register, R.id.register_lastname).setText("Souza");
        ((RadioButton) register.findViewById(R.id.register_female)).setChecked(true);
        field(register, R.id.register_birth).setText("20/05/1992");
        type(field(register, R.id.register_cpf), cpf);
        type(field(register, R.id.register_phone_1), "1123456789");
        field(register, R.id.register_email).setText(email);
        password(register, R.id.llRegisterPassword).setText("segredo1");
        password(register, R.id.llRegisterConfirmPassword).setText("segredo1");
        final AddressFieldsView address = (AddressFieldsView) register.findViewById(R.id.register_address_fields);
        type(field(register, R.id.address_edit_zip), "01310100");
        waitUntil(() -> address.city.length() > 0);
        address.number.setText("1000");
    }

    private static EditText field(RegisterActivity register, int id) {
        return (EditText) register.findViewById(id);
    }

    private static void clearErrors(RegisterActivity register) {
        for (int id : new int[]{R.id.register_cpf, R.id.register_phone_1, R.id.register_phone_3, R.id.register_email}) {
            ((EditText) register.findViewById(id)).setError(null);
        }
    }

    private static EditText password(RegisterActivity register, int layoutId) {
        return (EditText) register.findViewById(layoutId).findViewById(R.id.signin_pass);
    }
}
