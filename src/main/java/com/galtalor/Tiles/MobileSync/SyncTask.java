/*
 * BackgroundTask keyed by a SyncTaskType ordinal, built with type 0, CONNECT. execute returns
 * early once stopped and otherwise maps the type back to the enum, with each case breaking at
 * once.
 */
package com.galtalor.Tiles.MobileSync;

import com.telrodor.simplitecapp.data.BackgroundTask;

class SyncTask extends BackgroundTask {

    @Override
    public void execute() {
        if (isStopped()) {
            return;
        }

        SyncTaskType type = SyncTaskType.values()[getType()];
        switch (type) {
            case CONNECT:
                break;
            case CHECK:
                break;
            case SENDMESSAGE:
                break;
        }
    }

    protected SyncTask() {
        super(0);
    }

}
