/*
 * When the animation ends, takes the view out of layout with GONE and then asks the activity to
 * hide the splash. Android also calls onAnimationEnd after a cancel, so a cancelled animation
 * hides it too.
 */
package com.telrodor.simplitecapp;

import android.animation.Animator;
import android.view.View;

class HideOnAnimationEndListener implements Animator.AnimatorListener {
    final MainActivity activity;
    final View view;

    HideOnAnimationEndListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
        activity.hideSplash();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
