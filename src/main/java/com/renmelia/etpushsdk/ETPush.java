package com.renmelia.etpushsdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renmelia.etpushsdk.data.Registration;
import com.renmelia.etpushsdk.database.RegistrationStore;
import com.renmelia.etpushsdk.event.ReadyAimFireInitCompletedEvent;
import com.renmelia.etpushsdk.util.EventBus;
import com.renmelia.etpushsdk.util.Logger;
import com.renmelia.etpushsdk.util.PushConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The push SDK's entry point. readyAimFire() sets it up on the SDK's worker thread and posts
 * ReadyAimFireInitCompletedEvent on the SDK's EventBus; getInstance() answers once that is done.
 * Registrations (device, push token, push state) are stored in RegistrationStore and POSTed as
 * JSON to the push server; what the server did not take stays stored and is retried by the
 * REGISTRATION alarm.
 */
public class ETPush {

    private static final String TAG = "~!ETPush";
    private static final String REGISTRATION_PATH = "/etpush/registration";

    /**
     * Every SDK task runs on this one thread, in the order it was handed over.
     */
    static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Counted down when an enable/disable task has run; isPushEnabled() waits for it.
     */
    static CountDownLatch pushStateLatch = new CountDownLatch(0);

    /**
     * ResumeActivityTask waits for this before it resumes.
     */
    static CountDownLatch activityPausedLatch = new CountDownLatch(1);

    private static volatile ETPush instance;
    private static volatile int logLevel = Log.WARN;

    private final Application application;
    private final ETPushConfig config;
    private final String registrationUrl;
    private int notificationResourceId;
    private Class<?> openDirectRecipient;

    private ETPush(ETPushConfig config) {
        this.application = config.getApplication();
        this.config = config;
        // The server's base URL is the app's string "etpush_server_url".
        int urlId = application.getResources().getIdentifier("etpush_server_url", "string", application.getPackageName());
        this.registrationUrl = urlId != 0 ? application.getString(urlId) + REGISTRATION_PATH : null;
    }

    public static void readyAimFire(final ETPushConfig config) {
        instance = null;
        logLevel = config.getLogLevel();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ReadyAimFireInitCompletedEvent event;
                try {
                    Application application = config.getApplication();
                    PushConfig.init(config.getAccessToken(), config.getEtAppId());
                    ETAlarmManager.createInstance(application);
                    RegistrationStore.init(application);
                    Registration.init(application, config.getEtAppId());
                    instance = new ETPush(config);
                    if (config.isLocationEnabled()) {
                        ETLocationManager.locationStateLatch = new CountDownLatch(1);
                        worker.execute(new LocationStateTask(new ETLocationManager(application), true, false));
                    }
                    event = new ReadyAimFireInitCompletedEvent(true, null);
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                    event = new ReadyAimFireInitCompletedEvent(false, new ETException(ETException.RAF_INITIALIZE_EXCEPTION, e));
                }
                EventBus.getInstance().post(event);
                if (instance != null) {
                    requestSystemToken(config);
                    updateRegistrationState(true);
                }
            }
        });
    }

    /**
     * With a sender id and no token yet, asks the push service for this device's token and keeps it.
     */
    private static void requestSystemToken(ETPushConfig config) {
        Registration registration = Registration.getInstance();
        if (TextUtils.isEmpty(config.getGcmSenderId()) || !TextUtils.isEmpty(registration.getSystemToken())) {
            return;
        }
        try {
            registration.setSystemToken(GoogleCloudMessaging.getInstance(config.getApplication()).register(config.getGcmSenderId()));
        } catch (IOException e) {
            Logger.e(TAG, "No SystemToken: " + e.getMessage(), e);
        }
    }

    public static ETPush getInstance() throws ETException {
        verifyInitialized();
        return instance;
    }

    public static void verifyInitialized() throws ETException {
        if (instance == null) {
            throw new ETException("ETPush readyAimFire() has not completed.");
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public void enablePush() throws ETException {
        changePushState(new EnablePushTask(this));
    }

    public void disablePush() throws ETException {
        changePushState(new DisablePushTask(this));
    }

    private void changePushState(Runnable task) throws ETException {
        verifyInitialized();
        pushStateLatch = new CountDownLatch(1);
        worker.execute(task);
    }

    /**
     * Waits (up to 10 s) for a pending enablePush()/disablePush() to finish first.
     */
    public boolean isPushEnabled() {
        try {
            pushStateLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return (Boolean) PushConfig.get(application, PushConfig.KEY_PUSH_ENABLED, false);
    }

    /**
     * Push needs the sender id its token source registers with.
     */
    public boolean isPushAvailable() {
        return !TextUtils.isEmpty(config.getGcmSenderId());
    }

    void setPushEnabled(boolean enabled) {
        PushConfig.set(application, PushConfig.KEY_PUSH_ENABLED, enabled);
        Registration.getInstance().setPushEnabled(enabled);
    }

    public void setNotificationResourceId(int notificationResourceId) {
        this.notificationResourceId = notificationResourceId;
    }

    public void setOpenDirectRecipient(Class<?> openDirectRecipient) {
        this.openDirectRecipient = openDirectRecipient;
    }

    public void setSubscriberKey(String subscriberKey) {
        Registration.getInstance().setSubscriberKey(subscriberKey);
        worker.execute(new RegistrationTask());
    }

    static void updateRegistration() throws ETException {
        verifyInitialized();
        updateRegistrationState(true);
    }

    /**
     * Creates a registration from the current state (when asked to and a system token exists) and
     * arms or clears the send alarm by what is left stored.
     */
    static void updateRegistrationState(boolean createRegistration) {
        new RegistrationCheckTask(createRegistration).run();
    }

    /**
     * Stores the current registration and sends what is stored. Without a system token there is
     * nothing to register.
     */
    static void createRegistration() throws Exception {
        verifyInitialized();
        Registration registration = Registration.getInstance();
        if (TextUtils.isEmpty(registration.getSystemToken())) {
            Logger.d(TAG, "No SystemToken, no Registration.");
            return;
        }
        RegistrationStore.insert(registration.toJson());
        sendRegistrations();
    }

    /**
     * POSTs the stored registrations, oldest first, deleting each one the server accepts; stops at
     * the first one it does not.
     */
    static void sendRegistrations() {
        ETPush push = instance;
        if (push == null || push.registrationUrl == null) {
            return;
        }
        for (Map.Entry<Long, String> row : RegistrationStore.getAll().entrySet()) {
            if (!post(push.registrationUrl, push.config.getAccessToken(), row.getValue())) {
                return;
            }
            RegistrationStore.delete(row.getKey());
        }
    }

    private static boolean post(String url, String accessToken, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            Logger.d(TAG, "Registration sent: HTTP " + code);
            return code >= 200 && code < 300;
        } catch (IOException e) {
            Logger.e(TAG, "Registration not sent: " + e.getMessage(), e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
