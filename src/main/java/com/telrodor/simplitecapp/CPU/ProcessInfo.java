package com.telrodor.simplitecapp.CPU;

/**
 * A process found by ProcessLister: its pid and the name from its command line.
 */
public class ProcessInfo {
    private final int pid;
    private final String name;

    ProcessInfo(final int pid, final String name) {
        this.pid = pid;
        this.name = name;
    }

    public int getPid() { return pid; }

    public String getName() { return name; }
}
