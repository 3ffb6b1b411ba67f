package br.com.telvania.ui.activity;

import static br.com.telvania.TestSupport.BRUNO;
import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.content;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.dialog.MaterialDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    private ActivityController<ChangePasswordActivity> controller;
    private ChangePasswordActivity change;

    @Before
    public void setUp() throws Exception {
        // Signed in on the server only: the stored customer comes from signing in again below.
        api(a -> a.signIn(BRUNO[0], BRUNO[1]));
        controller = app.setup(ChangePasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        change = controller.get();
    }

    @Test
    public void changesThePasswordAndTheNewOneSignsIn() throws Exception {
        submit(BRUNO[1], "novaSenha9", "novaSenha9");
        Dialog done = dialog(change, MaterialDialog.class);
        assertEquals(change.getString(R.string.change_password_changed_sucessfully), content(done));
        done.findViewById(R.id.material_dialog_positive).performClick();
        assertTrue(change.isFinishing());

        assertTrue(api(a -> a.signIn(BRUNO[0], "novaSenha9")).isSuccess());
    }

    @Test
    public void fieldsAreRequiredTheConfirmationMustMatchAndTheCurrentPasswordIsChecked() throws Exception {
        submit("", "", "");
        assertEquals(change.getString(R.string.change_password_error_current_password), error(field(R.id.llCurrentPassword)));
        assertEquals(change.getString(R.string.change_password_error_new_password), error(field(R.id.llNewPassword)));
        assertEquals(change.getString(R.string.change_password_error_confirm_new_password), error(field(R.id.llConfirmNewPassword)));

        submit(BRUNO[1], "novaSenha9", "novaSenha8");
        String mismatch = change.getString(R.string.change_password_error_new_password_not_equal);
        assertEquals(mismatch, error(field(R.id.llNewPassword)));
        assertEquals(mismatch, error(field(R.id.llConfirmNewPassword)));

        // Compared trimmed, a trailing space matches; the server then refuses the current
        // password, shown without its marker.
        submit("errada1", "novaSenha9", "novaSenha9 ");
        assertEquals("Senha atual incorreta.", content(dialog(change, MaterialDialog.class)));
        assertFalse(change.isFinishing());

        // Turned, the screen gets the dialog back; cancelling it leaves the screen open.
        change = controller.recreate().get();
        dialog(change, MaterialDialog.class).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(change.isFinishing());
    }

    private void submit(String current, String next, String confirmation) {
        field(R.id.llCurrentPassword).setText(current);
        field(R.id.llNewPassword).setText(next);
        field(R.id.llConfirmNewPassword).setText(confirmation);
        change.findViewById(R.id.llConfirm).performClick();
    }

    private EditText field(int layoutId) {
        return (EditText) change.findViewById(layoutId).findViewById(R.id.signin_pass);
    }
}
