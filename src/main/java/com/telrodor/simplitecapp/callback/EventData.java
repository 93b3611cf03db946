/*
 * Carries an event name and payload into MainThreadBus dispatch; the fields are set only by the
 * constructors and default to empty strings unless a null is passed.
 */
package com.telrodor.simplitecapp.callback;

//Contains data for event callbacks between threads
public class EventData {
    private String name = "";
    private Object payload = "";

    public EventData() {

    }

    public EventData(String eventName) {
        name = eventName;
    }

    public EventData(String eventName, Object eventPayload) {
        name = eventName;
        payload = eventPayload;
    }

    public String getName() {
        return name;
    }

    public Object getPayload() {
        return payload;
    }
}
