package com.telrodor.simplitecapp.data;

/**
 * finished is set once execute returns, including an early return after a stop.
 */
class TaskRunner implements Runnable {
    final BackgroundTask task;

    TaskRunner(BackgroundTask owner) {
        task = owner;
    }

    //Run the task in the worker thread
    @Override
    public void run() {
        //Run the task
        task.execute();
        //Indicate completion
        task.finished = true;
    }
}
