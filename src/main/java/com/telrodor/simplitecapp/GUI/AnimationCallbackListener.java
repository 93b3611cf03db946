/*
 * Forwards an animator's start and end events to an optional AnimationCallback, and does nothing
 * on cancel or repeat.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;

class AnimationCallbackListener implements Animator.AnimatorListener {

    final BoostAppWidgetControl control;
    final AnimationCallback callback;

    AnimationCallbackListener(BoostAppWidgetControl boostAppWidgetControl, AnimationCallback animationCallback) {
        control = boostAppWidgetControl;
        callback = animationCallback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // A null callback is allowed, and the events are then dropped.
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so onEnd also fires for a
        // cancelled animation.
        if (callback != null) {
            callback.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
