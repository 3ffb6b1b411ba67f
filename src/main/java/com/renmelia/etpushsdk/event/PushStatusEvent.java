package com.renmelia.etpushsdk.event;

/**
 * Posted when push has been enabled or disabled.
 */
public class PushStatusEvent {

    private final boolean pushEnabled;

    public PushStatusEvent(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
