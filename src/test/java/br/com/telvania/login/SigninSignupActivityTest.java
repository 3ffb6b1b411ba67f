package br.com.telvania.login;

import static br.com.telvania.CheckoutTestSupport.dialog;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telvania.CheckoutTestSupport;
import br.com.telvania.R;
import br.com.telvania.api.model.user.User;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.ui.activity.MyAccountActivity;
import br.com.telvania.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SigninSignupActivityTest {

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
    public void signsInWithTheCpfOpensTheNextScreenAndSignsOutFromTheMenu() throws Exception {
        // As the side menu asks for my account when nobody is signed in.
        SigninSignupActivity signIn = app.start(SigninSignupActivity.class, new Intent(context, SigninSignupActivity.class)
                .putExtra(SigninSignupActivity.NEXT_SCREEN_EXTRA, MyAccountActivity.class));
        enter(signIn, "123.456.789-09", "senha123");
        waitFor(() -> signIn.isFinishing() ? true : null);

        assertEquals(SigninSignupActivity.SUCCESSFUL_LOGIN, shadowOf(signIn).getResultCode());
        User returned = (User) shadowOf(signIn).getResultIntent().getSerializableExtra(SigninSignupActivity.USER_RESULT);
        assertEquals("ana.silva@example.com", returned.getEmail());
        assertEquals("Ana", Utils.getLoggedUser(context).getFirstName());
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());
        // The cart badge is refreshed from the signed-in cart.
        waitFor(() -> SharedPreferencesManager.getCart(context));
        String session = SharedPreferencesManager.getString(context, "_cookie_JSESSIONID", null);
        assertNotNull(session);

        MyAccountActivity account = app.start(MyAccountActivity.class, next);
        waitFor(() -> (View) account.findViewById(R.id.menu_logout)).performClick();
        dialog(account, MaterialDialog.class).findViewById(R.id.material_dialog_positive).performClick();
        waitFor(() -> Utils.isLogged(context) ? null : true);
        assertNull(Utils.getLoggedUser(context));
        assertNotEquals(session, SharedPreferencesManager.getString(context, "_cookie_JSESSIONID", null));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        SigninSignupActivity signIn = app.start(SigninSignupActivity.class, new Intent(context, SigninSignupActivity.class));
        enter(signIn, "", "");
        assertEquals(signIn.getString(R.string.sigin_invalid_incorrect_email_cpf), error(signIn.findViewById(R.id.signin_email)));
        assertEquals(signIn.getString(R.string.sigin_invalid_incorrect_password), error(password(signIn)));

        enter(signIn, "ana.silva@example.com", "errada");
        TextView message = (TextView) dialog(signIn, MaterialDialog.class).findViewById(R.id.material_dialog_content);
        assertEquals("Senha incorreta.", message.getText().toString());
        assertFalse(signIn.isFinishing());
        assertFalse(Utils.isLogged(context));
    }

    private static void enter(SigninSignupActivity signIn, String login, String password) {
        ((EditText) signIn.findViewById(R.id.signin_email)).setText(login);
        password(signIn).setText(password);
        signIn.findViewById(R.id.signin_enter).performClick();
    }

    private static EditText password(SigninSignupActivity signIn) {
        return (EditText) signIn.findViewById(R.id.llSiginPassword).findViewById(R.id.signin_pass);
    }

    private static String error(View field) {
        CharSequence error = ((EditText) field).getError();
        return error == null ? null : error.toString();
    }
}
