// Stand-in for a Firebase Remote Config value (com.google.firebase.remoteconfig.FirebaseRemoteConfigValue): the value's text and where it came from.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String mValue;
    private final int mSource;

    FirebaseRemoteConfigValue(String value, int source) {
        mValue = value;
        mSource = source;
    }

    String asString() {
        return mValue;
    }

    /**
     * 0 for a key nobody defined; otherwise the text as a long (NumberFormatException when it is
     * not one).
     */
    public long asLong() {
        return mSource == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? 0L : Long.parseLong(mValue.trim());
    }

    public int getSource() {
        return mSource;
    }
}
