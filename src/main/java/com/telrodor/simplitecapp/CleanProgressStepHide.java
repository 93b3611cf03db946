package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.CleanAnimationCallback;

/**
 * Callback of the hook animation, shows the hook and then animates the toast away
 */
class CleanProgressStepHide implements CleanAnimationCallback {
    final CleanProgressStep parent;
    CleanProgressStepHide(CleanProgressStep parent){
        this.parent = parent;
    }

    @Override
    public void onStart() {
        // The percentage is swapped for the hook as the hook animation begins.
        parent.parent.control.setShowDisplayPercentage(false);
        parent.parent.control.setShowDisplayHook(true);
    }
    @Override
    public void onEnd(){
        // The toast drops from 100 to 0 last, and its end closes the overlay.
        parent.parent.control.animateToastElevationTo(100, 0, new CleanProgressStepClose(this));
    }

}
