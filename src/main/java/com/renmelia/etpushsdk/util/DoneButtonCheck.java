package com.renmelia.etpushsdk.util;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Whether the landing page adds its own DONE button: when the device has no back key to leave
 * it by.
 */
public class DoneButtonCheck {

    public static boolean shouldAddDoneButton() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
