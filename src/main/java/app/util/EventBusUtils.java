package app.util;

import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import eventbus.EventBusHolder;

public class EventBusUtils{

    public static void setupEventBus() {
        EventBusHolder.builder()
                .throwSubscriberException(false)
                .installDefaultEventBus();
    }

    public static void postEvent(EventMessage message) {
        EventBusHolder.getDefault().post(message);
    }

    public static void postStickyEvent(EventMessage message) {
        EventBusHolder.getDefault().postSticky(message);
    }

    public static void registerEventBus(Object subscriber) {
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)) {
            if (!EventBusHolder.getDefault().isRegistered(subscriber)) {
                EventBusHolder.getDefault().register(subscriber);
            }
        }
    }

    public static void consumeStickyEvent() {
        EventMessage stickyEvent = EventBusHolder.getDefault().getStickyEvent(EventMessage.class);
        if (stickyEvent != null) {
            EventBusHolder.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    public static void unregisterEventBus(Object subscriber) {
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)) {
            if (EventBusHolder.getDefault().isRegistered(subscriber)) {
                EventBusHolder.getDefault().unregister(subscriber);
            }
        }
    }
}
