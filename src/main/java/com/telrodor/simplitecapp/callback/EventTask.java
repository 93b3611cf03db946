package com.telrodor.simplitecapp.callback;

//Runnable class for event callbacks in the main thread
public class EventTask implements Runnable {
    protected EventData event = null;

    public EventTask(EventData data) {
        event = data;
    }

    //Nothing to do here
    @Override
    public void run() {

    }

    //Expose the event data
    public String getEventName() {
        // A task with no event data yields an empty name and a null payload instead of throwing.
        return event != null ? event.getName() : "";
    }

    //Expose the event data
    public Object getPayload() {
        return event != null ? event.getPayload() : null;
    }
}
