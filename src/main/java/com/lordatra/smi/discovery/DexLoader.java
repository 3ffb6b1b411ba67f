package com.lordatra.smi.discovery;

/**
 * Finds the SDK's runtime classes by name. In this build they can only come from the app's own
 * class loader, so a class the SDK would have loaded from its downloaded code is not found.
 */
public final class DexLoader {
    private static final ClassLoader loader = DexLoader.class.getClassLoader();

    public static Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, loader);
    }
}
