// Stand-in for Fabric (io.fabric.sdk.android.Fabric): starts the kits the app hands it and finds them again.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric sSingleton;

    private final Object[] mKits;

    private Fabric(Object[] kits) {
        mKits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        sSingleton = new Fabric(kits);
        return sSingleton;
    }

    /**
     * The kit of this type handed to with(), or null before with() or when none was.
     */
    public static synchronized <T> T getKit(Class<T> type) {
        if (sSingleton != null) {
            for (Object kit : sSingleton.mKits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
