package com.bellaren.www.app.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus shortcuts. register skips a subscriber that is already registered, so a screen may call
 * it more than once.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
