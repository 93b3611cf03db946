package com.telrodor.simplitecapp.data;

import com.telrodor.simplitecapp.callback.MainThreadBus;

//Class for running BackgroundTasks in a generic way
public class BackgroundTask {
    private MainThreadBus bus = null;
    private WorkerThread thread = null;
    private Runnable runnable = null;
    private boolean starting = false;
    /**
     * A new task counts as stopped and finished, so isFinished is true and it can be started
     * before any run.
     */
    private volatile boolean stopped = true;
    boolean finished = true;
    private int type = -1;

    public BackgroundTask(int taskType) {
        //Set the task type from a value passed by subclasses
        type = taskType;
        // One runner is reused for every thread this task starts.
        runnable = new TaskRunner(this);
    }

    //Start the task
    public boolean start(MainThreadBus mainThreadBus) {
        // The bus is set before the thread starts, so a task that publishes at once still
        // reaches it.
        bus = mainThreadBus;
        //Start the task thread
        boolean success = startThread();
        return success;
    }

    public void stop() {
        //Kill the thread and join it
        this.join();
    }

    //Work done in the background thread, overridden by subclasses
    public void execute() {

    }

    //Wait until the task ends or the timeout passes; returns true if it is still running after the timeout
    public boolean waitFor(final int timeout, int granularity) {
        int time = 0;
        // The wait ends when the thread dies, is interrupted or is stopped, or when time reaches
        // the timeout. With timeout 100 and granularity 30 it sleeps 4 times, 120 ms. A
        // granularity of 0 never advances time, so only the thread's end stops the wait.
        while (thread != null && thread.isAlive() == true && thread.isInterrupted() == false && stopped == false && timeout > time) {
            try {
                //Wait for the thread to end
                Thread.sleep(granularity);
                //Track time taken
                time = time + granularity;
            } catch (InterruptedException e) {
                e.printStackTrace();
                //Treat the interruption as a forced abort
                stopped = true;
                finished = true;
            }
        }
        // True only when the thread still runs after the full timeout has elapsed.
        return thread != null && thread.isAlive() == true && thread.isInterrupted() == false && stopped == false && timeout <= time;
    }

    //Mark the task as stopped and block until its thread has ended
    public boolean join() {
        int time = 0;
        // The flag is set before waiting so an execute that checks isStopped can return.
        stopped = true;
        boolean success = false;
        while (thread != null && thread.isAlive() == true) {
            try {
                //Wait for the thread to end
                Thread.sleep(25);
                time = time + 25;
                // After 250 ms, that is 10 polls of 25 ms, interruptWork is called on every
                // further poll. The exception is caught just below, so the loop keeps waiting
                // until the thread ends.
                if (time >= 250) {
                    //Interrupt the thread if it hangs on 'join'
                    thread.interruptWork();
                    if (thread.isWorkInterrupted() == true) {
                        throw new InterruptedException();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // True when at least one poll was needed; false when no live thread existed.
            success = true;
        }
        // The task is marked finished even when no thread existed.
        finished = true;
        return success;
    }

    //Returns the stop status
    public boolean isStopped() {
        return stopped;
    }

    //Returns the finish status
    public boolean isFinished() {
        return finished;
    }

    //Getter for the task type
    protected int getType() {
        return type;
    }

    //Setter for the task type
    protected void setType(int newType) {
        type = newType;
    }

    //Deliver an event to the main thread
    protected void publish(String eventName, Object payload) {
        if (bus != null && bus != null) {
            //Forward an event callback to the UI thread through the event bus
            bus.postEventWithData(eventName, payload);
        }
    }

    //Internal for starting a new thread
    private boolean startThread() {
        boolean success = false;
        if (starting == false) {
            //Prevents duplicate actions
            starting = true;
            //Stop the currently running thread
            if (thread != null) {
                // The previous thread is joined first, so only one worker of this task runs at a
                // time.
                this.join();
            }
            //Prepare and start the new task
            thread = new WorkerThread(runnable);
            // The flags are reset before the thread starts, so the new run does not see the old
            // stop flag.
            stopped = false;
            finished = false;
            // Background work runs at the lowest priority to leave the UI thread ahead.
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
            starting = false;
            success = true;
        }
        return success;
    }
}
