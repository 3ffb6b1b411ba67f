package com.renmelia.etpushsdk;

/**
 * Names, keys and timing of the SDK's send alarms (see ETAlarmManager).
 */
public class AlarmConfig {

    private static final long MINUTE = 60L * 1000L;
    private static final long DAY = 24L * 60L * MINUTE;

    public enum AlarmType {
        REGISTRATION(new AlarmSettings("Registration", 1001, "com.renmelia.etpushsdk.SEND_REGISTRATION",
                "et_send_type_registration", "et_registration_alarm_interval", "et_registration_alarm_active",
                MINUTE, DAY, 2.0)),
        WAMA(new AlarmSettings("WAMA", 1002, "com.renmelia.etpushsdk.SEND_WAMA",
                "et_send_type_wama", "et_wama_alarm_interval", "et_wama_alarm_active",
                MINUTE, DAY, 2.0)),
        ET_ANALYTICS(new AlarmSettings("ET Analytics", 1003, "com.renmelia.etpushsdk.SEND_ET_ANALYTICS",
                "et_send_type_et_analytics", "et_analytics_alarm_interval", "et_analytics_alarm_active",
                MINUTE, DAY, 2.0));

        private final AlarmSettings settings;

        AlarmType(AlarmSettings settings) {
            this.settings = settings;
        }

        public AlarmSettings getSettings() {
            return settings;
        }
    }

    public static class AlarmSettings {
        public final String alarmName;
        public final int alarmId;
        public final String broadcastAction;
        public final String sendType;
        public final String intervalKey;
        public final String activeFlagKey;
        public final long defaultInterval;
        public final long maxInterval;
        public final double backoffMultiplier;

        AlarmSettings(String alarmName, int alarmId, String broadcastAction, String sendType,
                      String intervalKey, String activeFlagKey, long defaultInterval, long maxInterval,
                      double backoffMultiplier) {
            this.alarmName = alarmName;
            this.alarmId = alarmId;
            this.broadcastAction = broadcastAction;
            this.sendType = sendType;
            this.intervalKey = intervalKey;
            this.activeFlagKey = activeFlagKey;
            this.defaultInterval = defaultInterval;
            this.maxInterval = maxInterval;
            this.backoffMultiplier = backoffMultiplier;
        }
    }
}
