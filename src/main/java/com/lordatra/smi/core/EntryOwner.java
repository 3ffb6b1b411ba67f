package com.lordatra.smi.core;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps the last measured duration of discovery and of sync, one entry per type.
 */
public final class EntryOwner {
    private static final EntryOwner instance = new EntryOwner();
    private final Map<EntryType, TypedEntry> entries = new EnumMap<EntryType, TypedEntry>(EntryType.class);

    public static EntryOwner getInstance() {
        return instance;
    }

    public synchronized void setDiscoveryDuration(long millis) {
        record(EntryType.DISCOVERY, millis);
    }

    public synchronized void recordSyncTime(long millis) {
        record(EntryType.SYNC, millis);
    }

    private void record(EntryType type, long millis) {
        TypedEntry entry = entries.get(type);
        if (entry == null) {
            entries.put(type, new TypedEntry(this, type, millis));
        } else {
            entry.timestampMillis = millis;
        }
    }
}
