package com.telrodor.simplitecapp.CPU;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.IBinder;

import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.ParcelableProcessObject;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.data.ShellCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Samples the running processes on an interval: CPU time from /proc/<pid>/stat, memory from
 * ActivityManager or /proc/<pid>/statm. Keeps one row per process for the booster list and the
 * CPU times per app in the cpu_service_data table, where the uninstall list reads them.
 * Created by Android as a service, or with a context as a plain helper; either way every system
 * call goes through the stored context.
 */
public class CPUUsageService extends Service {
    /**
     * Time between two samples, in ms.
     */
    private static final long DEFAULT_INTERVAL_MS = 5000;
    /**
     * Clock ticks per second of the times in /proc/<pid>/stat (USER_HZ).
     */
    private static final long TICKS_PER_SECOND = 100;
    private static final long PAGE_SIZE = 4096;

    private Context context = null;
    private final CpuBinder binder = new CpuBinder(this);
    private DatabaseHelper dataStore = null;
    private SampleTask sampleTask = null;
    long interval = DEFAULT_INTERVAL_MS;

    /**
     * The list handed out by getProcessList. Each sample publishes a new list, so a list once
     * handed out is never changed by the service. The rows in it are kept per process name, so a
     * selection made on a row survives the next sample.
     */
    private volatile ArrayList processList = new ArrayList();
    private final HashMap<String, ParcelableProcessObject> rows = new HashMap<>();
    private final HashMap<String, CpuData> cpuDataMap = new HashMap<>();

    private volatile boolean ready = false;
    private volatile boolean monitoring = true;
    private volatile boolean busy = false;
    private volatile boolean paused = false;
    private boolean available = false;
    /**
     * Rows with a CPU use below this percent are left out of the list; 0 lists every process.
     */
    private int loadLimit = 0;
    private int processCount = 0;
    private volatile int sampleCount = 0;
    private int checkedSampleCount = 0;
    private volatile String processNames = "";
    private String checkedProcessNames = "";
    private long startTime = 0;
    private long sampleTime = 0;
    private long monitoredCpuTime = 0;
    private long monitoredTotalTime = 0;
    private float percent = 0;

    public CPUUsageService() {
        super();
    }

    public CPUUsageService(final Context context) {
        super();
        this.context = context;
    }

    /**
     * Starts the service, which begins sampling when it is created.
     */
    public static void start(final Context context) {
        context.startService(new Intent(context, CPUUsageService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        initialize();
        start();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    /**
     * Makes sure the table exists and loads the CPU times stored by earlier runs.
     */
    public void initialize() {
        if (dataStore == null) {
            dataStore = new DatabaseHelper(context);
        }
        dataStore.ensureTable(PageType.CPUDATA, 5);

        final ArrayList stored = dataStore.selectAll(PageType.CPUDATA, 5);
        if (stored != null) {
            synchronized (cpuDataMap) {
                for (CpuData data : (ArrayList<CpuData>) stored) {
                    cpuDataMap.put(data.getAppName(), data);
                }
            }
        }
    }

    /**
     * Begins sampling on a background task: one sample at once, then one per interval. A helper
     * instance starts the service instead, so only the service samples.
     */
    public void start() {
        if (context != this) {
            start(context);
        } else if (sampleTask == null || sampleTask.isFinished()) {
            if (dataStore == null) {
                initialize();
            }
            startTime = System.currentTimeMillis();
            sampleTask = new SampleTask(this);
            sampleTask.start(null);
        }
    }

    /**
     * Ends sampling; the stored CPU times stay in the table.
     */
    public void stop() {
        if (sampleTask != null) {
            sampleTask.stop();
        }
    }

    public void setInterval(final long intervalMs) {
        interval = intervalMs;
    }

    /**
     * Takes one sample of every running process and publishes the new list.
     */
    void sample() {
        // A paused service leaves its list as it is, so rows can be changed safely meanwhile.
        if (paused) {
            return;
        }
        busy = true;

        final long now = System.currentTimeMillis();
        final long wallTime = sampleTime > 0 ? now - sampleTime : 0;
        final int cores = getCount();

        final ArrayList<Integer> pids = new ArrayList<>();
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<Integer> importances = new ArrayList<>();
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfoList = manager != null ? manager.getRunningAppProcesses() : null;

        // Like the booster, a list of fewer than two entries counts as unusable.
        if (procInfoList != null && procInfoList.size() >= 2) {
            for (ActivityManager.RunningAppProcessInfo info : procInfoList) {
                pids.add(info.pid);
                names.add(info.processName);
                importances.add(info.importance);
            }
        } else {
            final ProcessLister lister = new ProcessLister();
            lister.setFilter(0);
            for (ProcessInfo info : lister.getProcesses()) {
                pids.add(info.getPid());
                names.add(info.getName());
                importances.add(0);
            }
        }

        final long[] memory = readMemory(manager, pids);
        final long[] cpuTimes = new long[pids.size()];
        final long[] deltas = new long[pids.size()];
        long totalDelta = 0;
        boolean cpuRead = false;

        for (int i = 0; i < pids.size(); i++) {
            cpuTimes[i] = readCpuTime(pids.get(i));
            if (cpuTimes[i] >= 0) {
                cpuRead = true;
                final CpuData data = getCpuData(names.get(i));
                final CpuTimes times = data.getCpuTimes();
                // The first sample of a process only sets its starting point.
                if (times.getTimestamp() > 0 && times.getTimestamp() >= startTime
                        && cpuTimes[i] >= times.getLastCpuTime()) {
                    deltas[i] = cpuTimes[i] - times.getLastCpuTime();
                }
                totalDelta += deltas[i];
            }
        }

        final float totalPercent = wallTime > 0 ? totalDelta * 100f / (wallTime * cores) : 0;
        final ArrayList newList = new ArrayList();
        final ArrayList changedData = new ArrayList();
        final StringBuilder nameKey = new StringBuilder();

        for (int i = 0; i < pids.size(); i++) {
            final String name = names.get(i);
            nameKey.append(name).append('\n');

            float usage = 0;
            float share = 0;
            if (cpuTimes[i] >= 0) {
                final CpuData data = getCpuData(name);
                final CpuTimes times = data.getCpuTimes();
                usage = wallTime > 0 ? deltas[i] * 100f / (wallTime * cores) : 0;
                times.setCpuTime(times.getCpuTime() + deltas[i]);
                times.setSystemCpuTime(times.getSystemCpuTime() + totalDelta);
                times.setLastCpuTime(cpuTimes[i]);
                times.setLastTimestamp(times.getTimestamp());
                times.setTimestamp(now);
                times.setLastMinuteActiveCpuTime(usage);
                times.setLastMinuteActiveSystemCpuTime(totalPercent);
                if (times.getSystemCpuTime() > 0) {
                    times.setActiveCpuTime(times.getCpuTime() * 100f / times.getSystemCpuTime());
                }
                share = times.getActiveCpuTime();
                changedData.add(data);
            }

            ParcelableProcessObject row = rows.get(name);
            if (row == null) {
                row = new ParcelableProcessObject(name, null, true, true);
                row.setName(name);
                rows.put(name, row);
            }
            row.setPid(pids.get(i));
            row.setLevel(importances.get(i));
            row.setMemoryUsage(memory[i]);
            row.setCpuUsage(share);
            row.setUsagePercent(usage);

            if (usage >= loadLimit) {
                newList.add(row);
            }
        }

        storeCpuData(changedData);

        monitoredCpuTime += totalDelta;
        monitoredTotalTime += wallTime * cores;
        percent = totalPercent;
        available = cpuRead;
        processCount = pids.size();
        sampleTime = now;

        if (monitoring) {
            processList = newList;
            processNames = nameKey.toString();
        }
        sampleCount++;
        ready = true;
        busy = false;
    }

    /**
     * Returns the CPU time of a process in ms, or -1 when /proc/<pid>/stat cannot be read.
     */
    private long readCpuTime(final int pid) {
        long result = -1;
        final String stat = ShellCommand.readFile("/proc/" + pid + "/stat");
        // The name in brackets may hold spaces, so the fields are counted after its end: utime
        // and stime are fields 14 and 15 of the line.
        final int nameEnd = stat.lastIndexOf(')');
        if (nameEnd > 0) {
            final String[] fields = stat.substring(nameEnd + 2).split(" ");
            if (fields.length > 12) {
                try {
                    final long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
                    result = ticks * 1000 / TICKS_PER_SECOND;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Memory of each process in bytes: the PSS from ActivityManager, else the resident size from
     * /proc/<pid>/statm, else 0.
     */
    private long[] readMemory(final ActivityManager manager, final ArrayList<Integer> pids) {
        final long[] result = new long[pids.size()];
        Debug.MemoryInfo[] infos = null;

        if (manager != null && !pids.isEmpty()) {
            final int[] pidArray = new int[pids.size()];
            for (int i = 0; i < pidArray.length; i++) {
                pidArray[i] = pids.get(i);
            }
            infos = manager.getProcessMemoryInfo(pidArray);
        }

        for (int i = 0; i < result.length; i++) {
            if (infos != null && i < infos.length && infos[i] != null && infos[i].getTotalPss() > 0) {
                result[i] = infos[i].getTotalPss() * 1024L;
            } else {
                final String[] statm = ShellCommand.readFile("/proc/" + pids.get(i) + "/statm").split(" ");
                if (statm.length > 1) {
                    try {
                        result[i] = Long.parseLong(statm[1]) * PAGE_SIZE;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    private CpuData getCpuData(final String appName) {
        synchronized (cpuDataMap) {
            CpuData data = cpuDataMap.get(appName);
            if (data == null) {
                data = new CpuData();
                data.setAppName(appName);
                cpuDataMap.put(appName, data);
            }
            if (data.getCpuTimes() == null) {
                data.setCpuTimes(new CpuTimes());
            }
            return data;
        }
    }

    /**
     * Updates the stored rows; apps seen for the first time get a new row, whose id is read back
     * so later samples update it.
     */
    private void storeCpuData(final ArrayList changed) {
        if (dataStore == null) {
            return;
        }
        final ArrayList known = new ArrayList();
        for (CpuData data : (ArrayList<CpuData>) changed) {
            if (data.getId() > 0) {
                known.add(data);
            } else {
                dataStore.insert(data, PageType.CPUDATA, 3);
                final CpuData stored = dataStore.findCpuDataByAppName(data.getAppName(), 3);
                if (stored != null) {
                    data.setId(stored.getId());
                }
            }
        }
        if (!known.isEmpty()) {
            dataStore.updateRows(known, PageType.CPUDATA, 3);
        }
    }

    /**
     * Share of the app's CPU time in the CPU time of all monitored apps, in percent; 0 when
     * nothing was recorded for it.
     */
    public float getCpuUsage(final String packageName) {
        CpuData data;
        synchronized (cpuDataMap) {
            data = cpuDataMap.get(packageName);
        }
        if (data == null) {
            if (dataStore == null) {
                dataStore = new DatabaseHelper(context);
            }
            data = dataStore.findCpuDataByAppName(packageName, 3);
        }
        return data != null && data.getCpuTimes() != null ? data.getCpuTimes().getActiveCpuTime() : 0;
    }

    /**
     * Returns true once per change of the set of listed processes.
     */
    public boolean checkIdle() {
        final String names = processNames;
        final boolean changed = !names.equals(checkedProcessNames);
        checkedProcessNames = names;
        return changed;
    }

    /**
     * Returns true when a sample was taken since the last call.
     */
    public boolean checkBusy() {
        final int count = sampleCount;
        final boolean changed = count != checkedSampleCount;
        checkedSampleCount = count;
        return changed;
    }

    public ArrayList getProcessList() {
        return processList;
    }

    /**
     * True once the first sample is done.
     */
    public boolean isReady() {
        return ready;
    }

    public boolean isRunning() {
        return sampleTask != null && !sampleTask.isFinished();
    }

    /**
     * True while no sampling happens: not started, stopped or paused.
     */
    public boolean isUsageIdle() {
        return !isRunning() || paused;
    }

    /**
     * While monitoring is off the service keeps counting CPU times but leaves its list as it is.
     */
    public boolean isMonitoring() {
        return monitoring;
    }

    public void setMonitoring(final boolean enabled) {
        monitoring = enabled;
    }

    /**
     * True while a sample is being taken.
     */
    public boolean isBusy() {
        return busy;
    }

    public void setPaused(final boolean paused) {
        this.paused = paused;
    }

    public int getLoad() {
        return loadLimit;
    }

    public void setLoadLimit(final int limit) {
        loadLimit = limit;
    }

    /**
     * Number of processors the CPU use is shared by.
     */
    public int getCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Number of processes found by the latest sample, listed or not.
     */
    public int getProcessCount() {
        return processCount;
    }

    /**
     * Scheduling priority of the calling thread.
     */
    public int getPriority() {
        return android.os.Process.getThreadPriority(android.os.Process.myTid());
    }

    /**
     * True when the latest sample could read CPU times.
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * CPU time of the monitored processes since sampling began, in ms.
     */
    public long getTime() {
        return monitoredCpuTime;
    }

    /**
     * CPU time all processors offered since sampling began, in ms.
     */
    public long getTotal() {
        return monitoredTotalTime;
    }

    /**
     * getTime as a fraction of getTotal.
     */
    public float getFraction() {
        return monitoredTotalTime > 0 ? (float) monitoredCpuTime / monitoredTotalTime : 0;
    }

    /**
     * CPU use of all monitored processes over the latest interval, in percent.
     */
    public float getPercent() {
        return percent;
    }

    /**
     * Time since sampling began, in ms.
     */
    public long getElapsed() {
        return startTime > 0 ? System.currentTimeMillis() - startTime : 0;
    }
}
