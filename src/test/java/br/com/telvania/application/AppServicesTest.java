package br.com.telvania.application;

import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.manager.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void restartingTheServicesRegistersOneNewApiClientThatRunsEachCallOnce() throws Exception {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        ApiClient first = app.getApiClient();
        assertTrue(EventBus.getDefault().isRegistered(first));
        assertNotNull(app.getGtmInstanceHolder());

        // Twice: a second registration of anything on the bus would throw here.
        app.restartServices();
        app.restartServices();
        ApiClient current = app.getApiClient();
        assertNotSame(first, current);
        assertFalse(EventBus.getDefault().isRegistered(first));
        assertTrue(EventBus.getDefault().isRegistered(current));
        assertNotNull(app.getGtmInstanceHolder());

        final AtomicInteger runs = new AtomicInteger();
        EventBus.getDefault().post(new ApiClient.NonRetriableCall() {
            @Override
            public void doWork(Api api) {
                runs.incrementAndGet();
            }
        });
        waitUntil(() -> runs.get() > 0);
        Thread.sleep(300);
        assertEquals(1, runs.get());
    }

    @Test
    public void theDeferredAppLinkIsAskedOnlyOnTheFirstStart() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // The application's start asked already, on the first use.
        assertFalse(SharedPreferencesManager.isFirstUse(app));
        SharedPreferencesManager.setIsFirstUse(app, true);
        app.deferredAppLink();
        assertFalse(SharedPreferencesManager.isFirstUse(app));
    }
}
