package com.lordatra.smi.core;

/**
 * owner is fixed. type and timestampMillis stay writable within the package.
 */
final class TypedEntry {
    final EntryOwner owner;
    long timestampMillis;
    EntryType type;

    TypedEntry(EntryOwner owner, EntryType type, long timestampMillis) {
        this.owner = owner;
        this.timestampMillis = 0L;
        this.type = type;
        this.timestampMillis = timestampMillis;
    }
}
