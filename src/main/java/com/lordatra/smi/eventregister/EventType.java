package com.lordatra.smi.eventregister;

/**
 * The SDK steps that report events.
 */
public enum EventType {
    DISCOVERY,
    SERVER_SYNC
}
