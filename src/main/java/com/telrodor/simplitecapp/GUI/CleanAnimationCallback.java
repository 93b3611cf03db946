package com.telrodor.simplitecapp.GUI;

/**
 * Start and end hooks, driven by CleanAnimationCallbackListener from Animator events.
 */
public interface CleanAnimationCallback {
    public void onStart();

    public void onEnd();
}
