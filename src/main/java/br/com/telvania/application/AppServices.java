/*
 * Starts and stops the app's third-party services for a CustomApplication through one switch.
 * turnOnOffServices passes the same flag to each service in a fixed order, Lordatra first and
 * Appboy last. Each step either sets up its SDK or tears it down, and the ApiClient and GTM holder
 * it creates are stored back on the application. The Apsalar lifecycle handler is the only state
 * kept here: a new one is made on each on-pass and unregistered on the off-pass. initExactTarget
 * is outside that switch, so CustomApplication calls it once at startup and restartServices does
 * not repeat it.
 */
package br.com.telvania.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import br.com.telvania.R;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.user.User;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.tracking.AppBoyHelper;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.tracking.GTMInstanceHolder;
import br.com.telvania.utils.LordatraManager;
import br.com.telvania.utils.FirebaseManager;
import br.com.telvania.utils.Logger;
import br.com.telvania.utils.Utils;

import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.appboy.enums.Gender;
import com.apsalar.sdk.Apsalar;
import com.crashlytics.android.Crashlytics;
import com.renmelia.etpushsdk.ETException;
import com.renmelia.etpushsdk.ETPush;
import com.renmelia.etpushsdk.ETPushConfig;
import com.facebook.FacebookSdk;
import com.gigya.socialize.android.GSAPI;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class AppServices {

    /**
     * Gender string mapped to Gender.MALE in initAppboy; any other non-null value, including
     * "Male" in a different letter case, maps to Gender.FEMALE.
     */
    public static final String APPBOY_MALE = "male";

    private CustomApplication app;
    /**
     * Replaced by a new handler on each on-pass and unregistered by the off-pass.
     */
    ApSalarLifecycleHandler apSalarLifecycleHandler;

    public AppServices(CustomApplication app){
        this.app = app;
    }

    /**
     * CustomApplication.restartServices calls this with false and then true, so every off branch
     * runs before its on branch sets the service up again.
     */
    public void turnOnOffServices(boolean onOff){
        turnOnOfLordaTra(onOff);
        buildApiClient(onOff);
        buildGTM(onOff);
        buildFirebase(onOff);
        initGigya(onOff);
        initFacebook(onOff);
        initApsalar(onOff);
        initAppboy(onOff);
    }

    /**
     * Copies the logged-in user's birthday, gender and names onto the current Appboy user; without
     * a logged-in user the on-pass does nothing.
     */
    private void initAppboy(boolean on) {
        if(on){
            User user = Utils.getLoggedUser(app);
            if(user != null){
                try {
                    AppboyUser appboyUser = Appboy.getInstance(app).getCurrentUser();
                    if(appboyUser != null) {
                        if (user.getDateOfBirth() != null) {
                            // The date is read as day/month/year: "15/07/1990" gives day 15, month
                            // 7 (passed through AppBoyHelper.getMonthOfNumber) and year 1990. A
                            // string with fewer than two slashes is skipped.
                            String[] birthday = user.getDateOfBirth().split("/");
                            if (birthday.length >= 3) {
                                String day = birthday[0];
                                String month = birthday[1];
                                String year = birthday[2];

                                // A non-numeric part makes parseInt throw, which jumps to the
                                // catch and leaves gender and names unset for this pass.
                                appboyUser.setDateOfBirth(Integer.parseInt(year), AppBoyHelper.getMonthOfNumber(Integer.parseInt(month)), Integer.parseInt(day));
                            }
                        }

                        if (user.getGender() != null)
                            appboyUser.setGender(user.getGender().equals(APPBOY_MALE) ? Gender.MALE : Gender.FEMALE);

                        if (user.getFirstName() != null)
                            appboyUser.setFirstName(user.getFirstName());

                        if (user.getLastName() != null)
                            appboyUser.setLastName(user.getLastName());

                        Utils.setAppBoyUser(app);
                    }
                } catch (Exception e){
                    Crashlytics.log("Error getting user data from Appboy user");
                    Crashlytics.logException(e);
                }
            }
        } else {
            // The off-pass hands null to changeUser rather than clearing the fields set on the
            // on-pass.
            Appboy.getInstance(app).changeUser(null);
        }
    }

    private void initApsalar(boolean on) {
        if(on){
            // The session name and id come from string resources.
            Apsalar.startSession(app, app.getString(R.string.apsalar_app_name), app.getString(R.string.apsalar_app_id));

            // A new handler starts its counters at zero, so activities started before this call
            // are not counted.
            apSalarLifecycleHandler = new ApSalarLifecycleHandler();
            app.registerActivityLifecycleCallbacks(apSalarLifecycleHandler);
        } else {
            Apsalar.endSession();

            app.unregisterActivityLifecycleCallbacks(apSalarLifecycleHandler);
        }
    }

    private void initFacebook(boolean on) {
        if(on){
            // There is no off branch, so Facebook stays initialized across a restart.
            FacebookSdk.sdkInitialize(app);
        }
    }

    private void initGigya(boolean on){
        if(on){
            GSAPI.getInstance().initialize(app, app.getString(R.string.gigya_key));
        } else {
            // Logs out only when Gigya holds a session that reports itself valid; otherwise the
            // off-pass leaves Gigya untouched.
            if((GSAPI.getInstance().getSession() != null)
                    && (GSAPI.getInstance().getSession().isValid())) {
                GSAPI.getInstance().logout();
            }
        }
    }

    private void buildFirebase(boolean on) {
        if(on){
            //firebase remote config
            FirebaseManager
                    .getInstance()
                    .initRemoteConfig();

            //Init firebase Analytics
            FirebaseManager.getInstance().initAnalytics(app);
        }
    }

    private void buildGTM(boolean on){
        if(on){
            app.setGtmInstanceHolder(new GTMInstanceHolder(app));
            //track Session
            int launcherCount = SharedPreferencesManager.getLauncherCount(app);
            long lastSession = SharedPreferencesManager.getLastSession(app);
            int differenceInDays = Utils.differenceInDays(lastSession);
            // Reports this launch as the stored count plus one, together with the days since the
            // stored session time. Both values were read before setLastSession replaces the time
            // with now. With 4 launches on record, it pushes 5 and then saves 5.
            GTMEvents.pushSessionEvent(app, launcherCount + 1, differenceInDays);

            SharedPreferencesManager.setLauncherCount(app, launcherCount + 1);
            SharedPreferencesManager.setLastSession(app,Calendar.getInstance().getTimeInMillis());
        } else {
            app.setGtmInstanceHolder(null);
        }
    }

    private void buildApiClient(boolean on){
        if(on){
            // Stores the shared ApiClient on the application so getApiClient returns it.
            app.setApiClient(ApiClient.getInstance(app));

            // EventBus register throws if the subscriber is already registered, as when the same
            // shared instance is handed back; the check skips that case. Priority
            // Integer.MIN_VALUE makes the client the last subscriber to receive each event in its
            // thread mode.
            if (!EventBus.getDefault().isRegistered(app.getApiClient())) {
                EventBus.getDefault().register(app.getApiClient(), Integer.MIN_VALUE);
            }

        } else {
            // Unregisters first, then clears both the shared instance and the application's
            // reference.
            EventBus.getDefault().unregister(app.getApiClient());
            ApiClient.setInstance(null);
            app.setApiClient(null);
        }
    }


    /**
     * Acts only when the cached settings enable Lordatra and the flag is on. The off-pass does
     * nothing here.
     */
    private void turnOnOfLordaTra(boolean on){
        if((app.getSettings() != null) && app.getSettings().getLordatraEnabled()) {
            if(on)
                LordatraManager.getsInstance().initializeLordatra(app);
        }
    }

    /**
     * Counts lifecycle calls to tell whether any activity is visible or resumed, and unregisters
     * the Apsalar receiver when the app leaves the foreground.
     */
    private class ApSalarLifecycleHandler implements Application.ActivityLifecycleCallbacks {
        private int resumed;
        private int paused;
        private int started;
        private int stopped;
        private boolean isFromBackground = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ++resumed;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ++paused;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++started;
            if(isApplicationVisible()) {
                // Clears isFromBackground on the first start after a background stop. One activity
                // that went through start, resume, pause and stop leaves started 1 and stopped 1;
                // its next start gives started 2 and stopped 1, a difference of 1.
                if (started-stopped == 1 && isFromBackground) {
                    isFromBackground = false;
                }
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            ++stopped;
            // When every resume is matched by a pause, no activity is in the foreground, as with
            // resumed 1 and paused 1 at the moment of the stop.
            if(!isApplicationInForeground()) {
                isFromBackground = true;
                Apsalar.unregisterApsalarReceiver();
            }
        }

        public boolean isApplicationInForeground() {
            return resumed > paused;
        }

        public boolean isApplicationVisible() {
            return started > stopped;
        }
    }

    /**
     * Configures the ETPush SDK from string resources, with analytics on and location and cloud
     * pages off; the off-pass does nothing.
     */
    public void initExactTarget(boolean on) {

        if(on) {
            try {
                ETPush.readyAimFire(new ETPushConfig.Builder(app)
                     .setEtAppId(app.getString(R.string.exact_target_app_id))
                     .setAccessToken(app.getString(R.string.exact_target_token))
                     .setGcmSenderId(app.getString(R.string.gcm_sender_id))
                     .setAnalyticsEnabled(true)
                     .setPiAnalyticsEnabled(true)
                     .setLocationEnabled(false)
                     .setCloudPagesEnabled(false)
                     .setLogLevel(Log.ERROR)
                     .build());

                // Registers the application on the SDK's own event bus so
                // CustomApplication.onEvent receives the init-completed event. If readyAimFire
                // throws, this registration is skipped and the error is only logged.
                com.renmelia.etpushsdk.util.EventBus.getInstance().register(app);
            } catch (ETException e) {
                Logger.e(e.getMessage());
            }
        }
    }
}
