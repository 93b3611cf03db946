package com.telrodor.simplitecapp.data;

//Class for measuring elapsed time
public class Stopwatch {
    private long startTime = 0;
    private long stopTime = 0;
    private boolean running = false;


    //Start the clock
    public void start() {
        //Use system milliseconds
        this.startTime = System.currentTimeMillis();
        // Starting again overwrites startTime, so elapsed time counts from the latest start.
        this.running = true;
    }


    //Reset the stopwatch
    public void reset() {
        this.startTime = 0;
        this.stopTime = 0;
        this.running = false;
    }


    //Check if the timer is running
    public boolean isRunning(){
        return this.running;
    }


    //Get the time elapsed since the timer was started or the elapsed time if the timer was stopped
    public long getElapsedMillis() {
        long elapsed;
        // Uses wall-clock time, so a change of the system clock while running shifts the result
        // and can make it negative.
        if (running) {
            //Timer is running, calculate the elapsed time
            elapsed = System.currentTimeMillis() - startTime;
        }
        else {
            //Timer is stopped
            elapsed = stopTime - startTime;
        }
        // After reset both times are 0, so a stopped stopwatch reports 0.
        return elapsed;
    }
}
