package com.telrodor.simplitecapp.callback;

//Runnable for safely delivery of callbacks using a handler
public class DeliverEventTask extends EventTask {
    //Bus that receives the event
    final MainThreadBus bus;

    //Constructor
    public DeliverEventTask(MainThreadBus bus, EventData data) {
        super(data);
        // The bus is kept so run() can call back into it once the handler runs the task.
        this.bus = bus;
    }

    //Deliver the callback in the main thread
    @Override
    public void run() {
        //Send the callback back to the UI/Main thread
        bus.onEvent(getEventName(), getPayload());
    }
}
