package com.lordatra.smi.eventregister;

/**
 * Names under which events and their statuses are reported.
 */
public final class EventNames {

    /**
     * The encoded name of the user-limit event. The SDK's encoded value is not part of this
     * build, so it stays unset (see decodeString).
     */
    public static final String USER_LIMIT_EVENT = null;

    public static String statusName(EventStatus status) {
        return nameOf(status);
    }

    public static String eventName(EventType type) {
        return nameOf(type);
    }

    public static String nameOf(EventStatus status) {
        return status.name();
    }

    public static String nameOf(EventType type) {
        return type.name();
    }

    /**
     * The SDK's strings stay encoded in this build and no decoder is written for them, so this
     * call path (the user-limit report) is left open.
     */
    public static String decodeString(String encoded) {
        throw new UnsupportedOperationException("encoded SDK strings are not decoded in this build");
    }
}
