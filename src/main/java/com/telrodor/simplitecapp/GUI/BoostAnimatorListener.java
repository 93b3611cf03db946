/*
 * Adapts Animator start and end notifications to an AnimationCallback and ignores repeats. A null
 * callback is allowed and makes both notifications do nothing. Cancel is not forwarded, but
 * Android still delivers onAnimationEnd after a cancel, so a cancelled animation still reaches
 * onEnd.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;

class BoostAnimatorListener implements Animator.AnimatorListener {
    final BoostAppWidgetControl control;
    final AnimationCallback callback;
    
    BoostAnimatorListener(BoostAppWidgetControl ctrl, AnimationCallback cb) {
        control = ctrl;
        callback = cb;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onEnd();
        }
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        if (callback != null) {
            callback.onStart();
        }
    }
}
