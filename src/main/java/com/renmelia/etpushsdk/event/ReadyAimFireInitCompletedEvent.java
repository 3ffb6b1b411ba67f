package com.renmelia.etpushsdk.event;

import com.renmelia.etpushsdk.ETException;

/**
 * Posted when ETPush.readyAimFire() has finished: ready, or not with the exception that stopped it.
 */
public class ReadyAimFireInitCompletedEvent {

    private final boolean readyAimFireReady;
    private final ETException exception;

    public ReadyAimFireInitCompletedEvent(boolean readyAimFireReady, ETException exception) {
        this.readyAimFireReady = readyAimFireReady;
        this.exception = exception;
    }

    public boolean isReadyAimFireReady() {
        return readyAimFireReady;
    }

    public ETException getException() {
        return exception;
    }
}
