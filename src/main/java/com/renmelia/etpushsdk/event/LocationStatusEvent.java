package com.renmelia.etpushsdk.event;

/**
 * Posted when a location state change has been applied and the registration updated.
 */
public class LocationStatusEvent {

    public LocationStatusEvent(boolean updated) {
    }
}
