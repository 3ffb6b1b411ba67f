package br.com.telvania.register;

import static br.com.telvania.CheckoutTestSupport.api;
import static br.com.telvania.CheckoutTestSupport.dialog;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.telvania.CheckoutTestSupport;
import br.com.telvania.R;
import br.com.telvania.api.model.user.User;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.ui.view.AddressFieldsView;
import br.com.telvania.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final CheckoutTestSupport app = new CheckoutTestSupport();
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        app.finish();
        BackendStandIn.stop();
    }

    @Test
    public void registersSignsInAndRefusesTheSameEmailAgain() throws Exception {
        RegisterActivity register = start();
        fill(register, "carla.souza@example.com", "111.444.777-35");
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

        RegisterActivity again = start();
        fill(again, "carla.souza@example.com", "390.533.447-05");
        again.findViewById(R.id.register_submit).performClick();
        assertEquals("Este e-mail já está cadastrado.\n", content(dialog(again, MaterialDialog.class)));
    }

    @Test
    public void fieldChecksMasksAndTheBirthDatePicker() throws Exception {
        RegisterActivity register = start();
        register.findViewById(R.id.register_submit).performClick();
        assertEquals(register.getString(R.string.register_error_name), error(register, R.id.register_name));
        assertEquals(register.getString(R.string.register_error_lastname), error(register, R.id.register_lastname));
        assertEquals(register.getString(R.string.register_error_birth), error(register, R.id.register_birth));
        assertEquals(register.getString(R.string.register_error_cpf), error(register, R.id.register_cpf));
        assertEquals(register.getString(R.string.register_error_phone), error(register, R.id.register_phone_1));
        assertNull(error(register, R.id.register_phone_3));
        assertEquals(register.getString(R.string.register_error_email), error(register, R.id.register_email));
        assertEquals(register.getString(R.string.register_error_password), error(password(register, R.id.llRegisterPassword)));
        assertEquals(register.getString(R.string.register_error_confirm_password), error(password(register, R.id.llRegisterConfirmPassword)));
        assertEquals("", ((RadioButton) register.findViewById(R.id.register_male)).getError().toString());

        // The masks, as typed.
        type(register, R.id.register_cpf, "11144477736");
        type(register, R.id.register_phone_1, "1123456789");
        type(register, R.id.register_phone_3, "1198765");
        assertEquals("111.444.777-36", text(register, R.id.register_cpf));
        assertEquals("(11) 2345-6789", text(register, R.id.register_phone_1));
        assertEquals("(11) 98765", text(register, R.id.register_phone_3));
        type(register, R.id.register_phone_3, "43210");
        assertEquals("(11) 98765-4321", text(register, R.id.register_phone_3));

        // A wrong check digit, a short cellphone, a bad e-mail and passwords that differ.
        clearErrors(register);
        ((EditText) register.findViewById(R.id.register_phone_3)).setText("(11) 9876");
        ((EditText) register.findViewById(R.id.register_email)).setText("carla@");
        password(register, R.id.llRegisterPassword).setText("segredo1");
        password(register, R.id.llRegisterConfirmPassword).setText("segredo2");
        register.findViewById(R.id.register_submit).performClick();
        assertEquals(register.getString(R.string.register_error_cpf), error(register, R.id.register_cpf));
        assertNull(error(register, R.id.register_phone_1));
        assertEquals(register.getString(R.string.register_error_phone), error(register, R.id.register_phone_3));
        assertEquals(register.getString(R.string.register_error_email), error(register, R.id.register_email));
        String mismatch = register.getString(R.string.register_error_password_confirm_missmatch);
        assertEquals(mismatch, error(password(register, R.id.llRegisterPassword)));
        assertEquals(mismatch, error(password(register, R.id.llRegisterConfirmPassword)));

        // The birth date comes from the picker, as dd/MM/yyyy.
        register.findViewById(R.id.register_birth).performClick();
        Dialog picker = dialog(register, MaterialDialog.class);
        ((DatePicker) picker.findViewById(R.id.birth_date_picker)).updateDate(1992, 4, 20);
        picker.findViewById(R.id.material_dialog_positive).performClick();
        assertEquals("20/05/1992", text(register, R.id.register_birth));
        assertNull(error(register, R.id.register_birth));
    }

    private RegisterActivity start() {
        return app.start(RegisterActivity.class, new Intent(context, RegisterActivity.class));
    }

    /** Fills the form as a user does: typed CPF and phone, the CEP looked up, then the number. */
    private static void fill(RegisterActivity register, String email, String cpf) throws Exception {
        ((EditText) register.findViewById(R.id.register_name)).setText("Carla");
        ((EditText) register.findViewById(R.id.register_lastname)).setText("Souza");
        ((RadioButton) register.findViewById(R.id.register_female)).setChecked(true);
        ((EditText) register.findViewById(R.id.register_birth)).setText("20/05/1992");
        type(register, R.id.register_cpf, cpf);
        type(register, R.id.register_phone_1, "1123456789");
        ((EditText) register.findViewById(R.id.register_email)).setText(email);
        password(register, R.id.llRegisterPassword).setText("segredo1");
        password(register, R.id.llRegisterConfirmPassword).setText("segredo1");
        final AddressFieldsView address = (AddressFieldsView) register.findViewById(R.id.register_address_fields);
        type(register, R.id.address_edit_zip, "01310100");
        waitFor(() -> address.city.length() > 0 ? true : null);
        address.number.setText("1000");
    }

    /** Types one character at a time, as the keyboard does. */
    private static void type(RegisterActivity register, int id, String text) {
        EditText field = (EditText) register.findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static void clearErrors(RegisterActivity register) {
        for (int id : new int[]{R.id.register_cpf, R.id.register_phone_1, R.id.register_phone_3, R.id.register_email}) {
            ((EditText) register.findViewById(id)).setError(null);
        }
    }

    private static EditText password(RegisterActivity register, int layoutId) {
        return (EditText) register.findViewById(layoutId).findViewById(R.id.signin_pass);
    }

    private static String text(RegisterActivity register, int id) {
        return ((TextView) register.findViewById(id)).getText().toString();
    }

    private static String error(RegisterActivity register, int id) {
        return error(register.findViewById(id));
    }

    private static String error(View field) {
        CharSequence error = ((EditText) field).getError();
        return error == null ? null : error.toString();
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.material_dialog_content)).getText().toString();
    }
}
