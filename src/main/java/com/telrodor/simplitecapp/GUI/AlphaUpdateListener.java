/*
 * Fades a view by writing each animated float from a ValueAnimator into the view's alpha, so the
 * animator's start and end values set the fade range.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.ValueAnimator;
import android.view.View;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final OverheadActionView overheadView;
    final View view;

    AlphaUpdateListener(OverheadActionView actionView, View view) {
        overheadView = actionView;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs a Float-valued animator, such as ValueAnimator.ofFloat.
        float value = (Float) valueAnimator.getAnimatedValue();
        view.setAlpha(value);
    }

}
