/*
 * Links a fragment's transition animator to its tile display: at start it marks the animation
 * running, reloads tileLevel from the resolver for the current state and, if refreshOnAnimate is
 * set, updates the overhead tile; at end it resets the state.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * A listener that listen to animation event
 */
class TileAnimationListener extends AnimatorListenerAdapter {

    final BaseFragment fragment;


    TileAnimationListener(BaseFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.animationFinished = false;
        if (fragment.tileResolver != null) {
            fragment.tileLevel = fragment.tileResolver.getTileState(fragment.state);
        }
        if (fragment.refreshOnAnimate)
            fragment.updateOverheadTile();
        else
            fragment.refreshOnAnimate = false;
        fragment.onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animationFinished = true;
        // Skipped once the fragment is no longer added, so resetState never runs on a removed
        // fragment.
        if (fragment.isAdded()) {
            fragment.resetState();
        }

    }
}
