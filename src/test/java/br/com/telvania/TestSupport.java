package br.com.telvania;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telvania.adapter.SearchAdapter;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.user.User;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.deeplink.DeepLinkActivity;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.home.HomeActivity;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.ui.activity.CreditCardActivity;
import br.com.telvania.utils.CurrentCampaign;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

/**
 * What the tests share. As a rule ({@code @Rule public final TestSupport app = new TestSupport();})
 * it runs the backend stand-in, fresh, during each test, outside a campaign and with the product
 * grid's long-press tutorial already seen (its pulse never ends), and closes the activities the
 * test started (they leave the EventBus, which outlives the test). Its helpers wait for the app's
 * background calls, run calls and sign in through the app's own Api, and read the screen.
 */
public final class TestSupport extends ExternalResource {

    /** A customer with one address (Rio de Janeiro), no saved card and no orders. */
    public static final String[] BRUNO = {"bruno.costa@example.com", "senha456"};
    /** A customer with two addresses, two saved cards (a Visa and an NCard) and orders. */
    public static final String[] ANA = {"ana.silva@example.com", "senha123"};
    public static final String SHOE = "produto/tenis-de-corrida-velox-runner-pro-1001";
    public static final String SHOE_NAME = "Tênis de Corrida Velox Runner Pro";

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public interface ApiWork<T> {
        T run(Api api);
    }

    @Override
    protected void before() {
        CurrentCampaign.getInstance().setCurrentCampaign(null);
        SharedPreferencesManager.setShowLongPressHint(RuntimeEnvironment.getApplication(), false);
        BackendStandIn.start();
    }

    @Override
    protected void after() {
        try {
            for (ActivityController<?> controller : controllers) {
                controller.pause().stop().destroy();
            }
        } finally {
            BackendStandIn.stop();
        }
    }

    /** Builds, creates, starts and resumes the activity; it is closed after the test. */
    public <A extends Activity> ActivityController<A> setup(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup();
    }

    public <A extends Activity> A start(Class<A> type, Intent intent) {
        return setup(type, intent).get();
    }

    public <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the manifest's launcher intent resolves to, started with that intent. */
    public ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return setup(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
    }

    /** Sends the activity to the background and ends it, as a screen that covers it does. */
    public void close(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controllers.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    /** A product listing, as a banner or a category opens it. */
    public SearchActivity results(String url, String title) {
        return start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.URL_EXTRA, url)
                .putExtra(SearchActivity.TITLE_EXTRA, title));
    }

    /** DeepLinkActivity hands the link to the home, which opens its screen: gives what the home opens. */
    public Intent route(Intent deepLinkIntent) {
        DeepLinkActivity deepLink = start(DeepLinkActivity.class, deepLinkIntent);
        assertTrue(deepLink.isFinishing());
        Intent home = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return shadowOf(start(HomeActivity.class, home)).getNextStartedActivity();
    }

    /** Runs the work on ApiClient's thread, as the app's calls run, and gives its result. */
    public static <T> T api(final ApiWork<T> work) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        EventBus.getDefault().post(new ApiClient.NonRetriableCall() {
            @Override
            public void doWork(Api api) {
                result.set(work.run(api));
            }
        });
        return waitFor(result::get);
    }

    /** Signs in and keeps the customer, as the sign-in screen does. */
    public static User signIn(String[] login) throws Exception {
        User user = api(a -> a.signIn(login[0], login[1]).getValue());
        SharedPreferencesManager.setCustomerVO(RuntimeEnvironment.getApplication(), Api.GSON.toJson(user));
        return user;
    }

    /** Signs in and puts the backpack (seller 1) in the cart, as the product page does. */
    public static User signInWithBackpack(String[] login) throws Exception {
        User user = signIn(login);
        Map<String, String> item = new HashMap<>();
        item.put("productId", "1012");
        item.put("color", "Cinza");
        api(a -> a.addToCart(item));
        return user;
    }

    /** The option with that label in an attribute container (size, colour, volume) of the product page. */
    public static View option(ViewGroup container, String label) {
        ViewGroup options = (ViewGroup) container.getChildAt(0).findViewById(R.id.attribute_options_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (label.equals(((AttributeItem) options.getChildAt(i).getTag()).getLabel())) {
                return options.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + label);
    }

    /** Taps "card" on the payment step, saves a new card with that number in the form it opens and hands it back. */
    public CreditCardActivity addCard(Activity payment, String number) {
        payment.findViewById(R.id.payment_card_option).performClick();
        Intent toCards = shadowOf(payment).getNextStartedActivity();
        CreditCardActivity form = start(CreditCardActivity.class, new Intent(payment, CreditCardActivity.class));
        ((EditText) form.findViewById(R.id.payment_card_number)).setText(number);
        ((EditText) form.findViewById(R.id.payment_card_name)).setText("BRUNO COSTA");
        ((EditText) form.findViewById(R.id.payment_card_expires)).setText("12/30");
        ((EditText) form.findViewById(R.id.payment_card_cvv)).setText("123");
        form.findViewById(R.id.credit_card_save).performClick();
        shadowOf(payment).receiveResult(toCards, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return form;
    }

    /** Types the login (e-mail or CPF) and password into the sign-in screen and taps enter. */
    public static void enter(SigninSignupActivity signIn, String login, String password) {
        ((EditText) signIn.findViewById(R.id.signin_email)).setText(login);
        ((EditText) signIn.findViewById(R.id.llSiginPassword).findViewById(R.id.signin_pass)).setText(password);
        signIn.findViewById(R.id.signin_enter).performClick();
    }

    /**
     * Runs the main looper (and its clock) until the condition gives a value; the app's calls run
     * on ApiClient's thread.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            step();
            T value = condition.call();
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("timed out");
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitFor(() -> condition.call() ? true : null);
    }

    /** Runs the main looper for that long, giving background calls the time to answer. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The field's error, or null. */
    public static String error(View field) {
        CharSequence error = ((EditText) field).getError();
        return error == null ? null : error.toString();
    }

    /** Types one character at a time, as the keyboard does. */
    public static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** The view under this one that shows exactly that text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog of that class (GenericDialog or MaterialDialog) the activity shows last, once it shows. */
    public static Dialog dialog(final AppCompatActivity activity, final Class<? extends GenericDialog> type) throws Exception {
        return waitFor(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            Dialog dialog = fragment == null ? null : ((GenericDialog) fragment).getDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        });
    }

    /** A MaterialDialog's message. */
    public static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.material_dialog_content)).getText().toString();
    }

    /** The names of the products in the listing's grid, once there are that many (else null). */
    public static List<String> names(SearchActivity activity, int count) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.product_grid);
        for (Object item : ((SearchAdapter) grid.getAdapter()).getItens()) {
            if (item instanceof Product) {
                names.add(((Product) item).getName());
            }
        }
        return names.size() == count ? names : null;
    }
}
