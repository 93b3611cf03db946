package com.telrodor.simplitecapp.Tiles;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.telrodor.simplitecapp.BatteryInfo;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.ParcelableProcessObject;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.SystemBoosterManager;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.MemInfo;
import com.telrodor.simplitecapp.data.MemInfoReader;

import java.util.ArrayList;

/**
 * Backend of the system booster tile and its process list. It owns the SystemBoosterManager,
 * whose boost task polls the CPU service and posts "SetShortProcessObjects", hands out the
 * process rows and the memory figures, runs the boost of the process list and keeps the battery
 * samples for the estimate shown after a boost.
 */
public class BoosterController {
    private Activity activity = null;
    private MainThreadBus broadcaster = null;
    SystemBoosterManager systemBooster = null;
    private boolean boostStarted = false;
    private boolean autoScan = false;
    private boolean autoClean = false;
    /**
     * Set by the first "SetShortProcessObjects"; from then on the list counts as loaded.
     */
    private boolean initialized = false;
    boolean cleanRunning = false;
    private boolean boosting = false;
    private boolean sorting = false;
    private BoostTask boostTask = null;
    private MemInfo memInfo = new MemInfo();
    /**
     * Battery values saved by the last saveBatteryState; 0 until the first one.
     */
    private float lastBatteryPercent = 0;
    private long lastBatteryTime = 0;
    private float lastLevelAverage = 0;
    /**
     * Sum and count of the memory loads seen since the last saveBatteryState.
     */
    private float levelSum = 0;
    private int levelCount = 0;

    /**
     * Called on every resume. The manager is built and its boost task started only once; later
     * calls only resume the polling that onPause stopped through setBusy. A manager passed in
     * replaces the built one before it exists.
     */
    public void init(Activity activity, MainThreadBus broadcaster, SystemBoosterManager manager) {
        if (activity != null) {
            this.activity = activity;
        }
        if (broadcaster != null) {
            this.broadcaster = broadcaster;
        }
        if (this.systemBooster == null) {
            this.systemBooster = manager != null ? manager : new SystemBoosterManager(this.activity);
        }
        if (!this.boostStarted && this.broadcaster != null) {
            this.systemBooster.setAutoMode(this.autoScan);
            this.systemBooster.startBoost(this.broadcaster);
            this.boostStarted = true;
        }
        refreshMemoryInfo();
        setBusy(false);
    }

    /**
     * Result events of the boost task. Each new process list refreshes the memory figures and adds
     * one memory-load sample for the battery estimate.
     */
    public void handleEvent(String name, Object data) {
        if (name.equals("SetShortProcessObjects")) {
            this.initialized = true;
            refreshMemoryInfo();
            this.levelSum += getMemoryPercent(getFreeMemory());
            this.levelCount++;
            if (this.autoClean && !this.cleanRunning) {
                clean(TileCategory.PROCESSLIST, true, "");
            }
        }
    }

    /**
     * With auto scan the boost task reports only a changed set of processes, otherwise every new
     * sample.
     */
    public void setAutoScan(boolean enabled) {
        this.autoScan = enabled;
        if (this.systemBooster != null) {
            this.systemBooster.setAutoMode(enabled);
        }
    }

    /**
     * With auto clean every new process list is boosted at once.
     */
    public void setAutoClean(boolean enabled) {
        this.autoClean = enabled;
    }

    /**
     * The manager's flag works in reverse: true stops the polling, false lets it run.
     */
    public void setBusy(boolean busy) {
        if (this.systemBooster != null) {
            this.systemBooster.setBoostEnabled(busy);
        }
    }

    public void cancelCategory(TileCategory category) {
        if (category == TileCategory.PROCESSLIST && this.boostTask != null) {
            this.boostTask.stop();
            this.cleanRunning = false;
        }
    }

    /**
     * Stops the boost task and unbinds the CPU service; a later init starts over.
     */
    public void release() {
        if (this.systemBooster != null) {
            this.systemBooster.release();
            this.systemBooster = null;
        }
        this.boostStarted = false;
        this.initialized = false;
    }

    public boolean isReady() {
        return this.systemBooster != null && this.systemBooster.isCpuServiceReady();
    }

    /**
     * Asks the boost task for one short pass, so new data comes soon.
     */
    public void requestUpdate() {
        if (this.systemBooster != null) {
            this.systemBooster.setLoopInterval(500);
        }
    }

    public void requestScan(boolean immediate) {
        if (immediate) {
            requestUpdate();
        }
    }

    /**
     * Lets the polling run again with one pass of the given length.
     */
    public void resumeUpdates(int intervalMs) {
        if (this.systemBooster != null) {
            this.systemBooster.setBoostEnabled(false);
            this.systemBooster.setLoopInterval(intervalMs);
        }
    }

    public void pauseUpdates(TileCategory category) {
        if (this.systemBooster != null) {
            this.systemBooster.setBoostEnabled(true);
        }
    }

    public int getProcessCount() {
        return this.systemBooster != null ? this.systemBooster.getProcessCount() : 0;
    }

    /**
     * Counts the processes straight from the system, for when the service has no list yet.
     */
    public int loadProcessCount() {
        return this.activity != null ? SystemBoosterManager.getRunningProcessCount(this.activity) : 0;
    }

    /**
     * Memory of the listed processes, in bytes.
     */
    public long getProcessMemory() {
        long memory = 0;
        for (Object item : getItems(TileCategory.PROCESSLIST)) {
            memory += (long) ((ParcelableProcessObject) item).getMemoryUsage();
        }
        return memory;
    }

    /**
     * Memory in use by the system, from ActivityManager, for when the service has no list yet.
     */
    public long loadProcessMemory() {
        final ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        return memoryInfo != null ? memoryInfo.totalMem - memoryInfo.availMem : 0;
    }

    /**
     * Free memory from /proc/meminfo as of the last refreshMemoryInfo; 0 when it could not be
     * read.
     */
    public long getFreeMemory() {
        return this.memInfo.freeMemory;
    }

    public long getAvailableMemory() {
        return this.activity != null ? SystemBoosterManager.getAvailableMemory(this.activity) : 0;
    }

    public long getTotalMemory() {
        long total = this.memInfo.totalMemory;
        if (total <= 0) {
            final ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
            total = memoryInfo != null ? memoryInfo.totalMem : 0;
        }
        return total;
    }

    public long getUsedMemory() {
        long free = getFreeMemory();
        if (free <= 0) {
            free = getAvailableMemory();
        }
        return getTotalMemory() - free;
    }

    /**
     * Memory load in percent of the given total, from the memory available now.
     */
    public int scale(long totalMemory) {
        return percentOf(totalMemory - getAvailableMemory(), totalMemory);
    }

    /**
     * Memory load in percent for the given amount of used memory.
     */
    public int getMemoryLoad(long usedMemory) {
        return percentOf(usedMemory, getTotalMemory());
    }

    /**
     * Memory load in percent for the given amount of free memory.
     */
    public int getMemoryPercent(long freeMemory) {
        final long total = getTotalMemory();
        return percentOf(total - freeMemory, total);
    }

    private int percentOf(long part, long total) {
        int percent = 0;
        if (total > 0) {
            percent = (int) (part * 100 / total);
            if (percent < 0) {
                percent = 0;
            } else if (percent > 100) {
                percent = 100;
            }
        }
        return percent;
    }

    public boolean isLowMemory() {
        final ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        return memoryInfo != null && memoryInfo.lowMemory;
    }

    public void refreshMemoryInfo() {
        this.memInfo = MemInfoReader.read();
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = null;
        if (this.activity != null) {
            final ActivityManager manager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                memoryInfo = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(memoryInfo);
            }
        }
        return memoryInfo;
    }

    public boolean isListLoaded(TileCategory category) {
        return this.initialized;
    }

    public boolean isCleanRunning(TileCategory category) {
        return this.cleanRunning;
    }

    public boolean canClean(TileCategory category) {
        return this.initialized && !this.cleanRunning;
    }

    /**
     * A copy of the process rows, so the screen can sort it while the service publishes new lists.
     * The rows themselves are shared, so a selection made on them reaches the boost.
     */
    public ArrayList getItems(TileCategory category) {
        final ArrayList items = new ArrayList();
        if (this.systemBooster != null && this.systemBooster.getProcessList() != null) {
            items.addAll(this.systemBooster.getProcessList());
        }
        return items;
    }

    /**
     * Asks for a fresh list; refused before the first list and while a boost runs.
     */
    public boolean reload(TileCategory category) {
        if (!canClean(category)) {
            return false;
        }
        requestUpdate();
        return true;
    }

    /**
     * Boosts the process list on a background task: all processes, or the checked rows. Progress
     * comes as "ProgressUpdate", the end as "CleanFinished" with the number of processes.
     */
    public void clean(TileCategory category, boolean all, String label) {
        if (this.systemBooster != null && !this.cleanRunning) {
            this.cleanRunning = true;
            this.boostTask = new BoostTask(this, category, all, label);
            this.boostTask.start(this.broadcaster);
        }
    }

    /**
     * Boosts the given rows: all through SystemBoosterManager.killAllBackgroundProcesses, else
     * each checked row. Returns the number of processes ended.
     */
    int boostProcesses(BoostTask task, ArrayList items, boolean all, String label) {
        int count = 0;
        if (all) {
            if (SystemBoosterManager.killAllBackgroundProcesses(this.activity)) {
                // Every listed process but our own, which the kill skips.
                for (Object item : items) {
                    if (!this.activity.getPackageName().equals(((ParcelableProcessObject) item).getName())) {
                        count++;
                    }
                }
            }
        } else {
            int checked = 0;
            for (Object item : items) {
                if (((ParcelableProcessObject) item).isSelected()) {
                    checked++;
                }
            }
            for (Object item : items) {
                final ParcelableProcessObject process = (ParcelableProcessObject) item;
                if (process.isSelected() && this.systemBooster != null && this.systemBooster.addSelectedProcess(process)) {
                    count++;
                    task.publishProgress(new ProcessResult(this, TileCategory.PROCESSLIST, label, count * 100 / checked));
                }
            }
        }
        return count;
    }

    public void finishCleaning() {
        this.cleanRunning = false;
    }

    /**
     * Drops the memory totals the boost added to the manager.
     */
    public void clearResult() {
        if (this.systemBooster != null) {
            this.systemBooster.resetTotals();
        }
    }

    public void setBoosting(boolean boosting) {
        this.boosting = boosting;
    }

    public boolean isCleaning() {
        return this.boosting;
    }

    public boolean isSorting() {
        return this.sorting;
    }

    public void setSorting(boolean sorting) {
        this.sorting = sorting;
    }

    /**
     * While charging the battery level says nothing about use, so no estimate is made.
     */
    public boolean isBatteryInfoMissing() {
        return this.activity == null || new BatteryInfo(this.activity).isCharging();
    }

    public float getLastBatteryPercent() {
        return this.lastBatteryPercent;
    }

    public long getLastBatteryTime() {
        return this.lastBatteryTime;
    }

    public float getBatteryPercent() {
        return this.activity != null ? new BatteryInfo(this.activity).getBatteryPercent() : 0;
    }

    public long getBatteryTime() {
        return System.currentTimeMillis();
    }

    public float getLastLevelAverage() {
        return this.lastLevelAverage;
    }

    /**
     * Average memory load since the last saveBatteryState; the current load when no sample came
     * since.
     */
    public float getLevelAverage() {
        return this.levelCount > 0 ? this.levelSum / this.levelCount : getMemoryPercent(getFreeMemory());
    }

    /**
     * The current battery values become the baseline of the next estimate.
     */
    public void saveBatteryState() {
        this.lastBatteryPercent = getBatteryPercent();
        this.lastBatteryTime = getBatteryTime();
        this.lastLevelAverage = getLevelAverage();
        this.levelSum = 0;
        this.levelCount = 0;
    }
}
