package br.com.telvania.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import br.com.telvania.application.CustomApplication;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.receiver.NetworkChangeReceiver.NetworkStatusEvent;

import com.lordatra.smi.SmiResult;
import com.lordatra.smi.core.SmiCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LordatraManagerTest {

    public static class NetworkEvents {
        final List<NetworkStatusEvent> received = new ArrayList<>();

        public void onEvent(NetworkStatusEvent event) {
            received.add(event);
        }
    }

    @Test
    public void withLordatraEnabledAStateChangeIsPostedOnceAndARepeatOfItNotAgain() throws Exception {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // Settings cached by an earlier start enable Lordatra; the application starts it with them.
        SharedPreferencesManager.setSettingsJson(app, "{\"lordatra_enabled\": true}");
        // The manager outlives the test's application: this start knows no state yet.
        LordatraManager.getsInstance().setSdState(null);
        NetworkEvents events = new NetworkEvents();
        EventBus.getDefault().register(events);
        try {
            LordatraManager.getsInstance().initializeLordatra(app);
            settle();
            SmiResult first = SmiCore.currentResult();
            assertNotNull(LordatraManager.getsInstance().getSdState());
            assertEquals(first.getSdState(), LordatraManager.getsInstance().getSdState());
            assertEquals(1, events.received.size());
            assertEquals(-1, events.received.get(0).getNetworkType());

            // Authenticated again, the SDK reports the same state: nothing more is posted.
            LordatraManager.getsInstance().initializeLordatra(app);
            settle();
            assertNotSame(first, SmiCore.currentResult());
            assertEquals(first.getSdState(), SmiCore.currentResult().getSdState());
            assertEquals(1, events.received.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** The SDK's tasks run on its scheduler; the state reaches the listener on the main thread. */
    private static void settle() throws Exception {
        SmiCore.scheduler.submit(() -> { }).get();
        shadowOf(getMainLooper()).idle();
    }
}
