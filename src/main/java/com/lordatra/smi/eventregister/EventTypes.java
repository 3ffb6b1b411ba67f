package com.lordatra.smi.eventregister;

/**
 * The event types under the names discovery reports them with.
 */
public final class EventTypes {
    public static final EventType DISCOVERY = EventType.DISCOVERY;
}
