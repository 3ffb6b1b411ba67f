package com.renmelia.etpushsdk;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.renmelia.etpushsdk.AlarmConfig.AlarmType;
import com.renmelia.etpushsdk.util.Logger;
import com.renmelia.etpushsdk.util.PushConfig;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A Class for managing Android Alarms.
 */
public class ETAlarmManager {

    /**
     * Set only by createInstance(). Every static method that uses it throws RuntimeException while
     * it is null.
     */
    private static ETAlarmManager instance;
    /**
     * Application
     */
    private final Application application;

    /**
     * Constructor
     *
     * @param application Application
     */
    private ETAlarmManager(@NonNull final Application application) {
        this.application = application;
    }

    @NonNull
    public static ETAlarmManager createInstance(@NonNull final Application application) {
        // The first Application wins. Later calls return the existing instance and ignore their
        // argument.
        if (instance == null) {
            instance = new ETAlarmManager(application);
        }
        return instance;
    }

    /**
     * Schedules an Alarm if one is not already Pending
     *
     * @param alarmType AlarmType
     */
    protected static void scheduleAlarm(@NonNull final AlarmType alarmType) {
        if (instance == null) {
            throw new RuntimeException("You must call ETAlarmManager.createInstance() w/Application Context before using this Class.");
        }
        final long currentTime = System.currentTimeMillis();
        // Repeated calls inside the pending window neither re-arm the alarm nor advance the
        // backoff.
        if (!isSendPending(instance.application, alarmType, currentTime)) {
            Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH, "No pending %s Alarm. Setting one up ...", alarmType.getSettings().alarmName));
            saveActiveTime(instance.application, alarmType, currentTime);
            // This reads the current interval before storeInterval() grows it. This alarm uses the
            // current value, and the next scheduling uses the multiplied one.
            final long interval = getInterval(instance.application, alarmType);
            // strictly for logging purposes ...
            float minutes = (float) interval / (float) TimeUnit.MINUTES.toMillis(1);
            switch (alarmType) {
                case WAMA:
                case ET_ANALYTICS:
                    // these alarms fire 15 seconds early, so show the shortened interval
                    minutes = (float) (interval - 15000L)
                            / (float) TimeUnit.MINUTES.toMillis(1);
                    break;
            }
            Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH, "%s Alarm will wake up in %.2f minute(s).", alarmType.getSettings().alarmName, minutes));
            // end logging
            setAlarm(instance.application, alarmType, interval, currentTime);
            // Must follow setAlarm(), because it overwrites the stored interval with the
            // backed-off value.
            storeInterval(instance.application, alarmType, interval);
        } else {
            Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH, "%s Send Pending ...", alarmType.getSettings().alarmName));
        }
    }

    /**
     * Performs a HARD RESET on multiple Alarms
     *
     * @param alarmTypes AlarmType[]
     */
    protected static void hardResetAlarms(@NonNull @Size(min = 1) final AlarmType[] alarmTypes) {
        for (AlarmType type : alarmTypes) {
            hardResetAlarm(type);
        }
    }

    /**
     * This performs a HARD RESET on an Alarm Codifying the normal elements
     * of setting one. It cancels the Alarm, resets it's active flag, and resets
     * its next Interval to it's default.
     *
     * @param alarmType AlarmType
     */
    protected static void hardResetAlarm(@NonNull final AlarmType alarmType) {
        if (instance == null) {
            throw new RuntimeException("You must call ETAlarmManager.createInstance() w/Application Context before using this Class.");
        }

        // The interval goes back to default and the active flag is cleared, so the next
        // scheduleAlarm() arms immediately with the default interval.
        resetInterval(alarmType);
        resetActiveFlag(alarmType);

        // This must match the PendingIntent setAlarm() registered: same receiver, action and
        // alarmId request code. Otherwise cancel() would not find the scheduled alarm.
        final Intent broadcastIntent = createIntent(instance.application, alarmType.getSettings().broadcastAction, alarmType.getSettings().sendType);
        final PendingIntent broadcastPendingIntent = getBroadcastIntent(instance.application, broadcastIntent, alarmType.getSettings().alarmId);
        final AlarmManager alarmManager = (AlarmManager) instance.application.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(broadcastPendingIntent);

        Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH, "HARD RESET for %s Alarm.", alarmType.getSettings().alarmName));

    }

    /**
     * Resets multiple Intervals to default
     *
     * @param alarmTypes AlarmType[]
     */
    protected static void resetIntervals(@NonNull @Size(min = 1) final AlarmType[] alarmTypes) {
        for (AlarmType type : alarmTypes) {
            resetInterval(type);
        }
    }

    /**
     * Resets an Alarms Interval to it's default
     *
     * @param alarmType AlarmType
     */
    protected static void resetInterval(@NonNull final AlarmType alarmType) {
        if (instance == null) {
            throw new RuntimeException("You must call ETAlarmManager.createInstance() w/Application Context before using this Class.");
        }

        Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH, "Resetting %s Alarm Interval to %.2f minute(s).",
                alarmType.getSettings().alarmName, (float) alarmType.getSettings().defaultInterval / (float) TimeUnit.MINUTES.toMillis(1)));
        PushConfig.set(instance.application, alarmType.getSettings().intervalKey, alarmType.getSettings().defaultInterval);
    }

    /**
     * Resets multiple Active Flags
     *
     * @param alarmTypes AlarmType[]
     */
    protected static void resetActiveFlags(@NonNull @Size(min = 1) final AlarmType[] alarmTypes) {
        for (AlarmType type : alarmTypes) {
            resetActiveFlag(type);
        }
    }

    /**
     * Resets an Alarm's Active flag
     *
     * @param alarmType AlarmType
     */
    protected static void resetActiveFlag(@NonNull final AlarmType alarmType) {
        if (instance == null) {
            throw new RuntimeException("You must call ETAlarmManager.createInstance() w/Application Context before using this Class.");
        }

        Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH, "Resetting %s Alarm Active Flag to FALSE", alarmType.getSettings().alarmName));
        // 0 means inactive. Against a wall-clock currentTime minus the interval, 0 is never
        // greater, so no send counts as pending.
        PushConfig.set(instance.application, alarmType.getSettings().activeFlagKey, 0L);
    }

    /**
     * Checks to see if a Send is pending for the given AlarmType
     *
     * @param context   Context
     * @param alarmType AlarmType
     * @return true/false
     */
    private static boolean isSendPending(@NonNull final Context context,
                                         @NonNull final AlarmType alarmType,
                                         @IntRange(from = 0, to = Long.MAX_VALUE)
                                         final long currentTime) {
        // Defaults to 0 when no active time was ever saved.
        final long activeTime = (long) PushConfig.get(context, alarmType.getSettings().activeFlagKey, 0L, new Object[0]);
        final long oldTime = currentTime - getInterval(context, alarmType);

        // Example: with a 60000 ms interval and an active time of 1000000, a call at 1050000 gives
        // oldTime 990000, so it is pending. A call at 1070000 gives oldTime 1010000, so it is not
        // pending. The stored interval is already the backed-off one, so the window is longer than
        // the alarm just set.
        return activeTime > oldTime;
    }

    /**
     * Saves off the active time.
     *
     * @param context     Context
     * @param alarmType   AlarmType
     * @param currentTime long
     */
    private static void saveActiveTime(@NonNull final Context context,
                                       @NonNull final AlarmType alarmType,
                                       @IntRange(from = 0, to = Long.MAX_VALUE)
                                       final long currentTime) {
        PushConfig.set(context, alarmType.getSettings().activeFlagKey, currentTime);
    }

    /**
     * Gets the next Alarm Interval
     *
     * @param context   Context
     * @param alarmType AlarmType
     * @return long
     */
    private static long getInterval(@NonNull final Context context,
                                    @NonNull final AlarmType alarmType) {
        // Falls back to the type's defaultInterval when nothing is stored.
        return (long) PushConfig.get(context, alarmType.getSettings().intervalKey, alarmType.getSettings().defaultInterval, new Object[0]);
    }

    /**
     * Sets an Android Alarm to be fired via broadcast once interval is reached.
     *
     * @param context     Context
     * @param alarmType   AlarmType
     * @param interval    long
     * @param currentTime long
     */
    private static void setAlarm(@NonNull final Context context, @NonNull final AlarmType alarmType,
                                 @IntRange(from = 0, to = 24 * 60 * 60 * 1000)
                                 final long interval,
                                 @IntRange(from = 0, to = Long.MAX_VALUE) final long currentTime) {
        final Intent broadcastIntent = createIntent(context, alarmType.getSettings().broadcastAction, alarmType.getSettings().sendType);
        final PendingIntent broadcastPendingIntent = getBroadcastIntent(
                context, broadcastIntent, alarmType.getSettings().alarmId);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);

        final long alarmTriggerTime;
        switch (alarmType) {
            // these alarms fire 15 seconds early
            case WAMA:
            case ET_ANALYTICS:
                // Example: an interval of 60000 ms set at time t triggers at t + 45000.
                alarmTriggerTime = currentTime + interval - 15000L;
                break;
            default:
                alarmTriggerTime = currentTime + interval;
        }

        // From KitKat on, set() may defer or batch delivery, so setExact() is used there to keep
        // the trigger time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTriggerTime, broadcastPendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTriggerTime, broadcastPendingIntent);
        }

        Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH, "%s Alarm set.", alarmType.getSettings().alarmName));
    }

    /**
     * Storing a New Alarm Interval.  Factors in backoff multiplier.
     *
     * @param context   Context
     * @param alarmType AlarmType
     * @param interval  long
     */
    private static void storeInterval(@NonNull final Context context,
                                      @NonNull final AlarmType alarmType,
                                      @IntRange(from = 0, to = 24 * 60 * 60 * 1000)
                                      long interval) {
        // Example: 60000 ms with a multiplier of 2 stores 120000. The cast truncates fractional
        // milliseconds, and the result is then capped at maxInterval.
        interval = (long) (interval * alarmType.getSettings().backoffMultiplier);
        if (interval > alarmType.getSettings().maxInterval) {
            interval = alarmType.getSettings().maxInterval;
            Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH,
                    "%s MAX INTERVAL exceeded. Setting interval to %d.", alarmType.getSettings().alarmName, interval));
        }

        Logger.d("~!ETAlarmManager", String.format(Locale.ENGLISH,
                "Next %s Alarm interval will be %.2f minute(s) unless successfully sent & " +
                        "processed.", alarmType.getSettings().alarmName,
                (float) interval / (float) TimeUnit.MINUTES.toMillis(1)));

        PushConfig.set(context, alarmType.getSettings().intervalKey, interval);
    }

    /**
     * Exposes the Alarm PendingIntent
     *
     * @param context Context
     * @param intent  Intent
     * @return PendingIntent
     */
    @NonNull
    private static PendingIntent getBroadcastIntent(@NonNull final Context context,
                                                    @NonNull final Intent intent, final int alarmID) {
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per alarmId and intent, updating its extras.
        // Setting an alarm with it again replaces the earlier alarm instead of adding one.
        return PendingIntent.getBroadcast(context, alarmID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creates Alarm Intent used for broadcasting via AlarmManager
     *
     * @param context Context
     * @return Intent
     */
    @NonNull
    private static Intent createIntent(@NonNull final Context context,
                                       @Nullable final String broadcastAction,
                                       @Nullable final String sendType) {
        // This is an explicit intent to ETPushReceiver. The action and the send-type extra are
        // added only when non-empty.
        final Intent intent = new Intent(context, ETPushReceiver.class);
        if (!TextUtils.isEmpty(broadcastAction)) intent.setAction(broadcastAction);
        if (!TextUtils.isEmpty(sendType)) intent.putExtra("et_send_type_extra", sendType);
        return intent;
    }
}
