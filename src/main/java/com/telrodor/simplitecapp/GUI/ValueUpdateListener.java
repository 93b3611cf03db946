/*
 * Pushes each animated integer from a ValueAnimator into the overhead view as its progress
 * percentage, so the animator's range sets the start and end percentages.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.ValueAnimator;

class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final OverheadActionView overheadView;

    ValueUpdateListener(OverheadActionView actionView) {
        overheadView = actionView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an Integer-valued animator, such as ValueAnimator.ofInt.
        int percentage = (Integer) valueAnimator.getAnimatedValue();
        overheadView.setProgressPercentage(percentage);
    }
}
