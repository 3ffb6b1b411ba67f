package br.com.telvania.ui.activity;

import static android.os.Looper.getMainLooper;
import static br.com.telvania.TestSupport.content;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void loadingDialogShowsAndHidesAndTheErrorDialogShowsTheMessage() throws Exception {
        AboutActivity activity = app.start(AboutActivity.class);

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
        assertEquals("Não foi possível salvar seus dados.", content(dialog(activity, MaterialDialog.class)));
    }

    @Test
    public void failedCallOffersRetryAndTheRetryRunsTheSameCallAgain() throws Exception {
        final AboutActivity activity = app.start(AboutActivity.class);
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
        Dialog retryDialog = dialog(activity, GenericDialog.class);
        assertEquals(1, runs.get());

        BackendStandIn.start();
        Button retry = (Button) retryDialog.findViewById(R.id.generic_dialog_positive);
        assertEquals(activity.getString(R.string.try_again_question), retry.getText().toString());
        retry.performClick();

        assertTrue(waitFor(answer::get).isSuccess());
        assertEquals(2, runs.get());
    }
}
