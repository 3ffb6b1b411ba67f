/*
 * Runnable that optionally creates a registration once a system token exists, then ties the
 * REGISTRATION alarm to the saved registration rows: it schedules a send while rows remain and
 * clears the alarm's active flag when none do.
 */
package com.renmelia.etpushsdk;

import android.text.TextUtils;

import com.renmelia.etpushsdk.AlarmConfig.AlarmType;
import com.renmelia.etpushsdk.data.Registration;
import com.renmelia.etpushsdk.database.RegistrationStore;
import com.renmelia.etpushsdk.util.Logger;

final class RegistrationCheckTask implements Runnable {

    final boolean createRegistration;

    RegistrationCheckTask(boolean createRegistration) {
        this.createRegistration = createRegistration;
    }

    @Override
    public void run() {
        try {

            if (createRegistration) {
                Logger.d("~!ETPush", "Create Registration if we have a SystemToken.");
                String systemToken = Registration.getInstance().getSystemToken();
                if (!TextUtils.isEmpty(systemToken)) {
                    Logger.d("~!ETPush", "Creating Registration ...");
                    ETPush.createRegistration();
                } else {
                    Logger.d("~!ETPush", "No SystemToken yet ...");
                }
            } else {
                Logger.d("~!ETPush", "Registration not required.");
            }

            int rowCount = RegistrationStore.getRowCount();

            // scheduleAlarm sets a new alarm only when the stored active time is older than one
            // interval, so repeated runs with rows still saved do not stack alarms.
            if (rowCount > 0) {
                Logger.d("~!ETPush", "There are saved Registrations.  Create Alarm (if needed) to send them.");
                ETAlarmManager.scheduleAlarm(AlarmType.REGISTRATION);
            } else {
                Logger.d("~!ETPush", "There are no saved Registrations.  Clear Check Alarm Flag.");
                // Storing 0 as the active time makes the next scheduleAlarm call see no pending
                // send and set an alarm at once.
                ETAlarmManager.resetActiveFlags(new AlarmType[]{AlarmType.REGISTRATION});
            }

        } catch (Exception e) {
            Logger.e("~!ETPush", e.getMessage(), e);
        }
    }
}
