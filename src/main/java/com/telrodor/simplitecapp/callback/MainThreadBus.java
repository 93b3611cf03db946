package com.telrodor.simplitecapp.callback;

import android.os.Handler;
import android.os.Looper;

//Class that uses the main thread to handle event callbacks
public class MainThreadBus {
    /**
     * A Handler made with no looper binds to the looper of the thread that creates it, so the bus
     * must be built on the main thread for posts to land there.
     */
    private Handler handler = new Handler();
    private boolean paused = false;

    //General interface for listener callbacks
    public void onEvent(String eventName, Object payload) {
    }

    //Generic event dispatcher
    private void dispatch(EventData data) {
        // Calls already on the main thread run onEvent at once; only other threads go through the
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //Already on the main thread
            onEvent(data.getName(), data.getPayload());
        } else{ //Called from another thread
            // The paused flag only affects posts from other threads; main-thread calls are always
            // delivered.
            if (paused == false) {
                //Transfer the callback to the main thread using a handler
                DeliverEventTask task = new DeliverEventTask(this, data);
                handler.post(task);
            }
        }
    }

    //Post a name only event
    public void postEvent(String eventName) {
        dispatch(new EventData(eventName));
    }

    //Post an event with data
    public void postEventWithData(String eventName, Object payload) {
        dispatch(new EventData(eventName, payload));
    }
}
