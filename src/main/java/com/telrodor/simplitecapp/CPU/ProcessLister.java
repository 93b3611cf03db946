package com.telrodor.simplitecapp.CPU;

import com.telrodor.simplitecapp.data.ShellCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists processes from the /proc directories, as a backup for ActivityManager. Newer Android
 * versions show an app only its own processes there.
 */
public class ProcessLister {
    /**
     * Only processes with a pid above this value are listed; 0 lists all.
     */
    private int filter = 0;

    public void setFilter(final int minPid) {
        filter = minPid;
    }

    /**
     * Returns the processes that have a command line, never null. Kernel threads have an empty
     * command line and are left out.
     */
    public List<ProcessInfo> getProcesses() {
        final List<ProcessInfo> processes = new ArrayList<>();
        final File[] entries = new File("/proc").listFiles();

        if (entries != null) {
            for (File entry : entries) {
                int pid;
                try {
                    pid = Integer.parseInt(entry.getName());
                } catch (NumberFormatException e) {
                    continue;
                }

                if (pid > filter) {
                    // The arguments are separated by NUL characters; the first one is the name.
                    String name = ShellCommand.readFile(entry.getPath() + "/cmdline");
                    final int end = name.indexOf('\0');
                    if (end >= 0) {
                        name = name.substring(0, end);
                    }
                    if (!name.isEmpty()) {
                        processes.add(new ProcessInfo(pid, name));
                    }
                }
            }
        }

        return processes;
    }
}
