package com.telrodor.simplitecapp.Tiles;

import android.app.Activity;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.CleanerItem;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.ParcelableBrowserObject;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.ParcelableCallObject;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.ParcelableGPSObject;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.PrivacyCleaner;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Tracks the state of the privacy clean lists and runs their clean tasks.
 */
public class PrivacyCleanManager {
    /**
     * Call and GPS state lives in these flags; the browser list keeps the same states as flags on
     * each CleanerItem in browserObjects.
     */
    private boolean callListLoaded = false;
    private boolean callListInitialized = false;
    private boolean callListRequested = false;
    /**
     * Package-private so CleanTask can clear the selected and cleaned flags after a call clean has
     * run.
     */
    boolean callListSelected = false;
    boolean callListCleaned = false;
    private boolean callListPending = false;
    private boolean gpsListLoaded = false;
    private boolean gpsInitialized = false;
    private boolean gpsRequested = false;
    /**
     * Package-private so CleanTask can clear the GPS selected and cleaned flags after a GPS clean
     * has run.
     */
    boolean gpsSelected = false;
    boolean gpsCleaned = false;
    private boolean gpsPending = false;
    private boolean permissionListLoaded = false;
    private boolean permissionListRequested = false;
    private boolean permissionListCleaned = false;
    /**
     * Starts true, so the permission list counts as initialized from construction and startClean's
     * guard never passes for it.
     */
    private boolean permissionListInitialized = true;
    private String label = "";
    /**
     * Maps an identifier to a CleanerItem and is looked up by the clean target's package name.
     * Browser list state is kept as flags on each item: expanded = loading, removable =
     * initialized, sortable = requested, editable = selected, dirty = cleaned, locked = pending.
     * The map is replaced whenever initStores adopts a data store.
     */
    HashMap browserObjects = new HashMap();
    private Activity activity = null;
    private MainThreadBus eventBus = null;
    private PrivacyCleaner dataStore = null;
    private boolean cleaning = false;
    /**
     * Set after the first processed clean and kept until resetFinished.
     */
    private boolean finished = false;

    /**
     * Resets the state of a clean list when its init event arrives.
     *
     * @param eventName       The event's unique identifier.
     * @param activityContext The event's data (not used).
     */
    public void handleEvent(String eventName, Object activityContext) {
        // Set initial model values.
        if (eventName.equals("InitCallObjects")) {
            // Clearing loaded and requested lets getItems, requestClean and markSelected pass
            // their guards again.
            callListInitialized = true;
            callListLoaded = false;
            callListRequested = false;
        } else if (eventName.equals("InitBrowserObjects")) {
            // Each browser item gets the same reset through its flags: initialized, not loading,
            // not requested.
            for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                browserObject.setRemovable(true);
                browserObject.setExpanded(false);
                browserObject.setSortable(false);
            }

        } else if (eventName.equals("InitGPSObjects")) {
            gpsInitialized = true;
            gpsListLoaded = false;
            gpsRequested = false;
        }
    }

    /**
     * Checks if the model is busy.
     *
     * @return True if the model is busy, false otherwise.
     */
    public boolean isBusy() {
        // Any loading list, including a loading browser entry, makes the model busy.
        if (callListLoaded || permissionListLoaded || gpsListLoaded) {
            return true;
        }

        for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
            if (browserObject.isExpanded()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if the model is ready.
     *
     * @return True if the model is ready, false otherwise.
     */
    public boolean isReady() {
        // If all of the lists are initialized, the model is ready.
        if (callListInitialized && permissionListInitialized && gpsInitialized) {
            // Unlike isInitialized(BROWSERLIST), which needs only one removable item, readiness
            // needs every item removable. An empty browser map does not block readiness.
            for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                if (!browserObject.isRemovable()) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Checks the state of a clean list.
     *
     * @param type The list whose state is to be checked.
     * @return True if the list is currently being loaded, false otherwise.
     */
    public boolean isLoaded(CleanListType type) {
        switch (type) {
            case CALLLIST:
                return callListLoaded;
            case PERMISSIONLIST:
                return permissionListLoaded;
            case BROWSERLIST:
                // The list is loading while any browser item is expanded. An empty map reads as
                // not loading.
                for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                    if (browserObject.isExpanded()) {
                        return true;
                    }
                }
                return false;
            case GPSDATALIST:
                return gpsListLoaded;
            default:
                break;
        }

        return false;
    }

    /**
     * Checks if a clean list is initialized.
     *
     * @param type The list whose state is to be checked.
     * @return True if the list is initialized, false otherwise.
     */
    public boolean isInitialized(CleanListType type) {
        switch (type) {
            case CALLLIST:
                return callListInitialized;
            case PERMISSIONLIST:
                return permissionListInitialized;
            case BROWSERLIST:
                // One removable item is enough. With no browser items the list is never
                // initialized, so every guard that needs isInitialized fails for it.
                for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                    if (browserObject.isRemovable()) {
                        return true;
                    }
                }
                return false;
            case GPSDATALIST:
                return gpsInitialized;
            default:
                break;
        }

        return false;
    }

    /**
     * Checks if a clean list has been requested again.
     *
     * @param type The list to check.
     * @return True if the list is requested, false otherwise.
     */
    public boolean isRequested(CleanListType type) {
        switch (type) {
            case CALLLIST:
                return callListRequested;
            case PERMISSIONLIST:
                return permissionListRequested;
            case BROWSERLIST:
                for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                    if (browserObject.isSortable()) {
                        return true;
                    }
                }
                return false;
            case GPSDATALIST:
                return gpsRequested;
            default:
                break;
        }

        return false;
    }

    /**
     * Checks if a clean list is marked for cleaning.
     *
     * @param type The list whose state is to be checked.
     * @return True if the list is marked, false otherwise.
     */
    public boolean isSelected(CleanListType type) {
        switch (type) {
            case CALLLIST:
                return callListSelected;
            case PERMISSIONLIST:
                // The permission list is never reported as selected.
                return false;
            case BROWSERLIST:
                for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                    if (browserObject.isEditable()) {
                        return true;
                    }
                }
                return false;
            case GPSDATALIST:
                return gpsSelected;
            default:
                break;
        }

        return false;
    }

    /**
     * Checks if a clean list is being cleaned.
     *
     * @param type The list whose state is to be checked.
     * @return True if the list is being cleaned, false otherwise.
     */
    public boolean isCleaned(CleanListType type) {
        switch (type) {
            case CALLLIST:
                return callListCleaned;
            case PERMISSIONLIST:
                return permissionListCleaned;
            case BROWSERLIST:
                for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                    if (browserObject.isDirty()) {
                        return true;
                    }
                }
                return false;
            case GPSDATALIST:
                return gpsCleaned;
            default:
                break;
        }

        return false;
    }

    /**
     * Checks if a clean list is waiting to be cleaned.
     *
     * @param type The list whose state is to be checked.
     * @return True if the list has a pending state, false otherwise.
     */
    public boolean isPending(CleanListType type) {
        switch (type) {
            case CALLLIST:
                return callListPending;
            case PERMISSIONLIST:
                return false;
            case BROWSERLIST:
                for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                    if (browserObject.isLocked()) {
                        return true;
                    }
                }
                return false;
            case GPSDATALIST:
                return gpsPending;
            default:
                break;
        }

        return false;
    }

    /**
     * Starts all the clean list processing.
     *
     * @param activity  The current activity.
     * @param eventBus  The event dispatching interface.
     * @param dataStore The data access object.
     */
    public void startCleanAll(Activity activity, MainThreadBus eventBus, PrivacyCleaner dataStore) {
        // Runs only while nothing is loading and not every list is ready; otherwise the call is
        // ignored.
        if (!isBusy() && !isReady()) {
            // Initialize the data stores.
            initStores(activity, eventBus, dataStore);

            // Queue all the clean lists for processing.
            startClean(null, null, null, CleanListType.CALLLIST);
            // These calls pass null, so initStores keeps the activity, bus and store set just
            // above instead of replacing them.
            startClean(null, null, null, CleanListType.PERMISSIONLIST);
            startClean(null, null, null, CleanListType.BROWSERLIST);
            startClean(null, null, null, CleanListType.GPSDATALIST);
        }
    }

    /**
     * Stops the running scans and drops the data store, which holds the activity.
     */
    public void release() {
        if (dataStore != null) {
            // reset joins the running scan tasks before it clears their lists.
            dataStore.reset();
            dataStore = null;
        }

        browserObjects = new HashMap();
        activity = null;
        eventBus = null;
        callListLoaded = false;
        callListInitialized = false;
        callListRequested = false;
        gpsListLoaded = false;
        gpsInitialized = false;
        gpsRequested = false;
    }

    /**
     * Starts a specific clean list processing.
     *
     * @param activity  The current activity.
     * @param eventBus  The event dispatching interface.
     * @param dataStore The data access object.
     * @param type      The clean list to start processing.
     */
    public void startClean(Activity activity, MainThreadBus eventBus, PrivacyCleaner dataStore, CleanListType type) {
        // Only a list that is neither loading nor initialized starts. A repeat call before its
        // init event is ignored.
        if (!isLoaded(type) && !isInitialized(type)) {
            // Initialize the data stores.
            initStores(activity, eventBus, dataStore);

            // initStores must run first: it sets this.dataStore and reloads browserObjects, and
            // the cases below use both.
            switch (type) {
                case CALLLIST:
                    // Stays loading until handleEvent receives InitCallObjects.
                    callListLoaded = true;
                    this.dataStore.setCallListener(this.eventBus);
                    break;
                case PERMISSIONLIST:
                    permissionListInitialized = true;
                    break;
                case BROWSERLIST:
                    for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                        // Every browser item is marked as loading before the browser listener is
                        // registered.
                        browserObject.setExpanded(true);
                    }
                    this.dataStore.setBrowserListener(this.eventBus);
                    break;
                case GPSDATALIST:
                    gpsListLoaded = true;
                    this.dataStore.setGpsListener(this.eventBus);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the entries of the specified list.
     *
     * @param type The list to get the entries from.
     * @return The entries of the call or GPS list, or null.
     */
    public ArrayList getItems(CleanListType type) {
        ArrayList items = null;
        // Entries are given out only for a list that is initialized and neither loading nor
        // re-requested. Browser entries come from getBrowserItems instead. Returns null for any
        // other list, for a list that is not in that state, or when no data store is set.
        if (isInitialized(type) && !isLoaded(type) && !isRequested(type)) {
            switch (type) {
                case CALLLIST:
                    if (dataStore != null) {
                        items = dataStore.getCallEntries();
                    }
                    break;
                case GPSDATALIST:
                    if (dataStore != null) {
                        items = dataStore.getGpsEntries();
                    }
                    break;
                default:
                    break;
            }
        }

        return items;
    }

    /**
     * Returns a browser list object.
     *
     * @param objId The browser object's identifier.
     * @return The browser object whose identifier is specified.
     */
    public CleanerItem getBrowserObject(String objId) {
        if (browserObjects.containsKey(objId)) {
            return (CleanerItem) browserObjects.get(objId);
        }

        return null;
    }

    /**
     * Returns browser list objects.
     *
     * @return The browser objects for the active model.
     */
    public Collection getBrowserObjects() {
        // A live view of the current map. After initStores replaces browserObjects, this view no
        // longer reflects the new map.
        return browserObjects.values();
    }

    /**
     * Returns items from a specific browser object.
     *
     * @param objId The browser object's identifier.
     * @return The items for the browser object whose identifier is specified.
     */
    public ArrayList getBrowserItems(String objId) {
        if (browserObjects.containsKey(objId)) {
            return ((CleanerItem) browserObjects.get(objId)).getItems();
        }

        return null;
    }

    /**
     * Marks a clean list as requested and registers its listener again.
     *
     * @param type The data list identifier to request.
     * @return True if the list was requested, false otherwise.
     */
    public boolean requestClean(CleanListType type) {
        // The list must be initialized and idle: not loading, requested, selected or pending.
        if (isInitialized(type) && !isLoaded(type) && !isRequested(type) && !isSelected(type) && !isPending(type)) {
            switch (type) {
                case CALLLIST:
                    // Blocks getItems until the next InitCallObjects event resets the flag.
                    callListRequested = true;
                    dataStore.setCallListener(eventBus);
                    return true;
                case PERMISSIONLIST:
                    // The permission list reports success without any change of state.
                    return true;
                case BROWSERLIST:
                    for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                        browserObject.setSortable(true);
                    }
                    dataStore.setBrowserListener(eventBus);
                    return true;
                case GPSDATALIST:
                    gpsRequested = true;
                    dataStore.setGpsListener(eventBus);
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Marks a clean list as selected.
     *
     * @param type The data list identifier to mark.
     * @return True if the list was marked, false otherwise.
     */
    public boolean markSelected(CleanListType type) {
        // Uses the same idle conditions as requestClean. A list that is already selected is
        // refused, so for call, browser and GPS lists the return value tells whether the state
        // changed.
        if (isInitialized(type) && !isLoaded(type) && !isRequested(type) && !isSelected(type) && !isPending(type)) {
            switch (type) {
                case CALLLIST:
                    callListSelected = true;
                    return true;
                case PERMISSIONLIST:
                    return true;
                case BROWSERLIST:
                    for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                        browserObject.setEditable(true);
                    }
                    return true;
                case GPSDATALIST:
                    gpsSelected = true;
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Unmarks a clean list that was marked for cleaning.
     *
     * @param type The data list identifier to unmark.
     * @return True if the list was unmarked, false otherwise.
     */
    public boolean unmarkSelected(CleanListType type) {
        // Mirror of markSelected: the list must currently be selected. isSelected is always false
        // for the permission list, so it is never unmarked here.
        if (isInitialized(type) && !isLoaded(type) && !isRequested(type) && isSelected(type) && !isPending(type)) {
            switch (type) {
                case CALLLIST:
                    callListSelected = false;
                    return true;
                case PERMISSIONLIST:
                    return true;
                case BROWSERLIST:
                    for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                        browserObject.setEditable(false);
                    }
                    return true;
                case GPSDATALIST:
                    gpsSelected = false;
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Starts cleaning of the specified data list marked for cleaning.
     *
     * @param type     The list to clean.
     * @param deferred Deferred execution of the clean task.
     * @param target   The specific browser package name to clean.
     * @return True if the specified list's clean task was started, false otherwise.
     */
    public boolean startCleanTask(CleanListType type, boolean deferred, String target) {
        // A task starts only for a list that is selected and otherwise idle.
        if (isInitialized(type) && !isLoaded(type) && !isRequested(type) && isSelected(type) && !isPending(type)) {
            switch (type) {
                case CALLLIST:
                    // Set before the task starts so isCleaned reports the run. CleanTask clears
                    // it, together with the selection, after publishing.
                    callListCleaned = true;
                    runCleanTask(type, deferred, target);
                    return true;
                case PERMISSIONLIST:
                    // The permission list has no clean task; true is returned without running one.
                    return true;
                case BROWSERLIST:
                    for (CleanerItem browserObject : (Collection<CleanerItem>) browserObjects.values()) {
                        // Every browser item is marked dirty, even when only one target is
                        // cleaned. CleanTask clears dirty and editable on all items afterwards.
                        browserObject.setDirty(true);
                    }
                    runCleanTask(type, deferred, target);
                    return true;
                case GPSDATALIST:
                    gpsCleaned = true;
                    runCleanTask(type, deferred, target);
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Removes a list item containing call, browser or GPS metadata.
     *
     * @param type   The type of data being removed.
     * @param data   The object being handled.
     * @param target The target entry whose contents are being removed.
     * @return True if the entry was handed over for removal, false otherwise.
     */
    public boolean storeItem(CleanListType type, ParcelableObject data, String target) {
        // data must be the parcelable class that matches type, or the cast throws. dataStore must
        // already be set.
        boolean stored = true;
        switch (type) {
            case CALLLIST:
                dataStore.deleteCallLogs(((ParcelableCallObject) data));
                break;
            case BROWSERLIST:
                dataStore.deleteBrowserEntries((ParcelableBrowserObject) data, target);
                break;
            case GPSDATALIST:
                dataStore.clearGpsMetadata((ParcelableGPSObject) data);
                break;
            default:
                // Only types without a delete operation return false. True means the entry was
                // handed to the store, not that the delete succeeded.
                stored = false;
                break;
        }

        return stored;
    }

    /**
     * Starts a {@link com.telrodor.simplitecapp.Tiles.CleanTask} that removes the list data in the background.
     *
     * @param type     The type of task to be instantiated.
     * @param deferred The execution flag for the task.
     * @param target   The package name whose data is to be removed.
     */
    public void runCleanTask(CleanListType type, boolean deferred, String target) {
        new CleanTask(this, type, deferred, target).start(eventBus);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isDataReady() {
        // False until initStores has set a data store.
        return dataStore != null ? dataStore.isGeocoderAvailable() : false;
    }

    public boolean getCleaning() {
        return cleaning;
    }

    public void setCleaning(boolean cleaning) {
        this.cleaning = cleaning;
    }

    public void resetFinished() {
        finished = false;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Initializes the activity data members.
     *
     * @param activity  The current activity.
     * @param eventBus  The event dispatching interface.
     * @param dataStore The data access object.
     */
    private void initStores(Activity activity, MainThreadBus eventBus, PrivacyCleaner dataStore) {
        // Null arguments keep the previous activity and bus, so callers may pass null after the
        // first setup.
        if (activity != null) {
            this.activity = activity;
        }

        if (eventBus != null) {
            this.eventBus = eventBus;
        }

        // There are four cases. With neither store, a new PrivacyCleaner is built from the stored
        // activity. A passed store is adopted, and any old store is cleared first. With an
        // existing store and a null argument, nothing changes. Each adoption reloads
        // browserObjects, which drops the flags held on the previous items.
        if (this.dataStore == null && dataStore == null) {
            this.dataStore = new PrivacyCleaner(this.activity);
            browserObjects = this.dataStore.getBrowserEntries();
        } else if (this.dataStore == null && dataStore != null) {
            this.dataStore = dataStore;
            browserObjects = this.dataStore.getBrowserEntries();
        } else if (this.dataStore != null && dataStore != null) {
            this.dataStore.reset();
            this.dataStore = dataStore;
            browserObjects = this.dataStore.getBrowserEntries();
        }
    }

    /**
     * Handles the clean task processing.
     *
     * @param data     The task's data container.
     * @param deferred The execution flag.
     */
    void processCleanTask(CleanResult data, boolean deferred) {
        // Deferred results go through processRequest, which calls back here with deferred false.
        if (!deferred) {
            // Update task state.
            int progress;
            // Stays empty when there is no store or the browser target is not a key of
            // browserObjects, so both counts end as 0.
            ArrayList items = new ArrayList();
            CleanProgress cleanProgress;

            // Check for metadata.
            if (dataStore != null) {
                switch (data.getType()) {
                    case CALLLIST:
                        items = dataStore.getCallEntries();
                        break;
                    case BROWSERLIST:
                        if (browserObjects.containsKey(data.getTarget())) {
                            items = ((CleanerItem) browserObjects.get(data.getTarget())).getItems();
                        }
                        break;
                    case GPSDATALIST:
                        items = dataStore.getGpsEntries();
                        break;
                    default:
                        break;
                }
            }

            // Count the checked records, then remove them from the data store.
            int totalRecordCount = 0;
            int deletedRecordCount = 0;
            int failedDeletedRecordCount = 0;
            for (ParcelableObject item : (ArrayList<ParcelableObject>) items) {
                if (item.isSelected()) {
                    switch (data.getType()) {
                        case CALLLIST:
                            // A call entry weighs as many records as its call count; every other
                            // entry weighs 1.
                            totalRecordCount = totalRecordCount + ((ParcelableCallObject) item).getCount();
                            break;
                        default:
                            totalRecordCount = totalRecordCount + 1;
                            break;
                    }
                }
            }
            // Iterates from the end so that removing the entry at rec leaves the unvisited indexes
            // unchanged.
            if (totalRecordCount > 0) {
                for (int rec = items.size() - 1; rec >= 0; rec--) {
                    ParcelableObject item = (ParcelableObject) items.get(rec);
                    if (item.isSelected()) {
                        int itemCount = 0;
                        switch (data.getType()) {
                            case CALLLIST:
                                itemCount = ((ParcelableCallObject) item).getCount();
                                break;
                            default:
                                itemCount = 1;
                                break;
                        }
                        if (storeItem(data.getType(), item, data.getTarget())) {
                            deletedRecordCount = deletedRecordCount + itemCount;
                            // Percent of weighted records removed. For example, checked call
                            // entries of 3 and 2 calls, processed from the end, give
                            // round(2*100/5) = 40 and then 100. The float literal avoids integer
                            // truncation.
                            progress = Math.round(deletedRecordCount * 100.0F / totalRecordCount);
                            // Only values from 6 to 99 are posted. Completion is announced by
                            // CleanTask's PrivacyCleanFinished event.
                            if (progress > 5 && progress < 100 && eventBus != null) {
                                cleanProgress = new CleanProgress(this, data.getType(), data.getTarget(), progress);
                                eventBus.postEventWithData("PrivacyProgressUpdate", cleanProgress);
                            }
                            if (rec >= 0 && rec < items.size()) {
                                items.remove(rec);
                            }
                        } else {
                            // The entry is unchecked so it is not counted again, and its weight
                            // goes to the failed count.
                            item.setSelected(false);
                            failedDeletedRecordCount = failedDeletedRecordCount + itemCount;
                        }
                    }
                }
            }

            // Store the clean task results.
            data.setCleanedCount(deletedRecordCount);
            data.setFailedCount(failedDeletedRecordCount);
        } else {
            // Process saved results.
            if (processRequest(data)) {

            }
        }

        // Set after deferred and immediate runs alike, and kept until resetFinished.
        if (!finished) {
            finished = true;
        }
    }

    /**
     * Runs the clean step for the list of the given result.
     *
     * @param data The task's data container.
     * @return True if the requested task was processed, false otherwise.
     */
    public boolean processRequest(CleanResult data) {
        // Call, browser and GPS results are processed immediately. Any other type returns false
        // without touching the result.
        switch (data.getType()) {
            case CALLLIST:
                processCleanTask(data, false);
                break;
            case BROWSERLIST:
                processCleanTask(data, false);
                break;
            case GPSDATALIST:
                processCleanTask(data, false);
                break;
            default:
                return false;
        }
        return true;
    }
}
