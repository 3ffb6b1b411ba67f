package br.com.telvania;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.manager.SharedPreferencesManager;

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
 * What the checkout tests share: a signed-in customer with a product in the cart on the backend
 * stand-in (through the app's own Api, as the sign-in screen and the product page do), started
 * activities, and waiting for the app's background calls.
 */
public final class CheckoutTestSupport {

    /** A customer with one address (Rio de Janeiro) and no saved card. */
    public static final String[] BRUNO = {"bruno.costa@example.com", "senha456"};
    /** A customer with two addresses and two saved cards, a Visa and an NCard. */
    public static final String[] ANA = {"ana.silva@example.com", "senha123"};

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public interface ApiWork<T> {
        T run(Api api);
    }

    /** Signs in, keeps the customer as the sign-in screen does, and puts the backpack (seller 1) in the cart. */
    public static User signInWithBackpack(String[] login) throws Exception {
        User user = api(a -> a.signIn(login[0], login[1]).getValue());
        SharedPreferencesManager.setCustomerVO(RuntimeEnvironment.getApplication(), Api.GSON.toJson(user));
        Map<String, String> item = new HashMap<>();
        item.put("productId", "1012");
        item.put("color", "Cinza");
        api(a -> a.addToCart(item));
        return user;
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

    public <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Leaves the EventBus, which outlives the test. */
    public void finish() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Runs the main looper (and its clock) until the condition gives a value; the app's calls run
     * on ApiClient's thread.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The dialog of that class (GenericDialog or MaterialDialog) the activity shows last, once it shows. */
    public static android.app.Dialog dialog(final android.support.v7.app.AppCompatActivity activity, final Class<? extends GenericDialog> type) throws Exception {
        return waitFor(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            return fragment != null && ((GenericDialog) fragment).getDialog() != null
                    && ((GenericDialog) fragment).getDialog().isShowing() ? ((GenericDialog) fragment).getDialog() : null;
        });
    }
}
