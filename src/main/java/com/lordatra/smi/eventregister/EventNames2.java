package com.lordatra.smi.eventregister;

/**
 * Holds the encoded name of the user-limit event.
 */
public final class EventNames2 {
    /**
     * The SDK's encoded value is not part of this build, so it stays unset (see
     * EventNames.decodeString).
     */
    public static final String value = null;
}
