package com.renmelia.etpushsdk.event;

/**
 * Posted when push has been enabled or disabled.
 */
public class PushStatusEvent {

    public PushStatusEvent(boolean pushEnabled) {
    }
}
