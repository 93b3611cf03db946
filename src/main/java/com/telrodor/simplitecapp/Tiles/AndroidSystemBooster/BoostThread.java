/*
 * Runs the polling loop behind the booster: the task type is kept as its BoostType ordinal and
 * mapped back in execute, where only SHORTPROCESS has work. Each pass in which enabled is false
 * binds the CPU usage service if needed and runs its idle or busy check according to the manager's
 * autoMode. It copies the service's process list into the manager while the service monitors, and
 * publishes an update when the check reports a change. The loop then waits loopIntervalMs and ends
 * when waitFor returns false.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import com.telrodor.simplitecapp.data.BackgroundTask;

class BoostThread extends BackgroundTask {
    
    final SystemBoosterManager manager;
    private boolean enabled = true;

    public BoostThread(final SystemBoosterManager manager, final BoostType type) {
        super(type.ordinal());
        this.manager = manager;
    }

    @Override
    public void execute() {
        if (!isStopped()) {

            final BoostType current = BoostType.values()[getType()];
            switch (current) {
                case SHORTPROCESS: {
                    boolean proceed = true;
                    int waitTime;
                    while (proceed) {
                        if (!enabled) {
                            // Bind services each time, to ensure connection
                            manager.bindCpuService();
                            if (manager.cpuUsageService != null) {
                                boolean changed = false;
                                if (manager.autoMode) {
                                    changed = manager.cpuUsageService.checkIdle();
                                } else {
                                    changed = manager.cpuUsageService.checkBusy();
                                }

                                // Update the process list while monitoring
                                if (manager.cpuUsageService.isMonitoring()) {
                                    manager.processList = manager.cpuUsageService.getProcessList();
                                }
                                if (changed) {
                                    publish("SetShortProcessObjects", null);
                                }
                            }
                        }
                        waitTime = manager.loopIntervalMs;
                        proceed = waitFor(waitTime, 125);

                        // Fall back to the default interval after a shorter one
                        if (proceed && waitTime < 6000 && waitTime == manager.loopIntervalMs) {
                            // Example: after setLoopInterval(1000) one pass waits 1000 ms and then
                            // 6000 is restored; if the interval was changed again during that
                            // wait, the new value is kept for the next pass.
                            manager.loopIntervalMs = 6000;
                        }
                    }
                    break;
                }
            }
        }
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean startThread() {
        return enabled;
    }
}
