/*
 * Lazy singleton that starts the SmiSdk with the key from R.string.lordatra_sdk_key and a fixed
 * key type. It holds an SdState and an initialized flag, both written through setters by other
 * code and read back through the getters.
 */
package br.com.telvania.utils;

import android.content.Context;

import br.com.telvania.R;

import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiSdk;

public class LordatraManager {
    private static LordatraManager sInstance;
    private SdState sdState;
    private boolean isInitializedLordatra;

    public static LordatraManager getsInstance() {
        if (sInstance == null) {
            sInstance = new LordatraManager();
        }
        return sInstance;
    }

    public void initializeLordatra(Context context) {
        String apiKey = context.getString(R.string.lordatra_sdk_key);
        String keyType = "br.com.talbetra.app";
        SmiSdk.getAppSDAuth(apiKey, context, keyType, -1, false);
        // Reset to false on every call; only setInitializedLordatra can set it to true.
        isInitializedLordatra = false;
    }

    public SdState getSdState() {
        // Logger.e has an empty body, so this records nothing; a null state is given a label
        // instead of being dereferenced.
        Logger.e(sdState != null ? sdState.name() : "SDSTATE NULL");
        return sdState;
    }

    public void setSdState(SdState sdState) {
        this.sdState = sdState;
    }

    public boolean isInitializedLordatra() {
        return isInitializedLordatra;
    }

    public void setInitializedLordatra(boolean initializedLordatra) {
        isInitializedLordatra = initializedLordatra;
    }
}
