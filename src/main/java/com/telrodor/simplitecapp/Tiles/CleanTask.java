/*
 * Cleans one list in the background: execute maps the task type back to the list, builds a
 * CleanResult with zero counts, lets the manager's processCleanTask fill in the counts, then
 * publishes "PrivacyCleanFinished" with it. Afterwards it clears the manager's selected and
 * cleaned state for that list so it can be marked again.
 */
package com.telrodor.simplitecapp.Tiles;

import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.CleanerItem;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.SystemBoosterManager;
import com.telrodor.simplitecapp.data.BackgroundTask;

import java.util.Collection;

/**
 * <p>Cleans a privacy list in the background and publishes the result.</p>
 */
class CleanTask extends BackgroundTask {
    final PrivacyCleanManager owner;
    private CleanListType listType = null;
    /**
     * Holds the asap argument; when true, processCleanTask routes through processRequest, which
     * reruns it with false.
     */
    boolean deferred = false;
    String target = null;

    /**
     * Creates a clean task for one list.
     *
     * @param manager The owning manager.
     * @param type    The list to clean.
     * @param asap    The execution mode.
     * @param target  The package name to clean, or "all".
     */
    public CleanTask(PrivacyCleanManager manager, CleanListType type, boolean asap, String target) {
        // The enum ordinal is the task type; execute maps it back with values(), so reordering
        // CleanListType changes both.
        super(type.ordinal());
        owner = manager;
        this.listType = type;
        this.deferred = asap;
        this.target = target;
    }

    /**
     * Cleans the list and publishes a finished event for each cleaned target.
     */
    @Override
    public void execute() {
        if (!isStopped()) {
            // For example, BROWSERLIST has ordinal 2, and values()[2] is BROWSERLIST again.
            CleanListType type = CleanListType.values()[getType()];
            // Zero is only a starting value; processCleanTask overwrites the counts through the
            // setters before the publish.
            int recordCount = 0;
            int failedCount = 0;
            CleanResult data = null;

            switch (type) {
                case CALLLIST:
                    data = new CleanResult(owner, listType, target, recordCount, failedCount);
                    owner.processCleanTask(data, deferred);
                    this.publish("PrivacyCleanFinished", data);

                    // Clearing both flags lets markSelected accept the call list again, since it
                    // needs isSelected to be false.
                    owner.callListCleaned = false;
                    owner.callListSelected = false;
                    break;
                case BROWSERLIST:
                    // "all" cleans each browser entry holding items; any other value cleans only
                    // that package. Chrome's process is never killed.
                    if (!target.equals("all")) {
                        if (!target.equals("com.android.chrome")) {
                            SystemBoosterManager.killProcessByName(target);
                        }
                        data = new CleanResult(owner, listType, target, recordCount, failedCount);
                        owner.processCleanTask(data, deferred);
                        this.publish("PrivacyCleanFinished", data);
                    } else {
                        for (CleanerItem browserObject : (Collection<CleanerItem>) owner.browserObjects.values()) {
                            // Entries with no items get no result and no finished event.
                            if (browserObject.getItemCount() > 0) {
                                if (!browserObject.getSubtitle().equals("com.android.chrome")) {
                                    SystemBoosterManager.killProcessByName(browserObject.getSubtitle());
                                }
                                data = new CleanResult(owner, listType, browserObject.getSubtitle(), recordCount, failedCount);
                                owner.processCleanTask(data, deferred);
                                this.publish("PrivacyCleanFinished", data);
                            }
                        }
                    }

                    // Resets every browser entry, including skipped ones, so isCleaned and
                    // isSelected report false for the browser list.
                    for (CleanerItem browserObject : (Collection<CleanerItem>) owner.browserObjects.values()) {
                        browserObject.setDirty(false);
                        browserObject.setEditable(false);
                    }
                    break;
                case GPSDATALIST:
                    data = new CleanResult(owner, listType, target, recordCount, failedCount);
                    owner.processCleanTask(data, deferred);
                    this.publish("PrivacyCleanFinished", data);

                    owner.gpsCleaned = false;
                    owner.gpsSelected = false;
                    break;
                // PERMISSIONLIST lands here, so it publishes no event.
                default:
                    break;
            }
        }
    }
}
