package com.telrodor.simplitecapp.Tiles;

import com.telrodor.simplitecapp.data.BackgroundTask;

import java.util.ArrayList;

/**
 * Boosts one booster list in the background and publishes "CleanFinished" with the number of
 * processes ended.
 */
class BoostTask extends BackgroundTask {
    final BoosterController owner;
    private final boolean all;
    private final String label;

    BoostTask(BoosterController owner, TileCategory category, boolean all, String label) {
        // The ordinal becomes the BackgroundTask type, and execute maps it back.
        super(category.ordinal());
        this.owner = owner;
        this.all = all;
        this.label = label;
    }

    @Override
    public void execute() {
        // A stopped task does nothing and publishes nothing.
        if (!isStopped()) {
            TileCategory category = TileCategory.values()[getType()];
            ArrayList items = owner.getItems(category);
            int count = owner.boostProcesses(this, items, all, label);
            owner.cleanRunning = false;
            publish("CleanFinished", new ScanResult(owner, category, label, count));
        }
    }

    void publishProgress(ProcessResult result) {
        publish("ProgressUpdate", result);
    }
}
