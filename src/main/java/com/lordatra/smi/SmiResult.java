package com.lordatra.smi;

/**
 * A state of the SDK with its reason, as handed to SdStateChangeListener.onChange.
 */
public final class SmiResult {
    private SdState sdState;
    private SdReason sdReason;

    public SmiResult(SdState sdState, SdReason sdReason) {
        this.sdState = sdState;
        this.sdReason = sdReason;
    }

    public SdState getSdState() {
        return sdState;
    }

    public void setSdState(SdState sdState) {
        this.sdState = sdState;
    }

    public SdReason getSdReason() {
        return sdReason;
    }

    public void setSdReason(SdReason sdReason) {
        this.sdReason = sdReason;
    }
}
