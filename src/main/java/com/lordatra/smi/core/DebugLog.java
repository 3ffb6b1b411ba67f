package com.lordatra.smi.core;

/**
 * Private helpers with no visible effect; logError only reads the message.
 */
public final class DebugLog {
    private static void logError(Exception exception) {
        exception.getMessage();
    }

    private static void noOpStart() {
    }

    private static void noOpStop() {
    }
}
