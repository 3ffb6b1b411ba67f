package br.com.telvania.utils;

import android.app.Activity;

/**
 * Switches the app to the look of a seasonal campaign once the settings say it is running.
 */
public class VerifyCampaigns {

    /**
     * Black November: the campaign theme. ChangeTheme relaunches the home screen only the first
     * time, so a home reloaded under the campaign does not restart again.
     */
    public static void activateBNCampaign(Activity activity) {
        ChangeTheme.changeToTheme(ChangeTheme.THEME_BLACK_NOVEMBER, activity);
    }
}
