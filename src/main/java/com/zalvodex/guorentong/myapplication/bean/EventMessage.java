/*
 * Generic message object: eventType tells receivers what happened, and data carries an optional
 * payload of type T, which is null when the one-argument constructor is used.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * An EventBus message: a type code and an optional payload.
 */
public class EventMessage<T> {
    private int eventType;
    private T data;

    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public EventMessage(int eventType, T data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
