/*
 * Runs one clean pass for a single list in the background and reports the result. The manager's
 * runCleanTask creates and starts it; execute maps the task type back to a ListType, builds a
 * CleanRequest, lets the manager's cleanListItems do the work, publishes StorageCleanFinished with
 * that request and then clears the list's Cleaning and Selected flags. It reads and writes the
 * manager's package-private flags, scanner and freedBytes directly.
 */
package com.telrodor.simplitecapp.Tiles;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableCacheObject;
import com.telrodor.simplitecapp.data.BackgroundTask;

import java.util.ArrayList;
import java.util.Iterator;

class StorageCleanTask extends BackgroundTask {
    final StorageTileManager manager;
    private ListType listType = null;
    /**
     * Handed to cleanListItems as useQuickMode: when true, the cache list is first freed through
     * the scanner's freeStorage and the per-item pass then runs through runCleanRequest.
     */
    boolean finishOnly = false;
    String label = null;

    public StorageCleanTask(StorageTileManager tileManager, ListType listType, boolean finishOnly, String label) {
        // The ordinal becomes the task type, and execute turns it back into a ListType with
        // values(), so both sides depend on the enum's order.
        super(listType.ordinal());
        this.manager = tileManager;
        this.listType = listType;
        this.finishOnly = finishOnly;
        this.label = label;
    }

    @Override
    public void execute() {
        // A task stopped before execute runs leaves the list's Cleaning and Selected flags set.
        if (!isStopped()) {
            this.manager.cleaning = true;
            switch (ListType.values()[getType()]) {
                case CACHELIST:
                    CleanRequest cacheRequest = new CleanRequest(this.manager, this.listType, this.label, 0, 0);
                    if (this.manager.storageCleaner != null) {
                        ArrayList<ParcelableObject> cacheList = this.manager.storageCleaner.getCacheObjects();
                        // Cache entries stay in the list and are only remeasured, so the freed
                        // space is the drop in total size over the same list. Example: sizes 300
                        // and 200 before and 0 and 50 after give 500 - 50 = 450.
                        long beforeTotal = 0;
                        Iterator it = cacheList.iterator();
                        while (it.hasNext()) {
                            ParcelableCacheObject cacheObject = (ParcelableCacheObject) it.next();
                            beforeTotal += cacheObject.getCacheSize();
                        }
                        this.manager.cleanListItems(cacheRequest, this.finishOnly);
                        long afterTotal = 0;
                        it = cacheList.iterator();
                        while (it.hasNext()) {
                            ParcelableCacheObject cacheObject = (ParcelableCacheObject) it.next();
                            afterTotal += cacheObject.getCacheSize();
                        }
                        long freedBytes = beforeTotal - afterTotal;
                        // Only a positive drop counts; if the sizes grow or stay the same, the
                        // request keeps 0 and the manager total is unchanged.
                        if (freedBytes > 0) {
                            cacheRequest.setFreedBytes(freedBytes);
                            this.manager.freedBytes += freedBytes;
                        }
                    }
                    // Published even without a scanner, in which case all counts are 0.
                    publish("StorageCleanFinished", cacheRequest);
                    // Clearing both flags ends the pass, so markSelected and startCleaning accept
                    // this list again.
                    this.manager.cacheCleaning = false;
                    this.manager.cacheSelected = false;
                    return;
                case DOWNLOADLIST:
                    CleanRequest downloadRequest = new CleanRequest(this.manager, this.listType, this.label, 0, 0);
                    this.manager.cleanListItems(downloadRequest, this.finishOnly);
                    publish("StorageCleanFinished", downloadRequest);
                    this.manager.downloadCleaning = false;
                    this.manager.downloadSelected = false;
                    return;
                case WHATSAPPLIST:
                    CleanRequest whatsAppRequest = new CleanRequest(this.manager, this.listType, this.label, 0, 0);
                    this.manager.cleanListItems(whatsAppRequest, this.finishOnly);
                    publish("StorageCleanFinished", whatsAppRequest);
                    this.manager.whatsAppCleaning = false;
                    this.manager.whatsAppSelected = false;
                    return;
                case LARGEFILELIST:
                    CleanRequest largeFileRequest = new CleanRequest(this.manager, this.listType, this.label, 0, 0);
                    this.manager.cleanListItems(largeFileRequest, this.finishOnly);
                    publish("StorageCleanFinished", largeFileRequest);
                    this.manager.largeFileCleaning = false;
                    this.manager.largeFileSelected = false;
                    return;
                case UNINSTALLLIST:
                    CleanRequest uninstallRequest = new CleanRequest(this.manager, this.listType, this.label, 0, 0);
                    this.manager.cleanListItems(uninstallRequest, this.finishOnly);
                    publish("StorageCleanFinished", uninstallRequest);
                    this.manager.uninstallCleaning = false;
                    this.manager.uninstallSelected = false;
                    return;
                default:
                    return;
            }
        }
    }
}
