package com.telrodor.simplitecapp.data;

//Thread that runs a BackgroundTask and can be asked to break off its work
public class WorkerThread extends Thread {
    private volatile boolean workInterrupted = false;

    public WorkerThread(Runnable runnable) {
        super(runnable);
        // Background work never keeps the process alive by itself.
        setDaemon(true);
    }

    //Flag the work as interrupted and wake the thread from any sleep or wait
    public void interruptWork() {
        workInterrupted = true;
        interrupt();
    }

    //Returns true once interruptWork was called
    public boolean isWorkInterrupted() {
        return workInterrupted;
    }
}
