package br.com.telvania.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private ActivityController<AboutActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Leaves the EventBus, which outlives the test.
        controller.pause().stop().destroy();
        BackendStandIn.stop();
    }

    @Test
    public void loadingDialogShowsAndHidesAndTheErrorDialogShowsTheMessage() {
        controller = Robolectric.buildActivity(AboutActivity.class);
        AboutActivity activity = controller.setup().get();

        activity.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.hideLoadingDialog();
        assertFalse(loading.isShowing());

        // An error ends the work the loading dialog covered.
        activity.showLoadingDialog();
        activity.showOkErrorDialog("Não foi possível salvar seus dados.");
        shadowOf(getMainLooper()).idle();
        assertFalse(loading.isShowing());
        MaterialDialog error = (MaterialDialog) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
        TextView message = (TextView) error.getDialog().findViewById(R.id.material_dialog_content);
        assertEquals("Não foi possível salvar seus dados.", message.getText().toString());
    }

    @Test
    public void failedCallOffersRetryAndTheRetryRunsTheSameCallAgain() throws Exception {
        controller = Robolectric.buildActivity(AboutActivity.class);
        final AboutActivity activity = controller.setup().get();
        final AtomicInteger runs = new AtomicInteger();
        final AtomicReference<CartResponse> answer = new AtomicReference<>();

        // Nothing listens on the backend stand-in's port yet, so the first run fails.
        BackendStandIn.stop();
        activity.callApi(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                runs.incrementAndGet();
                answer.set(api.requestCart());
            }
        });
        GenericDialog retryDialog = (GenericDialog) waitFor(new Callable<Fragment>() {
            @Override
            public Fragment call() {
                return activity.getSupportFragmentManager().findFragmentByTag("GenericDialog");
            }
        });
        assertEquals(1, runs.get());

        BackendStandIn.start();
        Button retry = (Button) retryDialog.getDialog().findViewById(R.id.generic_dialog_positive);
        assertEquals(activity.getString(R.string.try_again_question), retry.getText().toString());
        retry.performClick();

        CartResponse cart = waitFor(new Callable<CartResponse>() {
            @Override
            public CartResponse call() {
                return answer.get();
            }
        });
        assertEquals(2, runs.get());
        assertTrue(cart.isSuccess());
    }

    /**
     * Runs the main looper until the condition gives a value; the call runs on ApiClient's thread.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
