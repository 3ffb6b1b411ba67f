/*
 * Broadcast receiver that dispatches Appboy push intents on their action. A registration action
 * goes to handleRegistrationIntent, which registers or unregisters the device with Appboy, and a
 * push-received action stores the uri extra. A notification-opened action reports a tap to Google
 * Analytics through sendEventToGA, then launches DeepLinkActivity with the uri, or HomeActivity if
 * that fails. The uriExtra field links onReceive to getStartActivityIntent. The tracker field is
 * set at the start of onReceive, before sendEventToGA uses it.
 */
package br.com.telvania.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import br.com.telvania.application.CustomApplication;
import br.com.telvania.deeplink.DeepLinkActivity;
import br.com.telvania.home.HomeActivity;
import br.com.telvania.utils.Logger;
import br.com.telvania.utils.Utils;

import com.appboy.Appboy;
import com.appboy.configuration.XmlAppConfigurationProvider;
import com.appboy.push.AppboyNotificationUtils;
import com.appboy.support.AppboyLogger;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AppboyGcmCustomReceiver extends BroadcastReceiver {
    public static final String GCM_REGISTRATION_INTENT_ACTION = "intent.APPBOY_REGISTRATION_USER_ID";

    public static final String LOG_TAG = AppboyGcmCustomReceiver.class.getSimpleName();
    private Tracker tracker;
    private Uri uriExtra;
    public final String GA_CATEGORY_PUSH = "Push";
    public final String GA_ACTION_TAP = "tap";
    public final long GA_VALUE_ONE = 1L;
    public final String GA_UTM_CAMPAIGN = "utm_campaign";
    public final String GA_UTM_SOURCE = "utm_source";
    public final String GA_UTM_MEDIUM = "utm_medium";
    public final String AMPERSAND = "&";
    /**
     * NOT_SET includes the equals sign, so a key plus NOT_SET forms a whole query pair such as
     * utm_source=(not set).
     */
    public final String NOT_SET = "=(not set)";

    public static final String GCM_RECEIVE_INTENT_ACTION = "com.google.android.c2dm.intent.RECEIVE";

    public AppboyGcmCustomReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The cast requires the application object to be a CustomApplication; its default tracker
        // is kept for sendEventToGA.
        final CustomApplication mApplication = (CustomApplication) context.getApplicationContext();
        tracker = mApplication.getDefaultTracker();


        final String PACKAGE = context.getPackageName();
        // Both actions are prefixed with the app's package name; with package a.b the first is
        // a.b.intent.APPBOY_PUSH_RECEIVED.
        final String PUSH_RECEIVED_ACTION = PACKAGE + ".intent.APPBOY_PUSH_RECEIVED";
        final String NOTIFICATION_OPENED_ACTION = PACKAGE + ".intent.APPBOY_NOTIFICATION_OPENED";

        String action = intent.getAction();
        Logger.e("APPBOY", "onReceive");

        // This check stands apart from the chain below, so a registration intent is tested there
        // too and ends in the final else, logging IGNORING INTENT.
        if (action.equals(GCM_REGISTRATION_INTENT_ACTION)) {
            Logger.e("APPBOY", "GCM_REGISTRATION_INTENT_ACTION");
            XmlAppConfigurationProvider config = new XmlAppConfigurationProvider(context);
            handleRegistrationIntent(context, config, intent);
        }

        if (action.equals(PUSH_RECEIVED_ACTION)) {
            Logger.e("APPBOY", "PUSH_RECEIVED_ACTION");

            // The field is set only when the uri extra is present; otherwise uriExtra keeps its
            // earlier value.
            if (intent.getStringExtra("uri")!= null){
                uriExtra = Uri.parse(intent.getStringExtra("uri"));
            }
            AppboyNotificationUtils.isUninstallTrackingPush(intent.getExtras());
        } else if (action.equals(NOTIFICATION_OPENED_ACTION)) {
            Logger.e("APP BOY GCM", "NOTIFICATION_OPENED_ACTION");
            // GOOGLE ANALYTICS

            Bundle pushExtras = getPushExtrasBundle(intent);
            // With a uri, the tap goes to GA as an interaction and a two-entry back stack starts:
            // DeepLinkActivity, carrying extraUri, under a VIEW intent for the uri with the push
            // extras. Without a uri, only DeepLinkActivity starts.
            try {
                if (intent.getStringExtra("uri") != null) {

                    uriExtra = Uri.parse(intent.getStringExtra("uri"));
                    sendEventToGA(GA_ACTION_TAP, false, uriExtra.toString());

                    Intent startUriIntent = new Intent(Intent.ACTION_VIEW, uriExtra).putExtras(pushExtras);
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                    taskStackBuilder.addNextIntent(getStartActivityIntent(context));
                    taskStackBuilder.addNextIntent(startUriIntent);
                    taskStackBuilder.startActivities(pushExtras);
                } else {
                    context.startActivity(getStartActivityIntent(context));
                }
            } catch (Exception ex) {
                // Any exception from building or starting these intents is logged to Crashlytics
                // with the uri and its message. The user then goes to HomeActivity, which needs
                // NEW_TASK when started from a receiver's context.
                final String message = "Invalid DeepLink: " + intent.getStringExtra("uri") + " [" + ex.getMessage() + "]";

                Crashlytics.logException(new Exception(message));

                Intent homeIntent = new Intent(context, HomeActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
            }
        } else {
            AppboyLogger.e("APPBOY", "IGNORING INTENT");
        }
    }

    /**
     * Returns false after logging when GCM registration is disabled in the XML configuration.
     * Otherwise an error extra wins over a registration id, which wins over the unregistered flag.
     * True comes only after registering or unregistering.
     */
    public boolean handleRegistrationIntent(Context context, XmlAppConfigurationProvider appConfigurationProvider, Intent intent) {
        if (appConfigurationProvider.isGcmMessagingRegistrationEnabled()) {
            String error = intent.getStringExtra("error");
            String registrationId = intent.getStringExtra("registration_id");
            if (error != null) {
                logRegistrationErrorMessage(error);
                return false;
            } else if (registrationId != null) {
                Appboy.getInstance(context).registerAppboyPushMessages(registrationId);
                Utils.setAppBoyUser(context);
            } else if (intent.hasExtra("unregistered")) {
                Appboy.getInstance(context).unregisterAppboyPushMessages();
            } else {
                AppboyLogger.w(LOG_TAG, "The GCM registration message is missing error information, registration id, and unregistration confirmation. Ignoring.");
                return false;
            }
            return true;
        }
        Logger.e(LOG_TAG, "GcmMessagingRegistrationEnabled is false");
        return false;
    }


    /**
     * Matches codes case-sensitively; any unknown code is logged as received.
     */
    public void logRegistrationErrorMessage(String error) {
        if ("SERVICE_NOT_AVAILABLE".equals(error)) {
            Logger.e(LOG_TAG,"Unable to connect to the GCM registration server. Try again later.");
        } else if ("ACCOUNT_MISSING".equals(error)) {
            Logger.e(LOG_TAG,"No Google account found on the phone. For pre-3.0 devices, a Google account is required on the device.");
        } else if ("AUTHENTICATION_FAILED".equals(error)) {
            Logger.e(LOG_TAG,"Unable to authenticate Google account. For Android versions <4.0.4, a valid Google Play account is required for Google Cloud Messaging to function. This phone will be unable to receive Google Cloud Messages until the user logs in with a valid Google Play account or upgrades the operating system on this device.");
        } else if ("INVALID_SENDER".equals(error)) {
            Logger.e(LOG_TAG,"One or multiple of the sender IDs provided are invalid.");
        } else if ("PHONE_REGISTRATION_ERROR".equals(error)) {
            Logger.e(LOG_TAG,"Device does not support GCM.");
        } else if ("INVALID_PARAMETERS".equals(error)) {
            Logger.e(LOG_TAG,"The request sent by the device does not contain the expected parameters. This phone does not currently support GCM.");
        } else {
            Logger.e(LOG_TAG,String.format("Received an unrecognised GCM registration error type. Ignoring. Error: %s", error));
        }
    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings an existing DeepLinkActivity to the top instead of stacking
     * a new one. extraUri is added only when uriExtra is set.
     */
    private Intent getStartActivityIntent(Context context) {
        AppboyLogger.e("APP BOY GCM", "getStartActivityIntent");
        Intent startActivityIntent = new Intent(context, DeepLinkActivity.class);
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (uriExtra != null) {
            startActivityIntent.putExtra("extraUri", uriExtra);
        }
        return startActivityIntent;
    }

    /**
     * Starts from the extra bundle, or an empty one when absent, and always writes cid, which is
     * null when the intent has none.
     */
    private Bundle getPushExtrasBundle(Intent intent) {
        Bundle extras = intent.getBundleExtra("extra");
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putString("cid", intent.getStringExtra("cid"));
        return extras;
    }


    /**
     * SendEventToGA
     * A method to send an event to Google Analytics.
     *
     * @param gaAction       The action associated with the event.
     * @param nonInteraction Whether or not the event should be treated as non interaction.
     * @param deepLink       The deepLink path with campaign data to associate with the event.
     */
    private void sendEventToGA(String gaAction, boolean nonInteraction, String deepLink) {

        if (!deepLink.contains("?")) {
            deepLink += "?";
        }

        if (!deepLink.contains(GA_UTM_CAMPAIGN)) {
            deepLink += AMPERSAND + GA_UTM_CAMPAIGN + NOT_SET;
        }

        if (!deepLink.contains(GA_UTM_MEDIUM)) {
            deepLink += AMPERSAND + GA_UTM_MEDIUM + NOT_SET;
        }

        if (!deepLink.contains(GA_UTM_SOURCE)) {
            deepLink += AMPERSAND + GA_UTM_SOURCE + NOT_SET;
        }

        Uri uri = Uri.parse(deepLink);
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(GA_CATEGORY_PUSH)
                .setAction(gaAction)
                .setLabel(uri.getQueryParameter(GA_UTM_CAMPAIGN))
                .setNonInteraction(nonInteraction)
                .setValue(GA_VALUE_ONE)
                .setCampaignParamsFromUrl(deepLink)
                .build();

        // Relies on the tracker that onReceive assigns at its start.
        tracker.send(event);
    }
}
