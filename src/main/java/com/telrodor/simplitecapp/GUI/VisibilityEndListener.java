/*
 * Acts only when an animation ends: if the overhead view is in its green fading phase and the
 * animated view is its helper view, the footer is shown and the phase flag is cleared.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;
import android.view.View;

class VisibilityEndListener implements Animator.AnimatorListener {

    final OverheadActionView overheadView;
    final View view;

    VisibilityEndListener(OverheadActionView actionView, View view) {
        overheadView = actionView;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (overheadView.greenFading) {
            // An animation on any other view ends without effect, so the flag stays set until the
            // helper view's animation ends.
            if (view == overheadView.helperView) {
                overheadView.toggleFooter(true);
                overheadView.greenFading = false;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
