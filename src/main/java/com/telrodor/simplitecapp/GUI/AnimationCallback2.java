package com.telrodor.simplitecapp.GUI;

/**
 * Start and end hooks, driven by AnimationCallbackListener2 from Animator events.
 */
public interface AnimationCallback2 {
    public void onStart();

    public void onEnd();
}
