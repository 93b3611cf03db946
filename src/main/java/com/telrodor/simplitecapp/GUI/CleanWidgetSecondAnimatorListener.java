/*
 * Second animator listener for the clean widget; it passes start and end to a
 * CleanAnimationCallback and leaves cancel and repeat empty. Nothing is forwarded when the
 * callback is null. A cancelled animation still ends through onAnimationEnd, so onEnd fires for it
 * as well.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;

class CleanWidgetSecondAnimatorListener implements Animator.AnimatorListener {
    final CleanAppWidgetControl control;
    final CleanAnimationCallback callback;
    
    CleanWidgetSecondAnimatorListener(CleanAppWidgetControl ctrl, CleanAnimationCallback cb) {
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
