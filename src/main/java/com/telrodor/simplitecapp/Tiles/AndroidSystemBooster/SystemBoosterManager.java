/*
 * Keeps the state behind the system booster: the constructor binds the CPU usage service,
 * startBoost runs a BoostThread that polls that service and fills processList, and null-guarded
 * wrappers pass the service's figures on once it connects. The static helpers that look up
 * processes read ActivityManager's running-process list and fall back to ProcessLister when that
 * list has fewer than two entries. addSelectedProcess kills a row and records its memory;
 * restartRecentProcesses later counts that memory as restarted when the same name runs again and
 * stores unseen names as tallies. release joins the task and unbinds the service.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.telrodor.simplitecapp.CPU.CPUUsageService;
import com.telrodor.simplitecapp.CPU.ProcessInfo;
import com.telrodor.simplitecapp.CPU.ProcessLister;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.data.Stopwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemBoosterManager {

    /**
     * Created on first use in restartRecentProcesses and kept for later calls.
     */
    DatabaseHelper dataStore = null;
    private Context context = null;
    /**
     * Raw list of ParcelableProcessObject rows; BoostThread replaces it with the service's list
     * each pass while the service monitors, and resetState clears it only while a connected
     * service is not idle.
     */
    ArrayList processList = null;
    private BoostThread boostThread = null;
    /**
     * Read by BoostThread before every wait; a value below 6000 is used for one wait and then set
     * back to 6000.
     */
    int loopIntervalMs = 6000;
    private float freedMemoryTotal = 0;
    private float restartedMemoryTotal = 0;
    /**
     * Package name to memory usage recorded by addSelectedProcess; restartRecentProcesses removes
     * a name when it sees that process running again, so each recorded kill adds to
     * restartedMemoryTotal at most once.
     */
    private HashMap processMemoryMap = new HashMap();
    /**
     * Chooses checkIdle (true) or checkBusy (false) in BoostThread's loop.
     */
    boolean autoMode = true;

    /**
     * Null until CpuServiceConnection receives the bind callback; the getters below check it and
     * return a default until then.
     */
    CPUUsageService cpuUsageService = null;
    /**
     * Non-null once a bind has been attempted, which makes bindCpuService a no-op; serviceBound
     * records whether bindService accepted it.
     */
    private ServiceConnection serviceConnection = null;
    private boolean serviceBound = false;
    /**
     * Static, so one stopwatch is shared by every manager instance and is left untouched by
     * release.
     */
    private static Stopwatch batteryHelper = null;

    public SystemBoosterManager(final Context context) {
        this.context = context;
        this.processList = new ArrayList();
        bindCpuService();
    }

    /**
     * Creates the shared stopwatch once and starts it; while it runs isPowerSaving is true and
     * scaleByBattery shortens intervals.
     */
    public void refreshBatteryHelper() {
        if (batteryHelper == null) {
            batteryHelper = new Stopwatch();
        }
        batteryHelper.start();
    }

    /**
     * While the stopwatch runs, the interval is scaled to 40 percent plus 1 percent per elapsed
     * minute. Example: 6000 ms after 15 minutes gives 6000 * 55 / 100 = 3300 ms; at 60 minutes the
     * interval is returned unchanged.
     */
    public int scaleByBattery(final int interval) {
        int newInterval = interval;
        int ratePercent = 100;

        if (isPowerSaving()) {
            final long powerMinutes = getBatteryMinutes();

            if (powerMinutes < 60) {
                ratePercent = 40 + (int) powerMinutes;
                newInterval = (newInterval * ratePercent) / 100;
            }

            // Keep a positive interval from dropping to zero
            if (newInterval == 0 && interval > 0) {
                // Example: interval 1 at 0 minutes gives 1 * 40 / 100 = 0, so it is raised to 1.
                newInterval = 1;
            }
        }

        return newInterval;
    }

    public boolean isPowerSaving() {
        if (batteryHelper != null) {
            return batteryHelper.isRunning();
        } else {
            return false;
        }
    }

    /**
     * Returns whole minutes since the stopwatch started, or 60 when it is not running; once 60 is
     * reached the stopwatch is reset and 60 returned, so that call scales nothing.
     */
    public long getBatteryMinutes() {
        long minutes = 60;
        if (batteryHelper != null && batteryHelper.isRunning()) {
            minutes = batteryHelper.getElapsedMillis() / 60000;
            if (minutes >= 60) {
                batteryHelper.reset();
                minutes = 60;
            }
        }

        return minutes;
    }

    /**
     * Joins the boost task and trims the list but keeps the service bound, unlike release.
     */
    public void reset() {
        resetState();
    }

    /**
     * Unbinds only when a bind succeeded; clearing serviceConnection then lets a later
     * bindCpuService bind again.
     */
    public void release() {
        resetState();
        if (context != null && serviceConnection != null && serviceBound) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
            serviceBound = false;
        }
    }

    private void resetState() {
        // Stop running thread
        if (boostThread != null) {
            boostThread.join();
        }

        if (processList != null) {
            if (cpuUsageService == null || cpuUsageService.isUsageIdle()) {
                // Keep the list while the service is missing or idle
            } else {
                processList.clear();
            }
        }
    }

    /**
     * Does nothing before startBoost; writes the flag only when it differs from the current value.
     */
    public void setBoostEnabled(final boolean enabled) {
        if (boostThread != null && boostThread.startThread() != enabled) {
            boostThread.setEnabled(enabled);
        }
    }

    /**
     * Requires startBoost to have run, since boostThread is null before that; returns true while
     * the task is not stopped.
     */
    public boolean isIdle() {
        return !boostThread.isStopped();
    }

    public boolean isBoostEnabled() {
        return boostThread.startThread();
    }

    public ArrayList getProcessList() {
        return processList;
    }

    public void setLoopInterval(final int intervalMs) {
        loopIntervalMs = intervalMs;
    }

    public void setAutoMode(final boolean enabled) {
        if (autoMode != enabled) {
            autoMode = enabled;
        }
    }

    /**
     * Starts the background boost task
     *
     * @param bus
     */
    public void startBoost(final MainThreadBus bus) {
        // Each call creates a new task that starts disabled, the state in which BoostThread's loop
        // polls the service; a null bus starts nothing, and any exception is printed rather than
        // thrown.
        try {
            if (bus != null) {
                boostThread = new BoostThread(this, BoostType.SHORTPROCESS);
                boostThread.setEnabled(false);
                boostThread.start(bus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Always reports success
    public static boolean killPackage(final String pkgName) {
        // The do-while(false) lets each check break out straight to the return. The own-package
        // check comes first, but equals(null) is false, so a null name still reaches the empty
        // check.
        final Context pathContext = TelrodorApp.getContext();

        do {
            // Never allow kill of ourselves
            if (pathContext.getPackageName().equals(pkgName)) {
                break;
            }

            // Do not allow empty package names
            if (pkgName == null || pkgName.isEmpty()) {
                break;
            }

            final ActivityManager manager = (ActivityManager) pathContext
                    .getSystemService(Context.ACTIVITY_SERVICE);

            if (manager == null) {
                break;
            }

            // NullPointerExceptions can happen
            try {
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission; only
                // NullPointerException is caught here.
                manager.killBackgroundProcesses(pkgName);
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }

        } while (false);

        return true;
    }

    // Returns true if a pid was signalled
    public static boolean killProcess(final int id, final String pkgName) {
        // A pid of 0 or less cannot be signalled, so only the package kill is tried and false is
        // returned; otherwise the pid gets SIGKILL through both Process calls before the package
        // kill.
        if (id <= 0) {
            killPackage(pkgName);
            return false;
        } else {
            android.os.Process.sendSignal(id, android.os.Process.SIGNAL_KILL);
            android.os.Process.killProcess(id);
            killPackage(pkgName);

            return true;
        }
    }

    // Kills the first process with the given name; always returns true
    public static boolean killProcessByName(final String pkgName) {
        // Requires a non-null pkgName and ActivityManager. Only the first process whose name
        // matches is killed; a running-process list of fewer than two entries is taken as not
        // usable and ProcessLister is searched instead.
        final Context ksContext = TelrodorApp.getContext();
        final ActivityManager manager = (ActivityManager) ksContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        final List<ActivityManager.RunningAppProcessInfo> procInfoList = manager.getRunningAppProcesses();
        if (procInfoList != null && procInfoList.size() >= 2) {
            for (ActivityManager.RunningAppProcessInfo info : procInfoList) {
                if (pkgName.equals(info.processName)) {
                    killProcess(info.pid, info.processName);
                    break;
                }
            }
        } else {
            // Check by manual process lister as backup
            final ProcessLister lister = new ProcessLister();
            lister.setFilter(0);
            final List<ProcessInfo> processList = lister.getProcesses();
            if (processList != null && processList.size() > 0) {
                for (ProcessInfo candidate : processList) {
                    if (pkgName.equals(candidate.getName())) {
                        killProcess(candidate.getPid(), candidate.getName());
                        break;
                    }
                }
            }

        }

        return true;
    }

    /**
     * Null or disabled rows are ignored and return false. A pid of 0 or less kills by package
     * name only.
     */
    public boolean addSelectedProcess(final ParcelableProcessObject process) {
        // Memory is recorded before the kill, so the totals grow even when the kill has no effect.
        // Example: two rows named x with 10 and 20 add 30 to freedMemoryTotal, while the map keeps
        // only 20 for x.
        boolean result = false;
        if (process != null && process.isEnabled()) {
            processMemoryMap.put(process.getName(), process.getMemoryUsage());
            freedMemoryTotal += process.getMemoryUsage();
            killProcess(process.getPid(), process.getName());
            result = true;
        }

        return result;
    }

    public boolean isCpuServiceReady() {
        boolean result = false;
        // Binding is asynchronous, so right after the first bind this returns false until
        // onServiceConnected has stored the service.
        bindCpuService();

        if (cpuUsageService != null) {
            result = cpuUsageService.isReady();
        }

        return result;
    }

    public void pauseMonitoring() {
        if (cpuUsageService != null) {
            cpuUsageService.setPaused(true);
        }
    }

    public void resumeMonitoring() {
        if (cpuUsageService != null) {
            cpuUsageService.setPaused(false);
        }
    }

    public void stopMonitoring() {
        if (cpuUsageService != null) {
            cpuUsageService.stop();
        }
    }

    public boolean isCpuMonitoring() {
        boolean result = false;
        if (cpuUsageService != null) {
            result = cpuUsageService.isMonitoring();
        }
        return result;
    }

    public boolean isCpuUsageIdle() {
        boolean result = false;
        if (cpuUsageService != null) {
            result = cpuUsageService.isUsageIdle();
        }
        return result;
    }

    public void setCpuMonitoring(final boolean enabled) {
        if (cpuUsageService != null) {
            cpuUsageService.setMonitoring(enabled);
        }
    }

    public boolean isCpuBusy() {
        boolean result = false;
        if (cpuUsageService != null) {
            result = cpuUsageService.isBusy();
        }
        return result;
    }

    public void setCpuPaused(final boolean paused) {
        if (cpuUsageService != null) {
            cpuUsageService.setPaused(paused);
        }
    }

    /**
     * Polls until the service is not busy, then pauses it while every row in processList is marked
     * selected and resumes it; gives up without marking anything when waitWhileAlive returns
     * false.
     */
    public void waitForCpuIdle() {
        if (cpuUsageService != null) {
            do {
                if (!cpuUsageService.isBusy()) {
                    cpuUsageService.setPaused(true);

                    // Set all boxes to "checked"
                    for (ParcelableObject item : (ArrayList<ParcelableObject>) processList) {
                        item.setSelected(true);
                    }

                    cpuUsageService.setPaused(false);
                    break;
                }
            } while (AppUtils.waitWhileAlive(50, 25));
        }
    }

    public long getCpuTime() {
        long result = 0;
        if (cpuUsageService != null) {
            result = cpuUsageService.getTime();
        }
        return result;
    }

    public int getCpuLoad() {
        int result = 0;

        if (cpuUsageService != null) {
            result = cpuUsageService.getLoad();
        }
        return result;
    }

    public int getCpuCount() {
        int result = 0;

        if (cpuUsageService != null) {
            result = cpuUsageService.getCount();
        }
        return result;
    }

    /**
     * Prefers the size of the local list and asks the service only when that list is null or
     * empty.
     */
    public int getProcessCount() {
        int result = 0;

        if (processList != null) {
            result = processList.size();
        }
        if (result == 0 && cpuUsageService != null) {
            result = cpuUsageService.getProcessCount();
        }

        return result;
    }

    public int getCpuPriority() {
        int result = 0;

        if (cpuUsageService != null) {
            result = cpuUsageService.getPriority();
        }
        return result;
    }

    /**
     * Unlike the other getters, this defaults to true while no service is connected.
     */
    public boolean isCpuAvailable() {
        boolean result = true;
        if (cpuUsageService != null) {
            result = cpuUsageService.isAvailable();
        }
        return result;
    }

    public float getCpuFraction() {
        float result = 0;
        if (cpuUsageService != null) {
            result = cpuUsageService.getFraction();
        }
        return result;
    }

    public long getCpuTotal() {
        long result = 0;
        if (cpuUsageService != null) {
            result = cpuUsageService.getTotal();
        }
        return result;
    }

    public float getCpuPercent() {
        float result = 0;
        if (cpuUsageService != null) {
            result = cpuUsageService.getPercent();
        }
        return result;
    }

    public long getCpuElapsed() {
        long result = 0;
        if (cpuUsageService != null) {
            result = cpuUsageService.getElapsed();
        }
        return result;
    }

    public float getFreedMemory() {
        return freedMemoryTotal;
    }


    public float getRestartedMemory() {
        return restartedMemoryTotal;
    }

    /**
     * minCount starts at the service's load and is raised to the first stored tally's count when
     * that is larger. Every non-null monitored row whose name is not a stored tally's label is
     * inserted with minCount, every stored tally is rewritten with it, and it becomes the
     * service's load limit. Example: load 3 and a first tally of 7 give 7 everywhere.
     */
    public void restartRecentProcesses() {
        if (cpuUsageService != null) {
            int minCount = cpuUsageService.getLoad();

            if (dataStore == null) {
                dataStore = new DatabaseHelper(context);
            }

            // Fetch recent processes into HashMap for fast search
            HashMap preRestarted = new HashMap<String, ProcessTally>();
            ArrayList recentProcessList = dataStore.selectAll(PageType.PROCESSRESTARTLIST, 5);

            if (recentProcessList != null && !recentProcessList.isEmpty()) {
                // Use the first entry's count if it is higher
                ProcessTally latest = (ProcessTally) recentProcessList.get(0);
                if (latest.getCount() > minCount) {
                    minCount = latest.getCount();
                }
                for (ProcessTally candidate : (ArrayList<ProcessTally>) recentProcessList) {
                    preRestarted.put(candidate.getLabel(), candidate);
                }
            }

            // Wait for the service to run and deliver its process list
            do {
                // If either wait ends through waitWhileAlive returning false, the method returns
                // without inserting, counting or updating anything.
                if (cpuUsageService.isRunning()) {
                    do {
                        if (cpuUsageService.isMonitoring()) {
                            final ArrayList monitoredList = new ArrayList();
                            // Copies the service's list so the loop iterates a list this method
                            // owns.
                            monitoredList.addAll(cpuUsageService.getProcessList());

                            for (ParcelableObject item : (ArrayList<ParcelableObject>) monitoredList) {
                                if (item != null) {
                                    if (!preRestarted.containsKey(((ParcelableProcessObject) item).getName())) {
                                        ProcessTally newItem = new ProcessTally(((ParcelableProcessObject) item).getName(), minCount);
                                        dataStore.insert(newItem, PageType.PROCESSRESTARTLIST, 5);
                                    }
                                    if (processMemoryMap.containsKey(((ParcelableProcessObject) item).getName())) {
                                        // Removing the entry counts each killed process's memory
                                        // once even if this method runs again.
                                        restartedMemoryTotal += (Float) processMemoryMap.remove(((ParcelableProcessObject) item).getName());
                                    }
                                }
                            }
                            // Used items were removed from the memory map above; clear the working lists
                            monitoredList.clear();
                            preRestarted.clear();

                            // Refresh existing counters to new minCount
                            if (recentProcessList != null && !recentProcessList.isEmpty()) {
                                for (ProcessTally item : (ArrayList<ProcessTally>) recentProcessList) {
                                    item.setCount(minCount);
                                }
                                // Every stored row is written back with the same minCount,
                                // including the first row it may have come from.
                                dataStore.updateRows(recentProcessList, PageType.PROCESSRESTARTLIST, 5);
                                recentProcessList.clear();
                            }

                            // Refresh the filter setting
                            cpuUsageService.setLoadLimit(minCount);
                            return;
                        }
                    } while (AppUtils.waitWhileAlive(100, 25));
                    return;
                }
            } while (AppUtils.waitWhileAlive(100, 25));
        }
    }

    public void resetTotals() {
        freedMemoryTotal = 0;
        restartedMemoryTotal = 0;
        processMemoryMap.clear();
    }

    /**
     * Returns the memory currently available to the system
     */
    public static long getAvailableMemory(final Context context) {
        // Get total memory available from os
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // availMem is in bytes, as filled in by getMemoryInfo.
        return memoryInfo.availMem;
    }

    /**
     * Returns -1 when there is no ActivityManager; a running-process list of fewer than two
     * entries is replaced by ProcessLister's count. The count includes this app's own processes.
     */
    public static int getRunningProcessCount(final Context context) {
        int result = 0;
        do {
            final ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                result = -1;
                break;
            }

            final List<ActivityManager.RunningAppProcessInfo> procInfoList = manager.getRunningAppProcesses();
            if (procInfoList == null || procInfoList.size() < 2) {

                // Fall back to the process lister
                final ProcessLister lister = new ProcessLister();
                lister.setFilter(0);
                final List<ProcessInfo> processList = lister.getProcesses();

                result = processList.size();
            } else {
                result = procInfoList.size();
            }
        } while (false);

        return result;
    }

    /**
     * Returns false when there is no ActivityManager or a RuntimeException stops the loop, and
     * true otherwise, including when getPackageManager is null and nothing is killed. Every listed
     * process except those named exactly as this package is passed to killProcess.
     */
    public static boolean killAllBackgroundProcesses(final Context context) {
        boolean result = false;
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return result;
        }

        if (context.getPackageManager() != null) {
            try {
                String myPackage = context.getPackageName();
                if (myPackage == null) {
                    // An empty name replaces null so the equals checks below cannot throw.
                    myPackage = "";
                }

                final List<ActivityManager.RunningAppProcessInfo> procInfoList = activityManager
                        .getRunningAppProcesses();
                if (procInfoList == null || procInfoList.size() < 2) {
                    // Fall back to the process lister
                    final ProcessLister lister = new ProcessLister();
                    lister.setFilter(0);
                    final List<ProcessInfo> processList = lister.getProcesses();

                    if (processList != null && processList.size() > 0) {
                        for (ProcessInfo process : processList) {
                            // Skip our own package
                            if (!myPackage.equals(process.getName())) {
                                killProcess(process.getPid(), process.getName());
                            }
                        }
                    }
                } else {
                    for (ActivityManager.RunningAppProcessInfo process : procInfoList) {
                        // Skip our own package
                        if (!myPackage.equals(process.processName)) {
                            killProcess(process.pid, process.processName);
                        }
                    }
                }
                if (procInfoList != null) {
                    procInfoList.clear();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
        result = true;

        return result;
    }

    /**
     * Bind service
     */
    final void bindCpuService() {
        // serviceConnection is set whether or not bindService succeeds, so only the first call
        // binds; release clears it only when that bind succeeded. BIND_AUTO_CREATE creates the
        // service if it is not running.
        if (serviceConnection == null) {
            serviceConnection = new CpuServiceConnection(this);
            final Intent serviceIntent = new Intent(context, CPUUsageService.class);
            serviceBound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
}
