/*
 * Forwards an Animator's start and end events to an AnimationCallback as onStart and onEnd, and
 * skips them when no callback was given. Cancel and repeat events are ignored.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;

class AnimationCallbackAdapter implements Animator.AnimatorListener
{
    final BoostAppWidgetControl control;
    final AnimationCallback listener;

    AnimationCallbackAdapter(BoostAppWidgetControl _control, AnimationCallback _listener) {
        control=_control;
        listener=_listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if(listener!=null) {
            listener.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(listener!=null) {
            listener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {}
    @Override
    public void onAnimationRepeat(Animator animation) {}
}
