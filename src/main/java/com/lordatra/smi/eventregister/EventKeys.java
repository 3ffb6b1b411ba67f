package com.lordatra.smi.eventregister;

/**
 * The statuses under the names discovery reports them with.
 */
public final class EventKeys {
    public static final EventStatus SUCCESS = EventStatus.SUCCESS;
    public static final EventStatus FAILURE = EventStatus.FAILURE;
    public static final EventStatus ERROR = EventStatus.ERROR;

    /**
     * The encoded status text of the user-limit event. The SDK's encoded value is not part of this
     * build, so it stays unset (see EventNames.decodeString).
     */
    public static final String USER_LIMIT_STATUS = null;
}
