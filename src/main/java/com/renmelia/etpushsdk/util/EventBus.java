package com.renmelia.etpushsdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's own event bus, a separate greenrobot bus: a posted event reaches the onEvent methods
 * of the registered objects on the main thread, after the poster's current main-thread work, so
 * an object registered right after a call that posts still receives the event.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final de.greenrobot.event.EventBus bus = new de.greenrobot.event.EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    /**
     * Posts an event.
     */
    public void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bus.post(event);
            }
        });
    }
}
