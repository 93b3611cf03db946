/*
 * Placeholder callback for the drama animation started by BoostProgressStep. Both methods are
 * empty, so the chain moves on through the progress animation's own end callback.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.AnimationCallback;

/**
 * No-op callback of the percentage animation
 */
class BoostProgressStepEnd implements AnimationCallback {
    final BoostProgressStep parent;
    BoostProgressStepEnd(BoostProgressStep parent){
        this.parent = parent;
    }
    @Override
    public void onStart() {
    }
    @Override
    public void onEnd(){
    }
}
