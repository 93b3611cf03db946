/*
 * Applies each frame's animated value as the view's alpha, so a ValueAnimator of floats fades the
 * view; a non-Float value fails the cast.
 */
package com.telrodor.simplitecapp;

import android.animation.ValueAnimator;
import android.view.View;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MainActivity activity;
    final View view;

    AlphaUpdateListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        view.setAlpha(alpha);
    }
}
