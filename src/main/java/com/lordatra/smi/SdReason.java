package com.lordatra.smi;

/**
 * Why sponsored data is not available; NO_REASON goes with the available and Wi-Fi states.
 */
public enum SdReason {
    NO_REASON,
    SD_NOT_AVAILABLE_ERROR,
    SD_NOT_AVAILABLE_ROAMING,
    SD_NOT_AVAILABLE_USER_LIMIT_EXCEEDED
}
