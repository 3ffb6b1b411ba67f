package com.lordatra.smi.eventregister;

/**
 * Outcome of a reported SDK step.
 */
public enum EventStatus {
    SUCCESS,
    FAILURE,
    ERROR
}
