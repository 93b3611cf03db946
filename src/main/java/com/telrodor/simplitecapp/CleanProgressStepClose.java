/*
 * Last link of the clean chain. It is built by CleanProgressStepHide, whose parent is
 * CleanProgressStep, whose parent is CleanProgressListener, hence the three-step parent path. At
 * the start of the toast animation it zeroes both percents and redraws the widget. At the end it
 * clears cleanPending, lets the service run its pending task and removes the overlay.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.CleanAnimationCallback;

/**
 * Resets the widget percentage and removes the cleaning message from the window
 */
class CleanProgressStepClose implements CleanAnimationCallback {
    final CleanProgressStepHide parent;
    CleanProgressStepClose(CleanProgressStepHide parent){
        this.parent = parent;
    }

    @Override
    public void onStart() {
        // Chained assignment: animatedPercent becomes 0, then targetPercent takes that same 0.
        parent.parent.parent.service.targetPercent = parent.parent.parent.service.animatedPercent = 0;
        parent.parent.parent.service.updateWidget();
    }
    @Override
    public void onEnd(){
        parent.parent.parent.service.cleanPending = false;
        parent.parent.parent.service.runPendingTask();
        try {
            // removeViewImmediate throws if the overlay is no longer attached. The catch lets the
            // chain end quietly.
            parent.parent.parent.windowManager.removeViewImmediate(parent.parent.parent.dialog);
        }
        catch (Exception exc) {
            // ignored
        }
    }

}
