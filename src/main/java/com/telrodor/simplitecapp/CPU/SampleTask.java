package com.telrodor.simplitecapp.CPU;

import com.telrodor.simplitecapp.data.BackgroundTask;

/**
 * Background loop of CPUUsageService: one sample, then one per interval until stopped.
 */
class SampleTask extends BackgroundTask {
    final CPUUsageService service;

    SampleTask(final CPUUsageService service) {
        super(0);
        this.service = service;
    }

    @Override
    public void execute() {
        boolean proceed = !isStopped();
        while (proceed) {
            service.sample();
            // A false result from waitFor means the task was stopped.
            proceed = waitFor((int) service.interval, 125);
        }
    }
}
