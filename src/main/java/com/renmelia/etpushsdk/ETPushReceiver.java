package com.renmelia.etpushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmelia.etpushsdk.AlarmConfig.AlarmType;
import com.renmelia.etpushsdk.database.RegistrationStore;
import com.renmelia.etpushsdk.util.Logger;

/**
 * Receives the SDK's send alarms (see ETAlarmManager). On the REGISTRATION alarm it sends the
 * stored registrations; if some are still left it arms the alarm again with the backed-off
 * interval, otherwise it resets the alarm.
 */
public class ETPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AlarmType.REGISTRATION.getSettings().sendType.equals(intent.getStringExtra("et_send_type_extra"))) {
            return;
        }
        final PendingResult result = goAsync();
        ETPush.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ETPush.sendRegistrations();
                    if (RegistrationStore.getRowCount() > 0) {
                        ETAlarmManager.resetActiveFlag(AlarmType.REGISTRATION);
                        ETAlarmManager.scheduleAlarm(AlarmType.REGISTRATION);
                    } else {
                        ETAlarmManager.hardResetAlarm(AlarmType.REGISTRATION);
                    }
                } catch (Exception e) {
                    Logger.e("~!ETPushReceiver", e.getMessage(), e);
                } finally {
                    if (result != null) {
                        result.finish();
                    }
                }
            }
        });
    }
}
