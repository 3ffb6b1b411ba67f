/*
 * Applies a location on/off change as a Runnable: when enabling it first enables location, then
 * refreshes location state, updates registration, posts LocationStatusEvent(true) and always
 * counts down ETLocationManager.locationStateLatch.
 */
package com.renmelia.etpushsdk;

import com.renmelia.etpushsdk.event.LocationStatusEvent;
import com.renmelia.etpushsdk.util.EventBus;
import com.renmelia.etpushsdk.util.Logger;

class LocationStateTask implements Runnable
{
    final ETLocationManager locationManager;
    final boolean enable;
    /**
     * Only read when enable is true, where it is passed to enableLocation.
     */
    final boolean forced;

    LocationStateTask(ETLocationManager locationManager, boolean enable, boolean forced)
    {
        this.locationManager = locationManager;
        this.enable = enable;
        this.forced = forced;
    }

    @Override
    public void run()
    {
        String methodName = "locationStateThread";

        Logger.d("~!ETLocationManager", methodName + " start started");

        try
        {
            if (enable)
            {
                locationManager.enableLocation(forced);
            }

            locationManager.updateLocationState();

            // Enabling runs a full updateRegistration, while disabling only calls
            // updateRegistrationState(true).
            if (enable)
            {
                ETPush.updateRegistration();
            }
            else
            {
                ETPush.updateRegistrationState(true);
            }

            // Posted with true whether enabling or disabling, and skipped when any earlier step
            // throws, since every Exception goes to the catch.
            EventBus.getInstance().post(new LocationStatusEvent(true));
        }
        catch (Exception e)
        {
            Logger.e("~!ETLocationManager", e.getMessage(), e);
        }
        finally
        {
            Logger.d("~!ETLocationManager", methodName + " start ended");
            ETLocationManager.locationStateLatch.countDown();
        }
    }
}
