package com.renmelia.etpushsdk.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's own event bus. A posted event reaches every public onEvent method of the registered
 * objects whose one parameter takes it. Delivery is on the main thread, after the poster's
 * current main-thread work, so an object registered right after a call that posts still
 * receives the event.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();

    public static EventBus getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    /**
     * Posts an event.
     */
    public void a(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals("onEvent") && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        Logger2.error("~!EventBus", e.getMessage(), e);
                    }
                }
            }
        }
    }
}
