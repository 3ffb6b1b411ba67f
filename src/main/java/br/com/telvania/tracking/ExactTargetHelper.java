/*
 * Registers the user's email as the ETPush subscriber key, logging an ETException instead of
 * throwing it.
 */
package br.com.telvania.tracking;

import br.com.telvania.api.model.user.User;
import br.com.telvania.utils.Logger;

import com.renmelia.etpushsdk.ETException;
import com.renmelia.etpushsdk.ETPush;

public class ExactTargetHelper {

    public static final String LOG_TAG = ExactTargetHelper.class.getSimpleName();

    public static void saveUserEmail(User user) {

        //Set Email address as the unique ID.
        try {
            // Only ETException is caught, so a null user throws a NullPointerException to the
            // caller.
            ETPush.getInstance().setSubscriberKey(user.getEmail());
        } catch (ETException e) {
            Logger.e(LOG_TAG, e.getMessage(), e);
        }
    }
}
