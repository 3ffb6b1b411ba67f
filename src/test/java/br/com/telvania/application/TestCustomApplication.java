package br.com.telvania.application;

import br.com.telvania.api.ApiClient;

import com.squareup.picasso.Picasso;

import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * The application Robolectric creates for each test in place of the manifest's CustomApplication
 * (it takes Test + the manifest's class name when there is one). On a device onCreate runs once per
 * process; here it runs once per test in one process, so what the previous test's application left
 * in process-wide singletons is cleared first: Picasso's singleton, which may be set only once, and
 * the ApiClient bound to the previous application (which left the EventBus in onTerminate). Like a
 * device without Google Play services, it has no advertising-id service for the Facebook SDK to bind.
 */
public class TestCustomApplication extends CustomApplication {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ApiClient.setInstance(null);
        Shadows.shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
