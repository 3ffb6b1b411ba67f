package br.com.telvania.ui.activity;

import static br.com.telvania.CheckoutTestSupport.BRUNO;
import static br.com.telvania.CheckoutTestSupport.api;
import static br.com.telvania.CheckoutTestSupport.dialog;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telvania.CheckoutTestSupport;
import br.com.telvania.R;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private final CheckoutTestSupport app = new CheckoutTestSupport();
    private final Application context = RuntimeEnvironment.getApplication();
    private ChangePasswordActivity change;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        api(a -> a.signIn(BRUNO[0], BRUNO[1]));
        change = app.start(ChangePasswordActivity.class, new Intent(context, ChangePasswordActivity.class));
    }

    @After
    public void tearDown() {
        app.finish();
        BackendStandIn.stop();
    }

    @Test
    public void changesThePasswordAndSignsInWithTheNewOne() throws Exception {
        enter(BRUNO[1], "novaSenha9", "novaSenha9");
        Dialog done = dialog(change, MaterialDialog.class);
        assertEquals(change.getString(R.string.change_password_changed_sucessfully), content(done));
        done.findViewById(R.id.material_dialog_positive).performClick();
        assertTrue(change.isFinishing());

        SigninSignupActivity signIn = app.start(SigninSignupActivity.class, new Intent(context, SigninSignupActivity.class));
        ((EditText) signIn.findViewById(R.id.signin_email)).setText(BRUNO[0]);
        ((EditText) signIn.findViewById(R.id.llSiginPassword).findViewById(R.id.signin_pass)).setText("novaSenha9");
        signIn.findViewById(R.id.signin_enter).performClick();
        waitFor(() -> signIn.isFinishing() ? true : null);
        assertEquals(SigninSignupActivity.SUCCESSFUL_LOGIN, shadowOf(signIn).getResultCode());
        assertEquals("Bruno", Utils.getLoggedUser(context).getFirstName());
    }

    @Test
    public void fieldsAreRequiredTheConfirmationMustMatchAndTheCurrentPasswordIsChecked() throws Exception {
        enter("", "", "");
        assertEquals(change.getString(R.string.change_password_error_current_password), error(R.id.llCurrentPassword));
        assertEquals(change.getString(R.string.change_password_error_new_password), error(R.id.llNewPassword));
        assertEquals(change.getString(R.string.change_password_error_confirm_new_password), error(R.id.llConfirmNewPassword));

        enter(BRUNO[1], "novaSenha9", "novaSenha8");
        String mismatch = change.getString(R.string.change_password_error_new_password_not_equal);
        assertEquals(mismatch, error(R.id.llNewPassword));
        assertEquals(mismatch, error(R.id.llConfirmNewPassword));

        // Compared trimmed, a trailing space matches; the server then refuses the current
        // password, shown without its marker.
        enter("errada1", "novaSenha9", "novaSenha9 ");
        assertEquals("Senha atual incorreta.", content(dialog(change, MaterialDialog.class)));
        assertFalse(change.isFinishing());
    }

    private void enter(String current, String next, String confirmation) {
        field(R.id.llCurrentPassword).setText(current);
        field(R.id.llNewPassword).setText(next);
        field(R.id.llConfirmNewPassword).setText(confirmation);
        change.findViewById(R.id.llConfirm).performClick();
    }

    private EditText field(int layoutId) {
        return (EditText) change.findViewById(layoutId).findViewById(R.id.signin_pass);
    }

    private String error(int layoutId) {
        CharSequence error = field(layoutId).getError();
        return error == null ? null : error.toString();
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.material_dialog_content)).getText().toString();
    }
}
