package com.renmelia.etpushsdk.event;

/**
 * Posted when a location state change has been applied and the registration updated.
 */
public class LocationStatusEvent {

    private final boolean updated;

    public LocationStatusEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }
}
