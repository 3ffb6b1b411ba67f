package com.lordatra.smi;

/**
 * Whether sponsored data is available. The status code is what SmiNotifier.setStatus picks its
 * message by.
 */
public enum SdState {
    SD_AVAILABLE(1),
    SD_NOT_AVAILABLE(2),
    WIFI(3);

    private final int statusCode;

    SdState(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
