package com.lordatra.smi.core;

/**
 * What a TypedEntry measures.
 */
enum EntryType {
    DISCOVERY,
    SYNC
}
