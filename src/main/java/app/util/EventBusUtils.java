/*
 * Wraps the default EventBus: it installs the bus so that subscriber exceptions are not rethrown,
 * posts plain and sticky EventMessage events, and registers or unregisters only subscribers whose
 * class carries BindEventBus.
 */
package app.util;

import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils{

    public static void setupEventBus() {
        // Must run before the first EventBus.getDefault() call, because installDefaultEventBus
        // throws once a default bus exists.
        EventBus.builder()
                .throwSubscriberException(false)
                .installDefaultEventBus();
    }

    public static void postEvent(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    public static void postStickyEvent(EventMessage message) {
        EventBus.getDefault().postSticky(message);
    }

    public static void registerEventBus(Object subscriber) {
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)) {
            // The isRegistered check makes repeated calls harmless.
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
        }
    }

    /**
     * Drops the stored sticky EventMessage without delivering it, so later registrants no longer
     * receive it.
     */
    public static void consumeStickyEvent() {
        EventMessage stickyEvent = EventBus.getDefault().getStickyEvent(EventMessage.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    public static void unregisterEventBus(Object subscriber) {
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)) {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }
}
