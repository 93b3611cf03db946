/*
 * Finds reclaimable storage (app caches, download folders, large files, WhatsApp files) and keeps
 * each scan's results in a list that callers read through getters. Each start method first joins
 * the same kind's earlier task and empties its list, then starts an InitTask for one ScanType. The
 * scan methods in this class fill the matching list. Storage roots are worked out once in the
 * constructor and shared by the space totals and the folder walks. Package sizes come from a
 * reflective getPackageSizeInfo call, and the calling thread polls until the result or a failure
 * is recorded.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.FileExtensions;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.AppInfo;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.BackgroundTask;
import com.telrodor.simplitecapp.data.FileStats;
import com.telrodor.simplitecapp.data.IconLoader;
import com.telrodor.simplitecapp.data.WhatsAppScanner;
import com.telrodor.simplitecapp.storage.MountPartition;
import com.telrodor.simplitecapp.storage.StorageStats;
import com.telrodor.simplitecapp.storage.StorageVolumeDetector;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.SizeFileFilter;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

/**
 * Holds one BackgroundTask reference per scan kind next to the list that scan fills. Every clear
 * helper joins its task before emptying the list, so a list is only cleared after join has
 * returned for that task.
 */
public class StorageScanner {

    // Default minimum size of a large file in bytes (2 MB)
    private static final int LARGEFILE_THRESHOLD = 2097152;
    // Task threads
    private BackgroundTask cacheTask;
    private BackgroundTask downloadTask;
    private BackgroundTask largeFileTask;
    private BackgroundTask storageInfoTask;
    private BackgroundTask fileTypeTask;
    private BackgroundTask whatsAppTask;
    private BackgroundTask cleanupTask;
    private Context context = null;
    private Handler handler = new Handler();
    /**
     * Threshold used by the disk walk in scanLargeFolder. It only goes down, or is reset when
     * forceNew is passed, so a later request for a bigger limit can be served by filtering the
     * files already found.
     */
    private int largeFileThreshold = LARGEFILE_THRESHOLD;
    /**
     * Last threshold asked for without a new walk. scanLargeFiles copies it into appliedThreshold
     * when it filters the saved selection instead of walking the disk.
     */
    private int currentThreshold = LARGEFILE_THRESHOLD;
    private int appliedThreshold = LARGEFILE_THRESHOLD;
    /**
     * Application list handed to startCacheScan, kept for the cache task. scanPackageCaches
     * expects its elements to be ApplicationInfo.
     */
    List scanPaths = null;
    private ArrayList cacheObjects = null;
    private ArrayList downloadFiles = null;
    private ArrayList largeFiles = null;
    /**
     * Snapshot of largeFiles taken after a walk finishes without being cancelled. It stays null
     * until the first such walk, and scanLargeFiles can refilter it without touching the disk.
     */
    private ArrayList selectedObjects = null;
    private ArrayList whatsAppFiles = null;
    // Storage information
    long totalBytes = 0L;
    long usedBytes = 0L;
    /**
     * Only ever added to by measureFolder, so it keeps growing across repeated scanFileTypes runs
     * on the same instance.
     */
    long scannedBytes = 0L;
    private FileStats storageInfo = null;
    /**
     * NONE until the first large-file start. NEW forces scanLargeFiles to walk the disk, and
     * CURRENT lets it filter the saved selection.
     */
    private ItemStatus thresholdMode = ItemStatus.NONE;
    /**
     * Detected storage directories minus excludedRoots. Space totals count these as internal, and
     * collectPaths uses them as the walk roots.
     */
    List storageRoots = null;
    /**
     * Result of getExternalRoots, holding no more than one mount directory.
     */
    List excludedRoots = null;

    /**
     * Works out the roots before the context is stored. That order is safe because neither
     * StorageVolumeDetector nor getExternalRoots takes the context.
     */
    public StorageScanner(Context context) {
        this.cacheTask = null;
        this.downloadTask = null;
        this.largeFileTask = null;
        this.storageInfoTask = null;
        this.fileTypeTask = null;
        this.whatsAppTask = null;
        this.cleanupTask = null;
        this.cacheObjects = new ArrayList();
        this.downloadFiles = new ArrayList();
        this.largeFiles = new ArrayList();
        this.whatsAppFiles = new ArrayList();
        StorageVolumeDetector detector = new StorageVolumeDetector();
        List directories = detector.getStorageDirectories();
        this.excludedRoots = getExternalRoots();
        this.storageRoots = subtractPaths(directories, this.excludedRoots);
        // subtractPaths returns a new list, so clearing the detector's list leaves storageRoots
        // intact.
        directories.clear();
        this.context = context;
    }

    /**
     * stopTasks already joins the four scan tasks and empties their lists. The repeated clears
     * here go through the same join and clear again, and clearSelectedState then also drops the
     * saved large-file selection, which stopTasks keeps.
     */
    public void clearAll() {
        this.stopTasks();
        this.clearCacheState();
        this.clearDownloadState();
        this.clearLargeFileState();
        this.clearWhatsAppState();
        this.clearSelectedState();
    }

    /**
     * Joins the cache, download, large-file and WhatsApp tasks and empties their lists. The
     * cleanup, file-type and storage-info tasks are only joined, so their results (for example
     * scannedBytes) are kept.
     */
    public void stopTasks() {
        this.clearCacheState();
        this.clearDownloadState();
        this.clearLargeFileState();
        this.clearWhatsAppState();
        if (this.cleanupTask != null) {
            this.cleanupTask.join();
        }

        if (this.fileTypeTask != null) {
            this.fileTypeTask.join();
        }

        if (this.storageInfoTask != null) {
            this.storageInfoTask.join();
        }

    }

    public ArrayList getCacheObjects() {
        return this.cacheObjects;
    }

    public ArrayList getDownloadFiles() {
        return this.downloadFiles;
    }

    public ArrayList getLargeFiles() {
        return this.largeFiles;
    }

    public ArrayList getWhatsAppFiles() {
        return this.whatsAppFiles;
    }

    /**
     * Does nothing unless both arguments are non-null. The app list is stored before the old task
     * is joined, so the new task sees this call's list.
     */
    public void startCacheScan(MainThreadBus callback, List apps) {
        if (callback != null && apps != null) {
            this.scanPaths = apps;
            this.clearCacheState();
            this.cacheTask = new InitTask(this, ScanType.CACHE);
            this.cacheTask.start(callback);
        }

    }

    public void startDownloadScan(MainThreadBus callback) {
        if (callback != null) {
            this.clearDownloadState();
            this.downloadTask = new InitTask(this, ScanType.DOWNLOAD);
            this.downloadTask.start(callback);
        }

    }

    /**
     * Chooses between a new disk walk and refiltering the saved selection. Example: after a walk
     * at 2 MB, a request for 5 MB sets CURRENT with currentThreshold 5 MB and reuses the found
     * files. A request for 1 MB sets NEW and lowers largeFileThreshold to 1 MB, because files
     * between 1 and 2 MB were never collected.
     */
    public void startLargeFileScan(MainThreadBus callback, int threshold, boolean forceNew) {
        if (callback != null) {
            if (threshold < this.largeFileThreshold || forceNew) {
                this.largeFileThreshold = threshold;
                this.thresholdMode = ItemStatus.NEW;
            } else {
                this.thresholdMode = ItemStatus.CURRENT;
                this.currentThreshold = threshold;
            }

            this.clearLargeFileState();
            this.largeFileTask = new InitTask(this, ScanType.LARGEFILE);
            this.largeFileTask.start(callback);
        }

    }

    public void startWhatsAppScan(MainThreadBus callback) {
        if (callback != null) {
            this.clearWhatsAppState();
            this.whatsAppTask = new InitTask(this, ScanType.WHATSAPP);
            this.whatsAppTask.start(callback);
        }

    }

    /**
     * Unlike the other starts, this neither joins an earlier storage-info task nor clears anything
     * before replacing the reference.
     */
    public void startStorageInfoScan(MainThreadBus callback) {
        if (callback != null) {
            this.storageInfoTask = new InitTask(this, ScanType.STORAGEINFO);
            this.storageInfoTask.start(callback);
        }

    }

    /**
     * Passing null manager and method makes fetchPackageSize look both up. The loop then blocks
     * the calling thread, polling until CacheStatsObserver or markQueryFailed has moved the query
     * state to 1 or more.
     */
    public void measurePackage(ParcelableCacheObject cacheObject) {
        cacheObject.setQueryState(0);
        fetchPackageSize(this.context, (PackageManager)null, (Method)null, cacheObject);

        while(cacheObject.getQueryState() < 1) {
            AppUtils.waitWhileAlive(1, 1);
        }

    }

    /**
     * Returns true only when the path is non-empty, the file exists and File.delete succeeds.
     * File.delete removes a directory only when it is empty, and a null path throws at isEmpty.
     */
    public boolean deleteFile(String path) {
        boolean deleted = true;
        if (!path.isEmpty()) {
            File file = new File(path);
            if (file.exists() && file.delete()) {
                return deleted;
            }
        }

        return false;
    }

    /**
     * Matches with ParcelableObject.equals and removes the first equal entry. It does nothing
     * before the first finished large-file walk, while the selection is null.
     */
    public void removeSelected(ParcelableObject object) {
        if (this.selectedObjects != null && this.selectedObjects.contains(object)) {
            this.selectedObjects.remove(object);
        }

    }

    /**
     * Removes the first entry whose key equals the argument's key. The method returns right after
     * the removal, so the iterator is never advanced over the changed list, which would throw
     * ConcurrentModificationException.
     */
    public void removeSelectedByKey(ParcelableObject object) {
        if (this.selectedObjects != null) {
            Iterator iterator = this.selectedObjects.iterator();

            while(iterator.hasNext()) {
                ParcelableObject selected = (ParcelableObject)iterator.next();
                if (selected.getKey().equals(object.getKey())) {
                    this.selectedObjects.remove(selected);
                    return;
                }
            }
        }

    }

    /**
     * Searches only the methods declared on the runtime PackageManager class, not its
     * superclasses, for freeStorageAndNotify. It calls it with Long.MAX_VALUE as the byte count
     * and a null observer. An overload with other parameters, or one that is not accessible,
     * throws. That exception is caught and the next match is tried, so the result is true on the
     * first call that goes through and false otherwise.
     */
    public static boolean freeStorage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Method[] methods = packageManager.getClass().getDeclaredMethods();

        for (Method method : methods) {
            if (method.getName().equals("freeStorageAndNotify")) {
                try {
                    method.invoke(packageManager, Long.MAX_VALUE, null);
                    return true;
                } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException ignored) {
                }
            }
        }

        return false;
    }

    /**
     * Integer percentage of available bytes over capacity across both root sets, for example 8 GB
     * free of 32 GB gives 800 / 32 = 25. computeSizes keeps total at least 1, so this division
     * cannot divide by zero. Any exception leaves the result at 0.
     */
    public long getFreePercent() {
        long percent = 0L;

        try {
            StorageStats stats = computeSizes(this.storageRoots, this.excludedRoots);
            percent = stats.allAvailable * 100L / stats.total;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return percent;
    }

    /**
     * Builds its own internal/external split instead of using the instance fields, so it can run
     * without a StorageScanner.
     */
    public static int computeUsagePercent() {
        int percent = (new Random()).nextInt();

        long freeBytes = 0L;
        long totalBytes = 0L;
        StorageVolumeDetector detector = new StorageVolumeDetector();
        List directories = detector.getStorageDirectories();
        List externalRoots = getExternalRoots();
        List internalRoots = subtractPaths(directories, externalRoots);
        directories.clear();
        StorageStats stats = computeSizes(internalRoots, externalRoots);
        if (stats != null) {
            // Total minus available, so this holds the bytes in use across both root sets.
            freeBytes = stats.total - stats.allAvailable;
            totalBytes = stats.total;
        }

        externalRoots.clear();
        internalRoots.clear();
        if (freeBytes > 0L && totalBytes > 0L) {
            // The long quotient is already truncated, so Math.round only converts it to int.
            // Example: 24 GB used of 32 GB gives 2400 / 32 = 75.
            percent = Math.round(100L * freeBytes / totalBytes);
        }

        return percent;
    }

    /**
     * Recomputed from StatFs on every call, so it reflects the free space at the time of the call.
     */
    public StorageStats getScanResult() {
        return computeSizes(this.storageRoots, this.excludedRoots);
    }

    /**
     * Sums per root. roots fill available and capacity, and externalRoots fill externalAvailable and
     * externalCapacity. allAvailable then holds the available bytes of both sets, and total holds
     * their combined capacity. A root whose StatFs fails adds 0.
     */
    public static StorageStats computeSizes(List roots, List externalRoots) {
        StorageStats stats = new StorageStats();
        stats.allAvailable = 0L;
        stats.total = 0L;
        stats.externalCapacity = 0L;
        stats.capacity = 0L;
        stats.externalAvailable = 0L;
        stats.available = 0L;

        // Each element must be a File, or the cast throws ClassCastException.
        for (Object root : roots) {
            File file = (File) root;
            stats.available += getAvailableSpace(file);
            stats.capacity += getTotalSpace(file);
        }

        for (Object root : externalRoots) {
            File file = (File) root;
            stats.externalAvailable += getAvailableSpace(file);
            stats.externalCapacity += getTotalSpace(file);
        }

        stats.allAvailable = stats.externalAvailable + stats.available;
        stats.total = stats.externalCapacity + stats.capacity;
        // Callers divide by total, as getFreePercent does, so an empty or unreadable set of roots
        // reports a total of 1 instead of 0.
        if (stats.total == 0L) {
            stats.total = 1L;
        }

        return stats;
    }

    /**
     * Capacity is block size times block count. The long getters are used from API 18. Below that,
     * the int values are widened before multiplying so the product cannot overflow int: 4096 ×
     * 7,812,500 = 32,000,000,000. StatFs failures, such as a missing path, are caught and give 0.
     */
    public static long getTotalSpace(File file) {
        long size = 0L;

        try {
            StatFs statFs = new StatFs(file.getPath());
            long blockCount;
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = statFs.getBlockCountLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                blockSize = (long)statFs.getBlockSize();
                blockCount = (long)statFs.getBlockCount();
            }

            size = blockSize * blockCount;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Same calculation as getTotalSpace but with blocks available to apps, for example 4096 ×
     * 2,000,000 = 8,192,000,000. Any failure gives 0.
     */
    public static long getAvailableSpace(File file) {
        long size = 0L;

        try {
            StatFs statFs = new StatFs(file.getPath());
            long availableBlocks;
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableBlocks = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                blockSize = (long)statFs.getBlockSize();
                availableBlocks = (long)statFs.getAvailableBlocks();
            }

            size = blockSize * availableBlocks;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Static version of scanPackageCaches that covers every installed app and takes its cache
     * directories from TelrodorApp. It returns null on OutOfMemoryError. It returns whatever was
     * built so far when the reflective lookup fails or a RuntimeException escapes.
     */
    public static ArrayList loadPackageCacheSizes(Context context) {
        ArrayList cacheObjects = new ArrayList();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();

            try {
                if (packageManager != null) {
                    String packageName = context.getPackageName();
                    @SuppressWarnings("unchecked") Class<PackageManager> managerClass = (Class<PackageManager>) packageManager.getClass();
                    Method sizeInfoMethod = managerClass.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    String[] externalCachePrefixes = null;
                    // The app's own cache path is split at its own package name, so swapping in
                    // another package name gives that package's cache path. This assumes every
                    // app's cache sits under the same parent directory.
                    String cachePrefix = getPathPrefix(TelrodorApp.getInstance().getCacheDir(), packageName);
                    String codeCachePrefix;
                    int cacheDirCount;
                    // Slot layout for setCacheDir is 0 for the internal cache and 1 for code_cache
                    // (API 21 and up), then 2 onward for external caches. Example: API 21 with two
                    // external cache dirs gives 2 + 2 = 4 slots, numbered 0 to 3.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        codeCachePrefix = getPathPrefix(TelrodorApp.getInstance().getCodeCacheDir(), packageName);
                        cacheDirCount = 2;
                    } else {
                        codeCachePrefix = "";
                        cacheDirCount = 1;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        File[] externalCacheDirs = TelrodorApp.getInstance().getExternalCacheDirs();
                        if (externalCacheDirs != null && externalCacheDirs.length > 0) {
                            externalCachePrefixes = new String[externalCacheDirs.length];

                            for (int index = 0; index < externalCacheDirs.length; ++index) {
                                externalCachePrefixes[index] = getPathPrefix(externalCacheDirs[index], packageName);
                            }

                            cacheDirCount += externalCacheDirs.length;
                        }
                    } else {
                        externalCachePrefixes = new String[]{getPathPrefix(TelrodorApp.getInstance().getExternalCacheDir(), packageName)};
                        ++cacheDirCount;
                    }

                    List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                    for (ApplicationInfo info : installedApplications) {
                        // The app's own package is skipped, so its caches are never listed.
                        if (!packageName.equals(info.packageName)) {
                            try {
                                ParcelableCacheObject cacheObject = new ParcelableCacheObject();
                                cacheObject.setTitle(info.loadLabel(packageManager).toString());
                                cacheObject.setPackageName(info.packageName);
                                cacheObject.setCacheDirCount(cacheDirCount);
                                if (!cachePrefix.isEmpty()) {
                                    cacheObject.setCacheDir(cachePrefix + cacheObject.getPackageName() + "/cache/", 0);
                                }

                                if (!codeCachePrefix.isEmpty()) {
                                    cacheObject.setCacheDir(codeCachePrefix + cacheObject.getPackageName() + "/code_cache/", 1);
                                }

                                if (externalCachePrefixes != null) {
                                    for (int index = 0; index < externalCachePrefixes.length; ++index) {
                                        cacheObject.setCacheDir(externalCachePrefixes[index] + cacheObject.getPackageName() + "/cache/", index + 2);
                                    }
                                }

                                // Apps are measured one at a time. Each query is started and then
                                // waited on before the next app, so the total time grows with the
                                // number of installed apps.
                                cacheObjects.add(cacheObject);
                                cacheObject.setQueryState(0);
                                fetchPackageSize(context, packageManager, sizeInfoMethod, cacheObject);

                                while(cacheObject.getQueryState() < 1) {
                                    AppUtils.waitWhileAlive(1, 1);
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                installedApplications.clear();
                                return null;
                            }
                        }
                    }

                    installedApplications.clear();
                    return cacheObjects;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        return cacheObjects;
    }

    public int getAppliedThreshold() {
        return this.appliedThreshold;
    }

    /**
     * The join comes first so the cache task has returned before its list is emptied. The same
     * order is used in the three helpers below.
     */
    private void clearCacheState() {
        if (this.cacheTask != null) {
            this.cacheTask.join();
        }

        if (this.cacheObjects != null) {
            this.cacheObjects.clear();
        }

    }

    private void clearDownloadState() {
        if (this.downloadTask != null) {
            this.downloadTask.join();
        }

        if (this.downloadFiles != null) {
            this.downloadFiles.clear();
        }

    }

    private void clearLargeFileState() {
        if (this.largeFileTask != null) {
            this.largeFileTask.join();
        }

        if (this.largeFiles != null) {
            this.largeFiles.clear();
        }

    }

    private void clearWhatsAppState() {
        if (this.whatsAppTask != null) {
            this.whatsAppTask.join();
        }

        if (this.whatsAppFiles != null && this.whatsAppFiles.size() > 0) {
            this.whatsAppFiles.clear();
        }

    }

    private void clearSelectedState() {
        if (this.selectedObjects != null) {
            this.selectedObjects.clear();
        }

    }

    /**
     * Builds cache entries for the given ApplicationInfo list into a local list and copies them
     * into cacheObjects only at the end. On OutOfMemoryError it returns early and leaves
     * cacheObjects unchanged. A cancel or a caught exception still publishes the entries built so
     * far.
     */
    public void scanPackageCaches(List apps) {
        if (this.context != null) {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager != null) {
                ArrayList scannedObjects = new ArrayList();

                try {
                    String packageName = this.context.getPackageName();
                    @SuppressWarnings("unchecked") Class<PackageManager> managerClass = (Class<PackageManager>) packageManager.getClass();
                    Method sizeInfoMethod = managerClass.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    String[] externalCachePrefixes = null;
                    String cachePrefix = getPathPrefix(this.context.getCacheDir(), packageName);
                    String codeCachePrefix;
                    int cacheDirCount;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        codeCachePrefix = getPathPrefix(this.context.getCodeCacheDir(), packageName);
                        cacheDirCount = 2;
                    } else {
                        codeCachePrefix = "";
                        cacheDirCount = 1;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        File[] externalCacheDirs = this.context.getExternalCacheDirs();
                        if (externalCacheDirs != null && externalCacheDirs.length > 0) {
                            externalCachePrefixes = new String[externalCacheDirs.length];

                            for(int index = 0; index < externalCacheDirs.length; ++index) {
                                externalCachePrefixes[index] = getPathPrefix(externalCacheDirs[index], packageName);
                            }

                            cacheDirCount += externalCacheDirs.length;
                        }
                    } else {
                        externalCachePrefixes = new String[]{getPathPrefix(this.context.getExternalCacheDir(), packageName)};
                        ++cacheDirCount;
                    }

                    for (Object app : apps) {
                        ApplicationInfo info = (ApplicationInfo) app;
                        // Checked before each app, so a stop request takes effect after the
                        // current app's size query has finished.
                        if (this.cacheTask != null && this.cacheTask.isStopped()) {
                            break;
                        }

                        if (!packageName.equals(info.packageName)) {
                            try {
                                ParcelableCacheObject cacheObject = new ParcelableCacheObject(info.packageName, null, false);
                                cacheObject.setTitle(info.loadLabel(packageManager).toString());
                                cacheObject.setPackageName(info.packageName);
                                cacheObject.setCacheDirCount(cacheDirCount);
                                if (!cachePrefix.isEmpty()) {
                                    cacheObject.setCacheDir(cachePrefix + cacheObject.getPackageName() + "/cache/", 0);
                                }

                                if (!codeCachePrefix.isEmpty()) {
                                    cacheObject.setCacheDir(codeCachePrefix + cacheObject.getPackageName() + "/code_cache/", 1);
                                }

                                // An external prefix that is empty is still used here, unlike the
                                // two internal slots above, which are skipped when empty.
                                if (externalCachePrefixes != null) {
                                    for(int index = 0; index < externalCachePrefixes.length; ++index) {
                                        cacheObject.setCacheDir(externalCachePrefixes[index] + cacheObject.getPackageName() + "/cache/", index + 2);
                                    }
                                }

                                scannedObjects.add(cacheObject);
                                cacheObject.setQueryState(0);
                                fetchPackageSize(this.context, packageManager, sizeInfoMethod, cacheObject);

                                // Sequential wait: the next app's query is not started until this
                                // one reports success or failure.
                                while(cacheObject.getQueryState() < 1) {
                                    AppUtils.waitWhileAlive(1, 1);
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                // The old results are replaced only after every query above has finished, so
                // cacheObjects is never filled one app at a time.
                this.cacheObjects.clear();
                Iterator iterator = scannedObjects.iterator();

                while(iterator.hasNext()) {
                    ParcelableCacheObject cacheObject = (ParcelableCacheObject)iterator.next();
                    this.cacheObjects.add(cacheObject);
                }

                scannedObjects.clear();
            }
        }

    }

    // Returns the part of the path in front of the given package name, e.g. the data directory root
    private static String getPathPrefix(File dir, String packageName) {
        // String.split takes a regular expression, so each dot in the package name matches any
        // character. If the name does not occur, parts[0] is the whole path. A null directory
        // gives "", which the callers treat as "no such slot".
        if (dir != null) {
            String[] parts = dir.toString().split(packageName);
            if (parts != null) {
                return parts[0];
            }
        }

        return "";
    }

    /**
     * A null manager or method is looked up here, so measurePackage can pass neither. A failed
     * method lookup marks the object as failed and skips the call. Otherwise getPackageSizeInfo is
     * invoked with a new CacheStatsObserver, and the size arrives later through that observer. The
     * call returns before the result is ready, so callers poll the query state.
     */
    private static void fetchPackageSize(Context context, PackageManager packageManager, Method sizeInfoMethod, ParcelableCacheObject cacheObject) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }

        if (sizeInfoMethod == null) {
            try {
              sizeInfoMethod = (packageManager.getClass()).getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            } catch (NoSuchMethodException e) {
              e.printStackTrace();
              cacheObject.markQueryFailed();
            }
        }

        if ((packageManager) != null && sizeInfoMethod != null) {
            try {
                Object[] arguments = new Object[] {
                            cacheObject.getPackageName(), new CacheStatsObserver(cacheObject)
                        };
              sizeInfoMethod.invoke(packageManager, arguments);
            } catch (IllegalAccessException | InvocationTargetException ignored) {
              cacheObject.markQueryFailed();
            }
        }

    }

    /**
     * Deletes files recursively and returns the bytes actually removed, for example a 3 MB and a 1
     * MB file give 4,194,304. The directories themselves are kept, and only their files go. A
     * missing path, null, or a folder that cannot be listed gives 0.
     */
    public static long deleteDirectory(File dir) {
        long deletedBytes = 0L;
        if (dir == null || !dir.exists()) {
            return deletedBytes;
        }

        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child != null) {
                    File file = child;
                    if (file.isDirectory()) {
                        deletedBytes += deleteDirectory(file);
                    } else {
                        // The length is read before deleting because a deleted file reports length
                        // 0. Files that fail to delete are not counted.
                        long length = file.length();
                        if (file.delete()) {
                            deletedBytes += length;
                        }
                    }
                }
            }
        }

        return deletedBytes;
    }

    /**
     * Builds the folder list a scan walks. DOWNLOAD gives the download-named children of each
     * storage root. ALL gives the roots themselves, except roots that match a mount partition
     * path. Below API 19, mount partition paths are added as well. Entries are deduplicated by
     * exact string.
     */
    private List collectPaths(DownloadFilter filter, boolean checkCancel) {
        List paths = new ArrayList();
        int sdkInt = Build.VERSION.SDK_INT;
        StorageVolumeDetector detector = new StorageVolumeDetector();
        ArrayList partitions = detector.getMountPartitionPairs();

        for (Object rootObject : this.storageRoots) {
            File root = (File) rootObject;
            if (filter == DownloadFilter.DOWNLOAD) {
                if (root != null) {
                    paths.addAll(this.findDownloadPaths(root));
                }

                // The partitions are revisited once per storage root, and the contains check keeps
                // repeat paths from the later passes out.
                if (sdkInt < 19) {
                    List partitionPaths = new ArrayList();

                    for (Object partitionObject : partitions) {
                        MountPartition partition = (MountPartition) partitionObject;
                        if (checkCancel && this.downloadTask == null || this.downloadTask.isStopped()) {
                        }

                        String mountPath = ((AppInfo)partition.pair.first).summary;
                        File mountDir = new File(mountPath);
                        if (mountDir != null) {
                            partitionPaths.addAll(this.findDownloadPaths(mountDir));
                        }
                    }

                    for (Object pathObject : partitionPaths) {
                        String path = (String) pathObject;
                        if (checkCancel && this.downloadTask == null || this.downloadTask.isStopped()) {
                        }

                        if (!paths.contains(path)) {
                            paths.add(path);
                        }
                    }

                    partitionPaths.clear();
                }
            } else if (filter == DownloadFilter.ALL) {
                // A one-element list: only the current root is checked against the partition mount
                // paths.
                List roots = new ArrayList();
                roots.add(root);

                for (Object dirObject : roots) {
                    File dir = (File) dirObject;
                    if (checkCancel && (this.largeFileTask == null || this.largeFileTask.isStopped()) && this.fileTypeTask != null && this.fileTypeTask.isStopped()) {
                    }

                    String path = dir.getPath();
                    boolean isPartition = false;

                    for (Object partitionObject : partitions) {
                        MountPartition partition = (MountPartition) partitionObject;
                        if (checkCancel && (this.largeFileTask == null || this.largeFileTask.isStopped()) && this.fileTypeTask != null && this.fileTypeTask.isStopped()) {
                        }

                        if (path.equals(((AppInfo)partition.pair.first).summary)) {
                            isPartition = true;
                            break;
                        }
                    }

                    if (!isPartition && !paths.contains(path)) {
                        paths.add(path);
                    }
                }

                if (sdkInt < 19) {
                    for (Object partitionObject : partitions) {
                        MountPartition partition = (MountPartition) partitionObject;
                        if (checkCancel && (this.largeFileTask == null || this.largeFileTask.isStopped()) && this.fileTypeTask != null && this.fileTypeTask.isStopped()) {
                        }

                        String mountPath = ((AppInfo)partition.pair.first).summary;
                        if (!paths.contains(mountPath)) {
                            paths.add(mountPath);
                        }
                    }
                }
            }
        }

        partitions.clear();
        return paths;
    }

    /**
     * Keeps child names containing "download" in any case, joined to the parent path. Example: the
     * child "Download" of /storage/emulated/0 gives /storage/emulated/0/Download. When the
     * directory cannot be listed, the public Downloads directory is checked instead.
     */
    private List findDownloadPaths(File dir) {
        ArrayList paths = new ArrayList();
        if (dir != null) {
            String[] names = dir.list();
            // list() returns null when the path is not a readable directory. The single-slot array
            // stays null if there is no Downloads directory, and the name != null test below skips
            // it.
            if (names == null) {
                names = new String[1];
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (downloadDir != null) {
                    names[0] = downloadDir.getAbsolutePath();
                }
            }

            if (names != null) {
                int count = names.length;

                for(int index = 0; index < count; ++index) {
                    String name = names[index];
                    if (this.downloadTask != null && this.downloadTask.isStopped()) {
                    }

                    if (name != null && !name.isEmpty() && name.toLowerCase().contains("download")) {
                        // The fallback entry is already absolute, so it is used as it is and not
                        // joined to dir.
                        String path = name.startsWith("/") ? name : dir.getPath() + "/" + name;
                        if (!paths.contains(path)) {
                            paths.add(path);
                        }
                    }
                }
            }
        }

        return paths;
    }

    /**
     * Same as scanDownloadsCancellable except that the folder loop never checks the task, so every
     * collected folder is scanned.
     */
    public void refreshDownloads() {
        List paths = new ArrayList();
        List collected = this.collectPaths(DownloadFilter.DOWNLOAD, true);
        paths.addAll(collected);
        this.downloadFiles.clear();

        for (Object pathObject : paths) {
            String path = (String) pathObject;
            File folder = new File(path);
            this.scanDownloadFolder(folder);
        }

    }

    /**
     * Stops between folders once downloadTask is null or stopped. Files added from earlier folders
     * stay in downloadFiles.
     */
    final void scanDownloadsCancellable() {
        List paths = new ArrayList();
        List collected = this.collectPaths(DownloadFilter.DOWNLOAD, true);
        paths.addAll(collected);

        this.downloadFiles.clear();
        Iterator iterator = paths.iterator();

        while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if (this.downloadTask == null || this.downloadTask.isStopped()) {
                break;
            }

            File folder = new File(path);
            this.scanDownloadFolder(folder);
        }

    }

    /**
     * SizeFileFilter(0) keeps every file of zero bytes or more, which is every file. Entries are
     * collected in a local list and appended to downloadFiles after the walk. Path holds only the
     * file name, and detail holds the absolute path. The extension is lower-cased and is "" when
     * there is none.
     */
    private void scanDownloadFolder(File folder) {
        if (folder.exists()) {
            ArrayList fileObjects = new ArrayList();
            SizeFileFilter sizeFilter = new SizeFileFilter(0L);
            FileSizeWalker walker = new FileSizeWalker(folder, sizeFilter, -1);

            for (Object fileObject : walker.collectFiles()) {
                File file = (File) fileObject;
                if (this.downloadTask != null && this.downloadTask.isStopped()) {
                }

                String extension = FilenameUtils.getExtension(String.valueOf(file)).toLowerCase();
                String name = file.getName();
                long length = file.length();
                ParcelableFileObject parcelableFile = new ParcelableFileObject(name, null, false);
                parcelableFile.setSize(length);
                parcelableFile.setPath(name);
                parcelableFile.setDate(file.lastModified());
                parcelableFile.setCategory(extension);
                parcelableFile.setDetail(file.getAbsolutePath());
                fileObjects.add(parcelableFile);
            }

            walker.reset();

            for (Object fileObject : fileObjects) {
                ParcelableFileObject parcelableFile = (ParcelableFileObject) fileObject;
                this.downloadFiles.add(parcelableFile);
            }

            fileObjects.clear();
        }

    }

    /**
     * Filters the saved selection when one exists and the mode is not NEW. Otherwise it walks
     * every storage root at largeFileThreshold. Example: the saved selection holds 1, 3 and 6 MB
     * files and currentThreshold is 5 MB, so only the 6 MB file is kept. appliedThreshold changes
     * only in that filtering branch.
     */
    final void scanLargeFiles() {
        if (this.selectedObjects != null && this.selectedObjects.size() != 0 && this.thresholdMode != ItemStatus.NEW) {
            this.appliedThreshold = this.currentThreshold;

            for (Object selectedObject : this.selectedObjects) {
                ParcelableObject object = (ParcelableObject) selectedObject;
                if (this.largeFileTask == null || this.largeFileTask.isStopped()) {
                    break;
                }

                // Uses currentThreshold, set by the last non-NEW start. The disk walk keeps using
                // largeFileThreshold; both keep files of the limit and more.
                if (((ParcelableFileObject)object).getSize() >= this.appliedThreshold) {
                    this.largeFiles.add(object);
                }
            }

            AppUtils.waitWhileAlive(500, 125);
        } else {
            List paths = new ArrayList();
            List collected = this.collectPaths(DownloadFilter.ALL, true);
            paths.addAll(collected);

            this.largeFiles.clear();

            for (Object pathObject : paths) {
                if (this.largeFileTask == null || this.largeFileTask.isStopped()) {
                    break;
                }

                File folder = new File((String)pathObject);
                this.scanLargeFolder(folder);
            }

            // A cancelled walk drops the selection so the next start walks again and does not
            // filter a partial list. A finished walk becomes the new selection.
            if (this.largeFileTask == null || this.largeFileTask.isStopped()) {
                this.clearSelectedState();
            } else {
                this.updateSelectedFiles();
            }
        }

    }

    /**
     * The file size is checked again against largeFileThreshold even after SizeFileFilter. A
     * cancel ends the folder early, but the files built before it are still appended to
     * largeFiles.
     */
    private void scanLargeFolder(File folder) {
        if (folder.exists()) {
            ArrayList fileObjects = new ArrayList();

            SizeFileFilter sizeFilter = new SizeFileFilter(this.largeFileThreshold);
            FileSizeWalker walker = new FileSizeWalker(folder, sizeFilter, -1);

            for (Object fileObject : walker.collectFiles()) {
                File file = (File) fileObject;

                if (this.largeFileTask == null || this.largeFileTask.isStopped()) {
                    break;
                }

                String name = file.getName();
                String extension = FilenameUtils.getExtension(String.valueOf(file)).toLowerCase();
                long length = file.length();
                if (length >= this.largeFileThreshold) {
                    ParcelableFileObject parcelableFile = new ParcelableFileObject(name, null, false);
                    parcelableFile.setPath(name);
                    parcelableFile.setDate(file.lastModified());
                    parcelableFile.setSize(length);
                    parcelableFile.setDetail(file.getAbsolutePath());
                    parcelableFile.setCategory(extension);
                    fileObjects.add(parcelableFile);
                }
            }

            walker.reset();

            for (Object fileObject : fileObjects) {
                ParcelableFileObject parcelableFile = (ParcelableFileObject) fileObject;
                this.largeFiles.add(parcelableFile);
            }

            fileObjects.clear();
        }
    }

    /**
     * Adds up the size of every root folder from collectPaths ALL into scannedBytes. It stops
     * between folders once fileTypeTask is null or stopped.
     */
    final void scanFileTypes() {
        List paths = new ArrayList();
        List collected = this.collectPaths(DownloadFilter.ALL, true);
        paths.addAll(collected);

        Iterator iterator = paths.iterator();

        while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if (this.fileTypeTask == null || this.fileTypeTask.isStopped()) {
                break;
            }

            File folder = new File(path);
            this.measureFolder(folder);
        }
    }

    /**
     * Uses the large-file threshold as the walker's filter, so the amount added depends on
     * largeFileThreshold at the time of the call.
     */
    private void measureFolder(File folder) {
        if (folder.exists()) {
            SizeFileFilter sizeFilter = new SizeFileFilter(this.largeFileThreshold);
            FileSizeWalker walker = new FileSizeWalker(folder, sizeFilter, -1);
            this.scannedBytes += walker.getTotalSize();
            walker.reset();
        }
    }

    /**
     * Lists every file from the eight WhatsAppScanner groups. The display name goes into path and
     * title, the absolute path into detail. whatsAppFiles is replaced only after
     * all entries are built.
     */
    public void scanWhatsAppBackups() {
        ArrayList fileObjects = new ArrayList();
        WhatsAppScanner whatsAppScanner = new WhatsAppScanner();
        whatsAppScanner.scanFiles();
        ArrayList files = new ArrayList();
        files.addAll(whatsAppScanner.getDatabaseFiles());
        files.addAll(whatsAppScanner.getProfilePictureFiles());
        files.addAll(whatsAppScanner.getWallpaperFiles());
        files.addAll(whatsAppScanner.getAudioSentFiles());
        files.addAll(whatsAppScanner.getImageSentFiles());
        files.addAll(whatsAppScanner.getProfilePhotoFiles());
        files.addAll(whatsAppScanner.getVoiceNoteFiles());
        files.addAll(whatsAppScanner.getVideoSentFiles());

        Iterator iterator = files.iterator();

        while(iterator.hasNext()) {
            File file = (File)iterator.next();
            ParcelableFileObject parcelableFile = new ParcelableFileObject("", "", false);
            parcelableFile.setDate(file.lastModified());
            parcelableFile.setSize(file.length());
            // The extension is not lower-cased here, unlike the other scans, so only the exact
            // lower-case "crypt7" takes the renaming branch below.
            parcelableFile.setCategory(FilenameUtils.getExtension(file.getName()));
            if (parcelableFile.getCategory().equals("crypt7")) {
                parcelableFile.setPath(file.getName());
                String suffix = "";
                Scanner scanner = AppUtils.digitScanner(parcelableFile.getPath());

                int count;
                // Takes up to three tokens from AppUtils.digitScanner over the file name, each
                // prefixed by a dash. Tokens 1, 2 and 3 give "whatsapp-backup-1-2-3". With fewer
                // than three, the tokens are dropped and the name becomes "whatsapp-backup-main".
                for(count = 0; count < 3 && scanner.hasNext(); ++count) {
                    suffix = suffix + "-" + scanner.next();
                }

                if (count < 3) {
                    suffix = "-main";
                }

                parcelableFile.setPath("whatsapp-backup" + suffix);
            } else {
                parcelableFile.setPath(file.getName());
            }

            parcelableFile.setTitle(parcelableFile.getPath());
            parcelableFile.setDetail(file.getAbsolutePath());
            fileObjects.add(parcelableFile);
        }

        this.whatsAppFiles.clear();
        iterator = fileObjects.iterator();

        while(iterator.hasNext()) {
            ParcelableFileObject parcelableFile = (ParcelableFileObject)iterator.next();
            this.whatsAppFiles.add(parcelableFile);
        }

        fileObjects.clear();
    }

    /**
     * Runs a fresh WhatsAppScanner pass and keeps only its summary stats in storageInfo. No file
     * list is kept.
     */
    final void loadStorageInfo() {
        WhatsAppScanner whatsAppScanner = new WhatsAppScanner();
        whatsAppScanner.scanFiles();
        this.storageInfo = whatsAppScanner.getStats();
    }

    /**
     * Returns the app's icon, or the default activity icon when the app has none, scaled by
     * AppUtils to 100 by 100. An unknown package gives the unscaled default activity icon.
     * OutOfMemoryError or any RuntimeException gives null.
     */
    public static Drawable loadAppIcon(Context context, String packageName) {
        Drawable icon = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if (context != null) {
                packageManager = context.getPackageManager();
                Drawable appIcon = packageManager.getApplicationIcon(info);
                if (appIcon == null) {
                    appIcon = packageManager.getDefaultActivityIcon();
                }

                icon = AppUtils.scaleDrawableToFit(context, appIcon, 100, 100);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            icon = packageManager.getDefaultActivityIcon();
        }

        return icon;
    }

    /**
     * Audio and documents get fixed icons. Images get a thumbnail from IconLoader.getIcon and
     * videos a drawable from IconLoader.getDefaultDrawable. If the loader returns null, the search
     * goes on, so an image whose thumbnail fails ends with icon_others.
     */
    public static Drawable getFileIcon(String path) {
        Drawable icon = null;
        String extension = FilenameUtils.getExtension(path).toLowerCase();
        icon = findIconForExtension(extension, FileExtensions.audioExtensions, R.drawable.icon_music);
        if (icon == null) {
            icon = findIconForExtension(extension, FileExtensions.documentExtensions, R.drawable.icon_text);
            if (icon == null) {
                Iterator iterator = FileExtensions.imageExtensions.iterator();

                while(iterator.hasNext()) {
                    String imageExtension = (String)iterator.next();
                    if (extension.equals(imageExtension)) {
                        icon = IconLoader.getIcon(path);
                        if (icon != null) {
                            return icon;
                        }
                    }
                }

                iterator = FileExtensions.videoExtensions.iterator();

                while(iterator.hasNext()) {
                    String videoExtension = (String)iterator.next();
                    if (extension.equals(videoExtension)) {
                        icon = IconLoader.getDefaultDrawable(path);
                        if (icon != null) {
                            return icon;
                        }
                    }
                }

                icon = ContextCompat.getDrawable(TelrodorApp.getContext(), R.drawable.icon_others);
            }
        }

        return icon;
    }

    /**
     * Like getFileIcon but never reads the file: each type maps to a fixed drawable, and anything
     * else gets icon_others. The extension is lower-cased, so list entries must be lower case to
     * match.
     */
    public static Drawable getMediaIcon(String path) {
        Drawable icon = null;
        String extension = FilenameUtils.getExtension(path).toLowerCase();
        icon = findIconForExtension(extension, FileExtensions.audioExtensions, R.drawable.icon_music);
        if (icon == null) {
            icon = findIconForExtension(extension, FileExtensions.documentExtensions, R.drawable.icon_text);
            if (icon == null) {
                icon = findIconForExtension(extension, FileExtensions.imageExtensions, R.drawable.icon_picture);
                if (icon == null) {
                    icon = findIconForExtension(extension, FileExtensions.videoExtensions, R.drawable.icon_movie);
                    if (icon == null) {
                        icon = ContextCompat.getDrawable(TelrodorApp.getContext(), R.drawable.icon_others);
                    }
                }
            }
        }
        return icon;
    }

    /**
     * Returns the drawable for the first list entry equal to the extension, or null when none
     * matches, so callers can try the next category.
     */
    private static Drawable findIconForExtension(String extension, List extensions, int drawableId) {
        Drawable icon = null;
        for (Object extensionObject : extensions) {
            String candidate = (String) extensionObject;
            if (extension.equals(candidate)) {
                icon = ContextCompat.getDrawable(TelrodorApp.getContext(), drawableId);
                break;
            }

        }
        return icon;
    }

    /**
     * Copies references into a separate list. clearLargeFileState empties largeFiles at the next
     * start, and the selection survives that for the filtering branch of scanLargeFiles.
     */
    private void updateSelectedFiles() {
        if (this.selectedObjects == null) {
            this.selectedObjects = new ArrayList();
        } else {
            this.clearSelectedState();
        }

        for (Object largeFile : this.largeFiles) {
            ParcelableObject object = (ParcelableObject) largeFile;
            this.selectedObjects.add(object);
        }

    }

    /**
     * Keeps the elements of files whose absolute path matches no element of excluded, in their
     * original order. Paths are compared as plain strings, so two spellings of the same directory
     * both count as different. Duplicates in files are kept.
     */
    public static List subtractPaths(List files, List excluded) {
        ArrayList remaining = new ArrayList();
        for (Object fileObject : files) {
            File file = (File) fileObject;
            boolean found = false;

            for (Object excludedObject : excluded) {
                File excludedFile = (File) excludedObject;
                if (file.getAbsolutePath().equals(excludedFile.getAbsolutePath())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                remaining.add(file);
            }
        }
        return remaining;
    }

    // Returns the first mount path that is not an "asec" container
    public static List getExternalRoots() {
        ArrayList roots = new ArrayList();
        StorageVolumeDetector detector = new StorageVolumeDetector();
        Iterator iterator = detector.getMountPartitionPairs().iterator();

        while(iterator.hasNext()) {
            MountPartition partition = (MountPartition)iterator.next();

            // A partition whose path cannot be read is skipped and the next one is tried. The
            // break after the add stops at the first usable mount, so the list ends with zero or
            // one directory.
            try {
                String mountPath = ((AppInfo)partition.pair.first).summary;
                if (mountPath.contains("asec")) {
                    continue;
                }

                roots.add(new File(mountPath));
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            break;
        }

        return roots;
    }
}
