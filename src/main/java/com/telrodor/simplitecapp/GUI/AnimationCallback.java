/*
 * Start and end hooks that animator listeners call around an animation.
 */
package com.telrodor.simplitecapp.GUI;

public interface AnimationCallback {
    void onStart();
    void onEnd();
}
