package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.data.BackgroundTask;

/**
 * Builds the uninstall list off the main thread. The task type is the UninstallMode ordinal.
 */
class InitUninstallObjectsTask extends BackgroundTask {
    final UninstallController owner;

    public InitUninstallObjectsTask(UninstallController controller, UninstallMode type) {
        super(type.ordinal());
        owner = controller;
    }

    @Override
    public void execute() {
        if (!isStopped()) {
            long startTime = System.currentTimeMillis();
            String eventORIGIN = "";
            // Turns the ordinal back into the mode, so reordering UninstallMode constants changes
            // which branch runs.
            UninstallMode mode = UninstallMode.values()[this.getType()];
            switch (mode) {
                case APP:
                    owner.buildItemList(true, owner.appItems);
                    eventORIGIN = "InitUninstallObjects";
                    break;
                default:
                    break;
            }
            long duration = System.currentTimeMillis() - startTime;
            // Pads the run to at least 3000 ms. A build of 1200 ms waits another 1800 ms before
            // publishing.
            if (duration < 3000) {
                this.waitFor((int)(3000-duration), 125);
            }
            // For any mode other than APP, the origin published is an empty string.
            publish(eventORIGIN, null);
        }
    }

}
