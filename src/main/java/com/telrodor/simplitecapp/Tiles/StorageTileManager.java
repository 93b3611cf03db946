/*
 * Coordinates the storage info result and five cleanable lists: cache, download, WHATSAPPLIST,
 * large files and uninstallable apps. loadAllLists or loadList install the activity, bus, scanner
 * and uninstall controller through initServices and start the scans, and handleEvent receives the
 * result events and moves each list's flags on. Callers then read items with getListItems, reload
 * with requestList, select with markSelected and clean with startCleaning, which starts a
 * StorageCleanTask that calls back into cleanListItems and cleanItem and clears the flags when
 * done. Freed bytes build up in freedBytes, and every clean pass sets dirty until clearDirty.
 */
package com.telrodor.simplitecapp.Tiles;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableCacheObject;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableFileObject;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableUninstallObject;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageScanner;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.UninstallController;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.storage.StorageStats;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks each storage list through its states. A first load sets Running. The matching result
 * event in handleEvent clears it and sets Requested, so Requested means "loaded at least once". A
 * refresh through requestList sets ListPending, which the next result event clears. Selected and
 * Cleaning gate the clean pass, and StorageCleanTask ends it by clearing both. Items are handed out only
 * while a list is loaded and neither running nor pending.
 */
public class StorageTileManager {
    /**
     * STORAGEINFO has only a Running and a Requested flag; the getters for the other states return
     * false for it.
     */
    private boolean storageInfoRunning = false;
    private boolean storageInfoRequested = false;
    private boolean cacheRunning = false;
    private boolean cacheRequested = false;
    /**
     * Set by requestList while a reload runs over a list that is already loaded; getListItems
     * withholds the old items until InitCacheObjects clears it.
     */
    private boolean cacheListPending = false;
    /**
     * The Selected and Cleaning flags, installedApps, storageCleaner, cleaning and freedBytes are
     * package-private because StorageCleanTask reads and writes them directly.
     */
    boolean cacheSelected = false;
    boolean cacheCleaning = false;
    /**
     * A true Finished flag makes requestList, markSelected, unmarkSelected and startCleaning
     * refuse this list.
     */
    private boolean cacheFinished = false;
    private boolean downloadRunning = false;
    private boolean downloadRequested = false;
    private boolean downloadListPending = false;
    boolean downloadSelected = false;
    boolean downloadCleaning = false;
    private boolean downloadFinished = false;
    private boolean whatsAppRunning = false;
    private boolean whatsAppRequested = false;
    private boolean whatsAppListPending = false;
    boolean whatsAppSelected = false;
    boolean whatsAppCleaning = false;
    private boolean whatsAppFinished = false;
    private boolean largeFileRunning = false;
    private boolean largeFileRequested = false;
    private boolean largeFileListPending = false;
    boolean largeFileSelected = false;
    boolean largeFileCleaning = false;
    private boolean largeFileFinished = false;
    private boolean uninstallRunning = false;
    private boolean uninstallRequested = false;
    private boolean uninstallListPending = false;
    boolean uninstallSelected = false;
    boolean uninstallCleaning = false;
    private boolean uninstallFinished = false;
    /**
     * activity and broadcaster are replaced only by non-null arguments to initServices, so later
     * calls that pass null keep the values from the first call.
     */
    private Activity activity = null;
    private MainThreadBus broadcaster = null;
    /**
     * Installed application list passed to the cache scan and to the uninstall loader;
     * initServices fetches it once, and requestList fetches it again for the cache and uninstall
     * lists.
     */
    List installedApps = null;
    /**
     * Created in initServices when no scanner is supplied; a supplied scanner replaces it only
     * after the old one has been cleared.
     */
    StorageScanner storageCleaner = null;
    private UninstallController uninstallCleaner = null;
    private ParcelableFileObject pendingFile = null;
    private boolean autoClean = false;
    private int sortOrder = 0;
    private boolean autoRefresh = false;
    boolean cleaning = false;
    /**
     * Running total for the manager's lifetime that only grows. cleanListItems and StorageCleanTask add
     * to it directly; addFreedBytes ignores zero and negative amounts.
     */
    long freedBytes = 0;
    private long selectedSize = 0;
    private int viewMode = 2;
    /**
     * Set at the end of every cleanListItems call, even one with nothing selected, and cleared
     * only by clearDirty.
     */
    private boolean dirty = false;

    /**
     * Dispatches bus events by name. Each list's result event marks that list as loaded and clears
     * both Running and ListPending, so the same event ends a first load and a reload; StorageInfo
     * has no pending flag to clear. Unknown names are ignored.
     */
    public void handleEvent(String name, Object data) {
        if (name.equals("StorageInfo")) {
            this.storageInfoRequested = true;
            this.storageInfoRunning = false;
        } else if (name.equals("InitCacheObjects")) {
            this.cacheRequested = true;
            this.cacheRunning = false;
            this.cacheListPending = false;
        } else if (name.equals("InitDownloadObjects")) {
            this.downloadRequested = true;
            this.downloadRunning = false;
            this.downloadListPending = false;
        } else if (name.equals("WhatsAppFileObjects")) {
            this.whatsAppRequested = true;
            this.whatsAppRunning = false;
            this.whatsAppListPending = false;
        } else if (name.equals("InitLargeFileObjects")) {
            this.largeFileRequested = true;
            this.largeFileRunning = false;
            this.largeFileListPending = false;
        } else if (name.equals("InitUninstallObjects")) {
            this.uninstallRequested = true;
            this.uninstallRunning = false;
            this.uninstallListPending = false;
        } else if (name.equals("UninstallApp")) {
            // The data of UninstallApp must be a package name String, or the cast throws
            // ClassCastException.
            uninstallApp((String) data);
        }
    }

    /**
     * STORAGEINFO is left out, so a storage info scan that is still running does not stop
     * loadAllLists.
     */
    public boolean isAnyListRunning() {
        return this.cacheRunning || this.downloadRunning || this.whatsAppRunning || this.largeFileRunning || this.uninstallRunning;
    }

    /**
     * STORAGEINFO is left out here too; the leading true does not change the result.
     */
    public boolean areAllListsRequested() {
        return true && this.cacheRequested && this.downloadRequested && this.whatsAppRequested && this.largeFileRequested && this.uninstallRequested;
    }

    /**
     * Loaded and neither loading nor refreshing, the same condition getListItems hands out items
     * on.
     */
    public boolean isReady(ListType listType) {
        return isRequested(listType) && !isRunning(listType) && !isListPending(listType);
    }

    /**
     * True while any list is selected for a clean that has not finished.
     */
    public boolean isAnyListPending() {
        return this.cacheSelected || this.downloadSelected || this.whatsAppSelected || this.largeFileSelected || this.uninstallSelected;
    }

    /**
     * Drops the scanned lists when the activity goes away.
     */
    public void release() {
        // Both null checks let release run before any load has created the services.
        if (this.storageCleaner != null) {
            this.storageCleaner.clearAll();
        }
        if (this.uninstallCleaner != null) {
            this.uninstallCleaner.reset();
        }
    }

    public boolean isRunning(ListType listType) {
        boolean running = false;
        switch (listType) {
            case STORAGEINFO:
                return this.storageInfoRunning;
            case CACHELIST:
                return this.cacheRunning;
            case DOWNLOADLIST:
                return this.downloadRunning;
            case WHATSAPPLIST:
                return this.whatsAppRunning;
            case LARGEFILELIST:
                return this.largeFileRunning;
            case UNINSTALLLIST:
                return this.uninstallRunning;
            default:
                return running;
        }
    }

    public boolean isRequested(ListType listType) {
        boolean requested = false;
        switch (listType) {
            case STORAGEINFO:
                return this.storageInfoRequested;
            case CACHELIST:
                return this.cacheRequested;
            case DOWNLOADLIST:
                return this.downloadRequested;
            case WHATSAPPLIST:
                return this.whatsAppRequested;
            case LARGEFILELIST:
                return this.largeFileRequested;
            case UNINSTALLLIST:
                return this.uninstallRequested;
            default:
                return requested;
        }
    }

    /**
     * STORAGEINFO has no ListPending flag and falls to default, which returns false; isSelected,
     * isCleaning and isFinished treat it the same way.
     */
    public boolean isListPending(ListType listType) {
        boolean pending = false;
        switch (listType) {
            case CACHELIST:
                return this.cacheListPending;
            case DOWNLOADLIST:
                return this.downloadListPending;
            case WHATSAPPLIST:
                return this.whatsAppListPending;
            case LARGEFILELIST:
                return this.largeFileListPending;
            case UNINSTALLLIST:
                return this.uninstallListPending;
            default:
                return pending;
        }
    }

    public boolean isSelected(ListType listType) {
        boolean selected = false;
        switch (listType) {
            case CACHELIST:
                return this.cacheSelected;
            case DOWNLOADLIST:
                return this.downloadSelected;
            case WHATSAPPLIST:
                return this.whatsAppSelected;
            case LARGEFILELIST:
                return this.largeFileSelected;
            case UNINSTALLLIST:
                return this.uninstallSelected;
            default:
                return selected;
        }
    }

    public boolean isCleaning(ListType listType) {
        boolean cleaning = false;
        switch (listType) {
            case CACHELIST:
                return this.cacheCleaning;
            case DOWNLOADLIST:
                return this.downloadCleaning;
            case WHATSAPPLIST:
                return this.whatsAppCleaning;
            case LARGEFILELIST:
                return this.largeFileCleaning;
            case UNINSTALLLIST:
                return this.uninstallCleaning;
            default:
                return cleaning;
        }
    }

    public boolean isFinished(ListType listType) {
        boolean finished = false;
        switch (listType) {
            case CACHELIST:
                return this.cacheFinished;
            case DOWNLOADLIST:
                return this.downloadFinished;
            case WHATSAPPLIST:
                return this.whatsAppFinished;
            case LARGEFILELIST:
                return this.largeFileFinished;
            case UNINSTALLLIST:
                return this.uninstallFinished;
            default:
                return finished;
        }
    }

    /**
     * Does nothing while any list is loading or once every list has loaded at least once.
     * Otherwise it installs the services from the arguments first; the per-list calls then pass
     * nulls, so initServices keeps what was just installed instead of replacing the scanner again.
     * loadList skips lists that are already loaded, so a second call starts only the ones still
     * missing.
     */
    public void loadAllLists(Activity activity, MainThreadBus broadcaster, StorageScanner scanner, UninstallController controller) {
        if (!isAnyListRunning() && !areAllListsRequested()) {
            initServices(activity, broadcaster, scanner, controller);
            loadList(null, null, null, null, ListType.STORAGEINFO);
            loadList(null, null, null, null, ListType.CACHELIST);
            loadList(null, null, null, null, ListType.DOWNLOADLIST);
            loadList(null, null, null, null, ListType.WHATSAPPLIST);
            loadList(null, null, null, null, ListType.LARGEFILELIST);
            loadList(null, null, null, null, ListType.UNINSTALLLIST);
        }
    }

    public void loadList(Activity activity, MainThreadBus broadcaster, StorageScanner scanner, UninstallController controller, ListType listType) {
        // A list that has loaded once is never scanned again here; reloads go through requestList.
        if (!isRunning(listType) && !isRequested(listType)) {
            initServices(activity, broadcaster, scanner, controller);
            switch (listType) {
                case STORAGEINFO:
                    this.storageInfoRunning = true;
                    // Running is set before the scan starts, so a result event that clears it
                    // cannot be overwritten by this assignment afterwards.
                    this.storageCleaner.startStorageInfoScan(this.broadcaster);
                    return;
                case CACHELIST:
                    this.cacheRunning = true;
                    this.storageCleaner.startCacheScan(this.broadcaster, this.installedApps);
                    return;
                case DOWNLOADLIST:
                    this.downloadRunning = true;
                    this.storageCleaner.startDownloadScan(this.broadcaster);
                    return;
                case WHATSAPPLIST:
                    this.whatsAppRunning = true;
                    this.storageCleaner.startWhatsAppScan(this.broadcaster);
                    return;
                case LARGEFILELIST:
                    this.largeFileRunning = true;
                    // files of at least 2 MB
                    this.storageCleaner.startLargeFileScan(this.broadcaster, 2097152, false);
                    return;
                case UNINSTALLLIST:
                    this.uninstallRunning = true;
                    this.uninstallCleaner.loadApps(this.broadcaster, this.installedApps);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Starts a large-file scan with a threshold chosen by the caller but changes no flags, so the
     * list is not marked pending and its items are still handed out during the scan. Does nothing
     * before the scanner exists.
     */
    public void scanLargeFiles(int thresholdBytes) {
        if (this.storageCleaner != null) {
            this.storageCleaner.startLargeFileScan(this.broadcaster, thresholdBytes, false);
        }
    }

    public boolean isCleaning() {
        return this.cleaning;
    }

    public int getViewMode() {
        return this.viewMode;
    }

    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    public long getSelectedSize() {
        return this.selectedSize;
    }

    public void setSelectedSize(long bytes) {
        this.selectedSize = bytes;
    }

    public long getFreedBytes() {
        return this.freedBytes;
    }

    public void addFreedBytes(long bytes) {
        if (bytes > 0) {
            this.freedBytes += bytes;
        }
    }

    /**
     * Returns the scanner's free percentage, and 0 until the storage info result has arrived.
     */
    public long getAvailableStorage() {
        if (!isRequested(ListType.STORAGEINFO) || isRunning(ListType.STORAGEINFO) || this.storageCleaner == null) {
            return 0;
        }
        return this.storageCleaner.getFreePercent();
    }

    /**
     * Only asks the scanner to remeasure the package; nothing is deleted here.
     */
    public void deleteCacheObject(ParcelableCacheObject cache) {
        if (this.storageCleaner != null) {
            this.storageCleaner.measurePackage(cache);
        }
    }

    /**
     * Null when no scanner exists yet or when reading the result throws.
     */
    public StorageStats getStorageStats() {
        try {
            if (this.storageCleaner != null) {
                return this.storageCleaner.getScanResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setAutoClean(boolean enabled) {
        this.autoClean = enabled;
    }

    public boolean isAutoClean() {
        return this.autoClean;
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setAutoRefresh(boolean enabled) {
        this.autoRefresh = enabled;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public void setPendingFile(ParcelableFileObject file) {
        this.pendingFile = file;
    }

    public ParcelableFileObject getPendingFile() {
        return this.pendingFile;
    }

    /**
     * Reports 0 until the uninstall controller exists.
     */
    public int getUninstallCount() {
        return this.uninstallCleaner != null ? this.uninstallCleaner.getHighlightCount() : 0;
    }

    public void setUninstallCount(int count) {
        if (this.uninstallCleaner != null) {
            this.uninstallCleaner.setHighlightCount(count);
        }
    }

    /**
     * Before the scanner exists this reports the same 2 MB default that loadList and requestList
     * pass.
     */
    public int getLargeFileThreshold() {
        return this.storageCleaner != null ? this.storageCleaner.getAppliedThreshold() : 2097152;
    }

    /**
     * Returns null while the list is not ready (the isReady condition), when no scanner exists,
     * and for STORAGEINFO, which has no case and so no items.
     */
    public ArrayList getListItems(ListType listType) {
        ArrayList<ParcelableObject> result = null;
        if (isRequested(listType) && !isRunning(listType) && !isListPending(listType)) {
            switch (listType) {
                case CACHELIST:
                    if (this.storageCleaner != null) {
                        result = this.storageCleaner.getCacheObjects();
                    }
                    return result;
                case DOWNLOADLIST:
                    if (this.storageCleaner != null) {
                        result = this.storageCleaner.getDownloadFiles();
                    }
                    return result;
                case WHATSAPPLIST:
                    if (this.storageCleaner != null) {
                        result = this.storageCleaner.getWhatsAppFiles();
                    }
                    return result;
                case LARGEFILELIST:
                    if (this.storageCleaner != null) {
                        result = this.storageCleaner.getLargeFiles();
                    }
                    return result;
                case UNINSTALLLIST:
                    if (this.storageCleaner != null) {
                        result = this.uninstallCleaner.getItems();
                    }
                    return result;
            }
        }
        return result;
    }

    /**
     * Reloads a list that has already loaded and returns whether a scan was started. It refuses
     * while the list is loading, reloading, selected or finished, and STORAGEINFO is refused
     * through default. ListPending is set before the scan, so getListItems withholds the old items
     * until the matching result event arrives.
     */
    public boolean requestList(ListType listType) {
        if (!isRequested(listType) || isRunning(listType) || isListPending(listType) || isSelected(listType) || isFinished(listType)) {
            return false;
        }
        // Without an activity the installed application list is not refreshed, and the one fetched
        // by initServices is used again.
        PackageManager packageManager = this.activity != null ? this.activity.getPackageManager() : null;
        switch (listType) {
            case CACHELIST:
                this.cacheListPending = true;
                if (packageManager != null) {
                    this.installedApps = packageManager.getInstalledApplications(PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
                }
                this.storageCleaner.startCacheScan(this.broadcaster, this.installedApps);
                return true;
            case DOWNLOADLIST:
                this.downloadListPending = true;
                this.storageCleaner.startDownloadScan(this.broadcaster);
                return true;
            case WHATSAPPLIST:
                this.whatsAppListPending = true;
                this.storageCleaner.startWhatsAppScan(this.broadcaster);
                return true;
            case LARGEFILELIST:
                this.largeFileListPending = true;
                this.storageCleaner.startLargeFileScan(this.broadcaster, 2097152, false);
                return true;
            case UNINSTALLLIST:
                this.uninstallListPending = true;
                if (packageManager != null) {
                    this.installedApps = packageManager.getInstalledApplications(PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
                }
                this.uninstallCleaner.loadApps(this.broadcaster, this.installedApps);
                return true;
            default:
                return false;
        }
    }

    /**
     * Selects a loaded, idle list for cleaning. It returns false when the list is already
     * selected, so only the first call reports success.
     */
    public boolean markSelected(ListType listType) {
        if (!isRequested(listType) || isRunning(listType) || isListPending(listType) || isSelected(listType) || isFinished(listType)) {
            return false;
        }
        switch (listType) {
            case CACHELIST:
                this.cacheSelected = true;
                return true;
            case DOWNLOADLIST:
                this.downloadSelected = true;
                return true;
            case WHATSAPPLIST:
                this.whatsAppSelected = true;
                return true;
            case LARGEFILELIST:
                this.largeFileSelected = true;
                return true;
            case UNINSTALLLIST:
                this.uninstallSelected = true;
                return true;
            default:
                return false;
        }
    }

    /**
     * Counterpart of markSelected that deselects only a list that is selected. The Cleaning flag
     * is not checked, so a list can be deselected while its clean task is running.
     */
    public boolean unmarkSelected(ListType listType) {
        if (!isRequested(listType) || isRunning(listType) || isListPending(listType) || !isSelected(listType) || isFinished(listType)) {
            return false;
        }
        switch (listType) {
            case CACHELIST:
                this.cacheSelected = false;
                return true;
            case DOWNLOADLIST:
                this.downloadSelected = false;
                return true;
            case WHATSAPPLIST:
                this.whatsAppSelected = false;
                return true;
            case LARGEFILELIST:
                this.largeFileSelected = false;
                return true;
            case UNINSTALLLIST:
                this.uninstallSelected = false;
                return true;
            default:
                return false;
        }
    }

    /**
     * Cleaning needs a loaded list that is already selected through markSelected. The Cleaning
     * flag set here stays until StorageCleanTask clears it together with Selected.
     */
    public boolean startCleaning(ListType listType, boolean useQuickMode, String announcement) {
        // The Cleaning check keeps a second task for the same list from starting while one is
        // still running.
        if (!isRequested(listType) || isRunning(listType) || isListPending(listType) || !isSelected(listType) || isFinished(listType) || isCleaning(listType)) {
            return false;
        }
        switch (listType) {
            case CACHELIST:
                this.cacheCleaning = true;
                runCleanTask(listType, useQuickMode, announcement);
                return true;
            case DOWNLOADLIST:
                this.downloadCleaning = true;
                runCleanTask(listType, useQuickMode, announcement);
                return true;
            case WHATSAPPLIST:
                this.whatsAppCleaning = true;
                runCleanTask(listType, useQuickMode, announcement);
                return true;
            case LARGEFILELIST:
                this.largeFileCleaning = true;
                runCleanTask(listType, useQuickMode, announcement);
                return true;
            case UNINSTALLLIST:
                this.uninstallCleaning = true;
                runCleanTask(listType, useQuickMode, announcement);
                return true;
            default:
                return false;
        }
    }

    /**
     * Deletes one entry and reports success. A cache entry deletes the directory at each non-empty
     * path and counts as success whatever those deletions did. Download, WHATSAPPLIST and
     * large-file entries delete the path from getDetail through the scanner, and uninstall entries
     * go to the uninstall controller. STORAGEINFO has no case and returns false.
     */
    public boolean cleanItem(ListType listType, ParcelableObject entry) {
        boolean deleted = false;
        switch (listType) {
            case CACHELIST:
                // For each list the entry must be of the matching class (ParcelableCacheObject
                // here, ParcelableFileObject for the file lists), or the cast throws
                // ClassCastException.
                String[] paths = ((ParcelableCacheObject) entry).getCachePaths();
                if (paths != null) {
                    for (String path : paths) {
                        if (path != null && !path.isEmpty()) {
                            StorageScanner.deleteDirectory(new File(path));
                        }
                    }
                }
                return true;
            case DOWNLOADLIST:
                deleted = this.storageCleaner.deleteFile(((ParcelableFileObject) entry).getDetail());
                break;
            case WHATSAPPLIST:
                deleted = this.storageCleaner.deleteFile(((ParcelableFileObject) entry).getDetail());
                break;
            case LARGEFILELIST:
                deleted = this.storageCleaner.deleteFile(((ParcelableFileObject) entry).getDetail());
                break;
            case UNINSTALLLIST:
                deleted = this.uninstallCleaner.uninstallApp(this.broadcaster, entry);
                break;
        }
        return deleted;
    }

    /**
     * Sends every cleanable list to a full per-item pass and returns false only for STORAGEINFO.
     * The quick branch of cleanListItems calls this, so a quick clean still ends in a normal pass
     * over the selected entries.
     */
    private boolean runCleanRequest(CleanRequest request) {
        switch (request.getListType()) {
            case CACHELIST:
                cleanListItems(request, false);
                break;
            case DOWNLOADLIST:
                cleanListItems(request, false);
                break;
            case WHATSAPPLIST:
                cleanListItems(request, false);
                break;
            case LARGEFILELIST:
                cleanListItems(request, false);
                break;
            case UNINSTALLLIST:
                cleanListItems(request, false);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Forwards to the controller's onUninstallResult; does nothing when no controller exists.
     */
    public void cancelUninstall() {
        if (this.uninstallCleaner != null) {
            this.uninstallCleaner.onUninstallResult();
        }
    }

    /**
     * true only means the package name was handed to the controller with the stored activity; it
     * says nothing about whether the app was removed. The result is false only when no controller
     * exists.
     */
    public boolean uninstallApp(String packageName) {
        if (this.uninstallCleaner == null) {
            return false;
        }
        this.uninstallCleaner.startUninstall(this.activity, packageName);
        return true;
    }

    public void runCleanTask(ListType listType, boolean useQuickMode, String announcement) {
        // The task gets this manager and is started with the bus installed by initServices.
        new StorageCleanTask(this, listType, useQuickMode, announcement).start(this.broadcaster);
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Merges new services into the manager. Null arguments keep what is already installed, and a
     * missing scanner or controller is built from the stored activity. A supplied scanner or
     * controller replaces an existing one only after the old one is cleared with clearAll or
     * reset, which drops its scanned lists.
     */
    private void initServices(Activity activity, MainThreadBus broadcaster, StorageScanner scanner, UninstallController controller) {
        PackageManager packageManager;
        if (activity != null) {
            this.activity = activity;
        }
        if (broadcaster != null) {
            this.broadcaster = broadcaster;
        }
        // installedApps is fetched only once here; later refreshes happen in requestList.
        if (this.activity != null && this.installedApps == null) {
            packageManager = this.activity.getPackageManager();
            if (packageManager != null) {
                this.installedApps = packageManager.getInstalledApplications(PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
            }
        }
        if (this.storageCleaner == null && scanner == null) {
            // Built from the stored activity, which is still null if no activity has been passed
            // in yet.
            this.storageCleaner = new StorageScanner(this.activity);
        } else if (this.storageCleaner == null && scanner != null) {
            this.storageCleaner = scanner;
        } else if (this.storageCleaner != null && scanner != null) {
            this.storageCleaner.clearAll();
            this.storageCleaner = scanner;
        }
        if (this.uninstallCleaner == null && controller == null) {
            this.uninstallCleaner = new UninstallController(this.activity);
        } else if (this.uninstallCleaner == null && controller != null) {
            this.uninstallCleaner = controller;
        } else if (this.uninstallCleaner != null && controller != null) {
            this.uninstallCleaner.reset();
            this.uninstallCleaner = controller;
        }
    }

    /**
     * Runs the clean pass for the request's list and fills in its counts. In the normal mode it
     * counts the selected entries, then walks the list from the end, cleans each selected one
     * through cleanItem, posts progress and adds up the freed bytes; an entry that fails is
     * unchecked and counted as failed. The quick mode frees cache storage through the scanner for
     * the cache list and then runs the normal pass through runCleanRequest on the same request.
     */
    void cleanListItems(CleanRequest cleanRequest, boolean useQuickMode) {
        int successCount = 0;
        int failCount = 0;
        long freedBytes = 0;
        if (!useQuickMode) {
            // Starts as an empty list, so a missing scanner or STORAGEINFO gives no work and zero
            // counts.
            ArrayList list = new ArrayList();
            if (this.storageCleaner != null) {
                switch (cleanRequest.getListType()) {
                    case CACHELIST:
                        list = this.storageCleaner.getCacheObjects();
                        break;
                    case DOWNLOADLIST:
                        list = this.storageCleaner.getDownloadFiles();
                        break;
                    case WHATSAPPLIST:
                        list = this.storageCleaner.getWhatsAppFiles();
                        break;
                    case LARGEFILELIST:
                        list = this.storageCleaner.getLargeFiles();
                        break;
                    case UNINSTALLLIST:
                        list = this.uninstallCleaner.getItems();
                        break;
                }
            }
            // The selected count is the denominator for progress; when nothing is selected,
            // nothing is cleaned and the request reports zeros.
            int selectedCount = 0;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ParcelableObject item = (ParcelableObject) it.next();
                selectedCount = item.isSelected() ? selectedCount + 1 : selectedCount;
            }
            if (selectedCount > 0) {
                // walk backwards so removed entries don't shift the remaining indices
                for (int i = list.size() - 1; i >= 0 && i < list.size(); i--) {
                    ParcelableObject item = (ParcelableObject) list.get(i);
                    if (item.isSelected()) {
                        if (cleanItem(cleanRequest.getListType(), item)) {
                            successCount++;
                            // Progress counts successes only, so failures hold it back. Example:
                            // with 3 selected, the first success gives round(100/3) = 33 and the
                            // second round(200/3) = 67; the third gives 100, which is not posted.
                            int progress = Math.round(((float) (successCount * 100)) / selectedCount);
                            // Values of 5 or less and 100 are not posted, so a single selected
                            // entry never produces a progress event; the end of the pass is
                            // reported by StorageCleanFinished.
                            if (progress > 5 && progress < 100 && this.broadcaster != null) {
                                this.broadcaster.postEventWithData("StorageProgressUpdate", new ProgressUpdate(this, cleanRequest.getListType(), cleanRequest.getLabel(), progress));
                            }
                            // An uninstall adds the app size only to the manager total, not to the
                            // request. Cache entries stay in the list and are unchecked and
                            // remeasured; StorageCleanTask derives their freed bytes from the size
                            // change.
                            if (cleanRequest.getListType() == ListType.CACHELIST || cleanRequest.getListType() == ListType.UNINSTALLLIST) {
                                if (cleanRequest.getListType() == ListType.UNINSTALLLIST) {
                                    this.freedBytes += ((ParcelableUninstallObject) item).getAppSize();
                                } else if (cleanRequest.getListType() == ListType.CACHELIST) {
                                    // Unchecking keeps a cache entry, which stays in the list,
                                    // from being cleaned again by the next pass.
                                    item.setSelected(false);
                                    if (this.storageCleaner != null) {
                                        this.storageCleaner.measurePackage((ParcelableCacheObject) item);
                                    }
                                }
                            } else {
                                // Sizes of zero or less are skipped so they cannot lower either
                                // total.
                                long fileSize = ((ParcelableFileObject) item).getSize();
                                if (fileSize > 0) {
                                    freedBytes += fileSize;
                                    this.freedBytes += fileSize;
                                }
                                if (i >= 0 && i < list.size()) {
                                    list.remove(i);
                                }
                                // Besides the removal from this list, the scanner is told to drop
                                // the entry: removeSelected for large files, removeSelectedByKey
                                // for the download and WHATSAPPLIST files.
                                if (cleanRequest.getListType() == ListType.LARGEFILELIST) {
                                    if (this.storageCleaner != null) {
                                        this.storageCleaner.removeSelected(item);
                                    }
                                } else if (this.storageCleaner != null) {
                                    this.storageCleaner.removeSelectedByKey(item);
                                }
                            }
                        } else {
                            // A failed entry is unchecked so the next pass does not retry it, and
                            // it is counted in the request's selectedCount.
                            item.setSelected(false);
                            failCount++;
                        }
                    }
                }
            }
            // Example: two downloads of 4000 and 6000 bytes deleted and one that fails give
            // freedBytes 10000, itemCount 2 and selectedCount 1.
            cleanRequest.setFreedBytes(freedBytes);
            cleanRequest.setItemCount(successCount);
            cleanRequest.setSelectedCount(failCount);
        } else {
            if (cleanRequest.getListType() == ListType.CACHELIST && this.storageCleaner != null) {
                // freeStorage is static and takes the stored activity; it runs before the per-item
                // pass.
                StorageScanner.freeStorage(this.activity);
            }
            runCleanRequest(cleanRequest);
        }
        if (!this.dirty) {
            this.dirty = true;
        }
    }
}
