/*
 * Runnable that creates a registration and then asks for the REGISTRATION alarm; if creation
 * throws, no alarm is scheduled and the error is only logged.
 */
package com.renmelia.etpushsdk;

import com.renmelia.etpushsdk.AlarmConfig.AlarmType;
import com.renmelia.etpushsdk.util.Logger;

final class RegistrationTask implements Runnable {

    @Override
    public void run() {
        try {
            ETPush.createRegistration();
            ETAlarmManager.scheduleAlarm(AlarmType.REGISTRATION);
        } catch (Exception e) {
            Logger.e("~!ETPush", e.getMessage(), e);
        }
    }
}
