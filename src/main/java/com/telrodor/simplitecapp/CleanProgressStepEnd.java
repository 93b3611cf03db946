/*
 * Placeholder callback for the drama percentage animation started by CleanProgressStep. Both
 * methods are empty, so the chain moves on through the progress animation's own end callback.
 */
package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.CleanAnimationCallback;

/**
 * No-op callback of the percentage animation
 */
class CleanProgressStepEnd implements CleanAnimationCallback {
    final CleanProgressStep parent;
    CleanProgressStepEnd(CleanProgressStep parent){
        this.parent = parent;
    }
    @Override
    public void onStart() {
    }
    @Override
    public void onEnd(){
    }
}
