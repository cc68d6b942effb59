package com.renralio.voibookassistant.utils.rxbus;

/**
 * Event carried on RxBus: an int type chosen by the sender and an optional payload, both fixed at
 * construction.
 */
public class BusEventEntity {

    private int eventType;
    private Object data;

    public BusEventEntity(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }
}
