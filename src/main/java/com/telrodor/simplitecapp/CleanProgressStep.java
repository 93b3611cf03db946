/*
 * Second link of the clean chain. When the progress animation starts, it animates the drama
 * percentage from the service's animatedPercent down to 0. When progress ends, it fades the hook
 * alpha from 100 to 0, with CleanProgressStepHide as the next link.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.CleanAnimationCallback;

/**
 * Callback of the progress animation, runs the percentage and hook animations
 */
class CleanProgressStep implements CleanAnimationCallback {
    final CleanProgressListener parent;
    CleanProgressStep(CleanProgressListener parent){
        this.parent = parent;
    }
    @Override
    public void onStart(){
        parent.control.animateDramaPercentageTo(parent.service.animatedPercent, 0, new CleanProgressStepEnd(this));
    }
    @Override
    public void onEnd(){
        parent.control.animateHookAlphaTo(100, 0, new CleanProgressStepHide(this));
    }

}
