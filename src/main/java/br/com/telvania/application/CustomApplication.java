/*
 * Boots the application: it sets up crash reporting, loads the cached settings JSON and configures
 * EventBus, ActiveAndroid, Fresco and a Picasso singleton. It then hands itself to AppServices to
 * switch on the third-party services and the ETPush SDK. The shared state those services write
 * back (settings, ApiClient, GTM holder, campaign and analytics tracker) sits here behind getters
 * and setters. Later, Lordatra state changes arrive through onChange and the push SDK's init
 * result through onEvent, and restartServices cycles every AppServices service off and on. On
 * first use it also fetches a deferred Facebook app link and opens DeepLinkActivity with it.
 */
package br.com.telvania.application;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.deeplink.DeepLinkActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.receiver.NetworkChangeReceiver;
import br.com.telvania.tracking.GTMInstanceHolder;
import br.com.telvania.ui.activity.ExactTargetDeepLinkActivity;
import br.com.telvania.utils.CurrentCampaign;
import br.com.telvania.utils.LordatraManager;
import br.com.telvania.utils.Logger;
import br.com.telvania.utils.Utils;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiResult;
import com.renmelia.etpushsdk.ETException;
import com.renmelia.etpushsdk.ETPush;
import com.renmelia.etpushsdk.event.ReadyAimFireInitCompletedEvent;
import com.facebook.applinks.AppLinkData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;
import de.greenrobot.event.EventBusException;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

/**
 * Implements SdStateChangeListener so Lordatra state changes arrive in onChange.
 */
public class CustomApplication extends MultiDexApplication implements SdStateChangeListener {

    public static final String LOG_TAG = CustomApplication.class.getSimpleName();
    /**
     * Parsed by Gson from the JSON cached in shared preferences; it stays null when nothing is
     * cached, and AppServices and onChange both check for that.
     */
    private JsonSettingsResponse settings;
    /**
     * Set and cleared by AppServices.buildApiClient.
     */
    private ApiClient apiClient;
    GTMInstanceHolder gtmInstanceHolder;
    CurrentCampaign mCurrentCampaign;
    /**
     * Created lazily by getDefaultTracker.
     */
    Tracker mTracker;
    private AppServices services;

    @Override
    public void onCreate() {
        super.onCreate();

        //fabric
        initFabric();

        // Fabric is set up first so Crashlytics is ready for the logging AppServices does.
        // Settings are parsed before AppServices starts because its Lordatra step reads them
        // through getSettings.
        settings = Api.GSON.fromJson(SharedPreferencesManager.getSettingsJson(this), JsonSettingsResponse.class);

        if((settings != null) && settings.getLordatraEnabled()) {
            LordatraManager.getsInstance().initializeLordatra(this);
        }

        mCurrentCampaign = CurrentCampaign.getInstance();
        mCurrentCampaign.setCurrentCampaign(getString(R.string.campaign));

        // initLibs installs the default EventBus before AppServices registers the ApiClient on
        // EventBus.getDefault(). Once getDefault has built a default bus, installing a configured
        // one fails.
        initLibs();

        services = new AppServices(this);
        services.turnOnOffServices(true);
        // Push setup runs only here, outside turnOnOffServices.
        services.initExactTarget(true);

        //ensuring correct theme is applied
        setTheme(R.style.ApplicationTheme);

        deferredAppLink();
    }

    void initFabric(){
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().build()).build());
    }

    private void initLibs() {
        // initialize EventBus
        try {
            final EventBusBuilder builder = EventBus.builder();
            // Turns off rethrowing of subscriber exceptions and posting of NoSubscriberEvent.
            // installDefaultEventBus throws EventBusException if a default bus already exists; the
            // empty catch keeps that bus and carries on.
            builder.throwSubscriberException(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (EventBusException exception) {
        }

        ActiveAndroid.initialize(this);
        Fresco.initialize(this);
        buildCustomPicasso();

    }


    void deferredAppLink(){
        // The first-use flag is cleared as soon as the fetch starts, not when its result arrives,
        // so later launches never fetch again even if this fetch returns nothing.
        if(SharedPreferencesManager.isFirstUse(this)){
            AppLinkData.fetchDeferredAppLinkData( this,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            // Runs when the fetch completes; startDeepLinkActivity ignores a null
                            // result, meaning no deferred link.
                            startDeepLinkActivity(CustomApplication.this, appLinkData);
                        }
                    }
            );

            SharedPreferencesManager.setIsFirstUse(this, false);
        }
    }

    /**
     * Synchronized so that concurrent first calls still create a single Tracker from
     * R.xml.global_tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onChange(SmiResult smiResult) {

        // Reloads the cached settings if none were found in onCreate.
        if(settings == null)
            settings = Api.GSON.fromJson(SharedPreferencesManager.getSettingsJson(this), JsonSettingsResponse.class);

        if((settings != null) && settings.getLordatraEnabled()){
            // Posts a network event only when the Lordatra state actually changed, and stores the
            // new state first.
            if(LordatraManager.getsInstance().getSdState() != smiResult.getSdState())
            {
                LordatraManager.getsInstance().setSdState(smiResult.getSdState());
                EventBus.getDefault().post(new NetworkChangeReceiver.NetworkStatusEvent(-1));
            }
        }
    }

    private void startDeepLinkActivity(Context c, AppLinkData appLinkData){
        if(appLinkData != null){
            Intent startDeepLinkActivity = new Intent(c, DeepLinkActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity. CLEAR_TOP with SINGLE_TOP reuses a DeepLinkActivity already in
            // the task instead of stacking another one.
            startDeepLinkActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            startDeepLinkActivity.putExtra("extraUri", appLinkData.getTargetUri());
            startActivity(startDeepLinkActivity);
        }
    }

    private void buildCustomPicasso() {

        OkHttpClient okHttpClient  = new OkHttpClient();
        // Every image request Picasso makes gets a fixed User-Agent header.
        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                int screenWidth = Utils.getDensityDpi(CustomApplication.this);
                Request.Builder builder =  chain.request().newBuilder()
                        .addHeader("User-Agent", "Talbetra App");
                // X-NS-DCLength carries the value from Utils.getDensityDpi and is left off when
                // that value is 0 or negative.
                if (screenWidth > 0) {
                    builder.addHeader("X-NS-DCLength", String.valueOf(screenWidth));
                }
                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        });
        final Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttpDownloader(okHttpClient))
                .build();
        // Picasso accepts a singleton only once, and only before the first Picasso.with call, so
        // this runs early in onCreate.
        Picasso.setSingletonInstance(picasso);
    }

    @Override
    public void onTerminate() {
        // The finally block makes super.onTerminate run even if unregistering the ApiClient
        // throws.
        try {
            EventBus.getDefault().unregister(apiClient);
        } finally {
            super.onTerminate();
        }
    }

    public JsonSettingsResponse getSettings() {
        return settings;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public GTMInstanceHolder getGtmInstanceHolder() {
        return gtmInstanceHolder;
    }

    public void setGtmInstanceHolder(GTMInstanceHolder gtmInstanceHolder) {
        this.gtmInstanceHolder = gtmInstanceHolder;
    }

    /**
     * Turns every AppServices service off and then on again; the push setup from initExactTarget
     * is not repeated.
     */
    public void restartServices(){
        services.turnOnOffServices(false);
        services.turnOnOffServices(true);
    }

    /**
     * Called when Ready Aim Fire initialization has completed; enables push and sets up
     * the notification icon and destination activity.
     */
    public void onEvent(ReadyAimFireInitCompletedEvent event) {

        // A failure to enable push is printed and logged, but the SDK setup below still runs.
        try {
            ETPush.getInstance().enablePush();
        } catch (ETException e) {
            e.printStackTrace();
            Logger.i("Exact Target - enable push");
        }


        try {

            // Log.DEBUG is 3, so only an SDK log level of DEBUG or VERBOSE prints this line.
            if (ETPush.getLogLevel() <= Log.DEBUG) {
                Logger.i("ReadyAimFireInitCompletedEvent started.");
            }

            // Only a ready SDK gets the notification icon and ExactTargetDeepLinkActivity as the
            // target for opened notifications; otherwise the exception carried by the event is
            // logged.
            if (event.isReadyAimFireReady()) {
                // Reference to SDK Features
                final ETPush pushManager = ETPush.getInstance();
                // Notification icon
                pushManager.setNotificationResourceId(R.drawable.ic_notification);

                // Destination Activity
                pushManager.setOpenDirectRecipient(ExactTargetDeepLinkActivity.class);
            } else {
                // Log the exception if one was encountered while attempting to initialize the
                // Ready AIM FIRE SDK
                Logger.e(String.format("ETPush readyAimFire() did not initialize due to an Exception.\n%s", event.getException()));
            }
        } catch (Exception e) {
            // Any failure in this setup is logged by its message only.
            Logger.e(e.getMessage());
        }
    }
}
