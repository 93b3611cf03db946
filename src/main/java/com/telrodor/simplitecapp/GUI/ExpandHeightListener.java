/*
 * Grows a view's height during an animation by rounding each animated float into the layout
 * params' height and requesting relayout. The update logic matches CollapseHeightListener, and
 * only the animator's start and end values set the direction.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ExpandHeightListener implements ValueAnimator.AnimatorUpdateListener {

    final OverheadActionView overheadView;
    final ViewGroup.LayoutParams params;
    final View view;

    ExpandHeightListener(OverheadActionView actionView, ViewGroup.LayoutParams params, View view) {
        overheadView = actionView;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        float addHeight = (Float) valueAnimator.getAnimatedValue();
        // Rounds to the nearest pixel; for example, 40.4 becomes 40.
        int newHeight = Math.round(addHeight);

        params.height = newHeight;
        view.requestLayout();
    }
}
