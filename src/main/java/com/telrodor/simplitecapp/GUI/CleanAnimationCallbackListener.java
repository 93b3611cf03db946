/*
 * Adapts Animator lifecycle events to a CleanAnimationCallback: start goes to onStart, end goes to
 * onEnd, and repeat and cancel are ignored. A null callback turns every event into a no-op, and
 * the control reference is stored but not read here.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;

/* package */class CleanAnimationCallbackListener implements Animator.AnimatorListener {

    /* package */final CleanAppWidgetControl control;
    /* package */final CleanAnimationCallback   callback;

    /* package */CleanAnimationCallbackListener(final CleanAppWidgetControl control, final CleanAnimationCallback callback) {
        this.control = control;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (callback != null) {
            callback.onEnd();
        }
    }

    /**
     * Ignored; on Android a cancelled animator still delivers onAnimationEnd afterwards, so onEnd
     * runs then.
     */
    @Override
    public void onAnimationCancel(final Animator animation) {

    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }

    @Override
    public void onAnimationStart(final Animator animation) {
        if (callback != null) {
            callback.onStart();
        }
    }
}
