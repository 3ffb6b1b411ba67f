package com.lordatra.smi.discovery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.LordatraManager;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.core.SmiCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoamingMonitorTest {

    @Test
    public void roamingIsTakenOnceOnEachChangeAndStopsSponsoredDataUntilItEnds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The SDK running, as the application starts it when the settings enable it.
        SharedPreferencesManager.setSettingsJson(app, "{\"lordatra_enabled\": true}");
        LordatraManager.getsInstance().initializeLordatra(app);
        run(null);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        RoamingCheckTask check = new RoamingCheckTask(new RoamingMonitor(app));

        shadowOf(phone).setIsNetworkRoaming(true);
        run(check);
        assertTrue(SdkState.isRoaming());
        SmiResult roaming = SmiCore.currentResult();
        assertEquals(SdState.SD_NOT_AVAILABLE, roaming.getSdState());
        assertEquals(SdReason.SD_NOT_AVAILABLE_ROAMING, roaming.getSdReason());
        // Still roaming at the next check: nothing new is reported.
        run(check);
        assertSame(roaming, SmiCore.currentResult());

        // Back home: the SDK authenticates again (and, with no endpoint found, stays unavailable).
        shadowOf(phone).setIsNetworkRoaming(false);
        run(check);
        assertFalse(SdkState.isRoaming());
        assertEquals(SdReason.SD_NOT_AVAILABLE_ERROR, SmiCore.currentResult().getSdReason());
    }

    /** Runs the check on the SDK's scheduler, as RoamingMonitor does, then what it posted. */
    private static void run(Runnable check) throws Exception {
        SmiCore.scheduler.submit(check != null ? check : () -> { }).get();
        shadowOf(getMainLooper()).idle();
    }
}
