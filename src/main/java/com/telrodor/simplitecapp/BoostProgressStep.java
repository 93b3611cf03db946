/*
 * Second link of the boost chain. When the progress animation starts, it animates the drama value
 * from the service's animatedPercent down to 0. When progress ends, it fades the hook alpha from
 * 100 to 0, with BoostProgressStepHide as the next link.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.AnimationCallback;

/**
 * Callback of the progress animation, runs the percentage and hook animations
 */
class BoostProgressStep implements AnimationCallback {
    final BoostProgressListener parent;
    BoostProgressStep(BoostProgressListener parent){
        this.parent = parent;
    }
    @Override
    public void onStart(){
        parent.control.animateDrama(parent.service.animatedPercent, 0, new BoostProgressStepEnd(this));
    }
    @Override
    public void onEnd(){
        parent.control.animateHookAlpha(100, 0, new BoostProgressStepHide(this));
    }

}
