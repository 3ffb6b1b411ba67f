/*
 * Records permission denials in SharedPreferencesManager so a permission denied once is not
 * requested again. setPermission stores the time of each denial from a result, and
 * verifyNeedPermission reports a request as needed only when no time is stored and the permission
 * is currently denied.
 */
package br.com.telvania.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.ui.activity.BaseActivity;

import java.util.Date;

public class PermissionsUtils {

    public static final int REQUEST_CODE_APP_PERMISSIONS = 0;

    public static boolean verifyNeedPermission(BaseActivity context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Before Android M, permissions are granted at install, so the method returns false. A
            // stored time above 0 suppresses the request even while the permission is still
            // denied.
            return SharedPreferencesManager.getLastPermissionRequest(context, permission) <= 0 && ContextCompat.checkSelfPermission(context,
                            permission) == PackageManager.PERMISSION_DENIED;
        } else {
            return false;
        }
    }

    public static void setPermission(int requestCode, String permissions[], int[] grantResults, BaseActivity context) {
        switch (requestCode) {
            // Results for any other request code are ignored.
            case REQUEST_CODE_APP_PERMISSIONS: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // Only denials are stored; a grant leaves any earlier timestamp in place.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        SharedPreferencesManager.setLastPermissionRequest(context, permission, new Date().getTime());
                    }
                }
                break;
            }
        }
    }
}
