package com.renmelia.etpushsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.renmelia.etpushsdk.data.Registration;
import com.renmelia.etpushsdk.util.PushConfig;

import java.util.concurrent.CountDownLatch;

/**
 * Keeps the location-enabled state that registrations report.
 */
public class ETLocationManager {

    /**
     * Counted down by LocationStateTask when a location state change has run.
     */
    static CountDownLatch locationStateLatch = new CountDownLatch(0);

    private final Context context;

    ETLocationManager(Context context) {
        this.context = context;
    }

    /**
     * Without the location permission only a forced call turns location on.
     */
    void enableLocation(boolean forced) {
        boolean granted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        PushConfig.set(context, PushConfig.KEY_LOCATION_ENABLED, forced || granted);
    }

    void updateLocationState() {
        Registration.getInstance().setLocationEnabled((Boolean) PushConfig.get(context, PushConfig.KEY_LOCATION_ENABLED, false));
    }
}
