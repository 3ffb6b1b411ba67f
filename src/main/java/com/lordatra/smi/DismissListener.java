/*
 * Closes the dialog whose button was clicked; it is the positive-button handler for the alert
 * built in SmiNotifier.showAlert.
 */
package com.lordatra.smi;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
