package br.com.telvania.login;

import static br.com.telvania.TestSupport.content;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.enter;
import static br.com.telvania.TestSupport.error;
import static br.com.telvania.TestSupport.waitFor;
import static br.com.telvania.TestSupport.waitUntil;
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

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.PersistentCookieStore;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.ui.activity.MyAccountActivity;
import br.com.telvania.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SigninSignupActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void signsInWithTheCpfOpensTheNextScreenAndSignsOutFromTheMenu() throws Exception {
        // As the side menu asks for my account when nobody is signed in.
        SigninSignupActivity signIn = app.start(SigninSignupActivity.class, new Intent(context, SigninSignupActivity.class)
                .putExtra(SigninSignupActivity.NEXT_SCREEN_EXTRA, MyAccountActivity.class));
        enter(signIn, "123.456.789-09", "senha123");
        waitUntil(signIn::isFinishing);

        assertEquals(SigninSignupActivity.SUCCESSFUL_LOGIN, shadowOf(signIn).getResultCode());
        User returned = (User) shadowOf(signIn).getResultIntent().getSerializableExtra(SigninSignupActivity.USER_RESULT);
        assertEquals("ana.silva@example.com", returned.getEmail());
        assertEquals("Ana", Utils.getLoggedUser(context).getFirstName());
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());
        // The cart badge is refreshed from the signed-in cart.
        waitFor(() -> SharedPreferencesManager.getCart(context));
        String session = SharedPreferencesManager.getString(context, PersistentCookieStore.COOKIE_KEY + "JSESSIONID", null);
        assertNotNull(session);

        MyAccountActivity account = app.start(MyAccountActivity.class, next);
        waitFor(() -> (View) account.findViewById(R.id.menu_logout)).performClick();
        dialog(account, MaterialDialog.class).findViewById(R.id.material_dialog_positive).performClick();
        // The menu is rebuilt for a guest at once: no logout row, the sign-in prompt shows again.
        assertNull(account.findViewById(R.id.menu_logout));
        assertEquals(View.VISIBLE, account.findViewById(R.id.menu_user_enter).getVisibility());
        waitUntil(() -> !Utils.isLogged(context));
        assertNull(Utils.getLoggedUser(context));
        assertNotEquals(session, SharedPreferencesManager.getString(context, PersistentCookieStore.COOKIE_KEY + "JSESSIONID", null));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        SigninSignupActivity signIn = app.start(SigninSignupActivity.class);
        enter(signIn, "", "");
        assertEquals(signIn.getString(R.string.sigin_invalid_incorrect_email_cpf), error(signIn.findViewById(R.id.signin_email)));
        assertEquals(signIn.getString(R.string.sigin_invalid_incorrect_password), error(password(signIn)));

        enter(signIn, "ana.silva@example.com", "errada");
        assertEquals("Senha incorreta.", content(dialog(signIn, MaterialDialog.class)));
        assertFalse(signIn.isFinishing());
        assertFalse(Utils.isLogged(context));
    }

    private static EditText password(SigninSignupActivity signIn) {
        return (EditText) signIn.findViewById(R.id.llSiginPassword).findViewById(R.id.signin_pass);
    }
}
