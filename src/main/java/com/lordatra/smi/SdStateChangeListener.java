package com.lordatra.smi;

/**
 * Implemented by the application class to hear every state the SDK reports, on the main thread.
 */
public interface SdStateChangeListener {
    void onChange(SmiResult smiResult);
}
