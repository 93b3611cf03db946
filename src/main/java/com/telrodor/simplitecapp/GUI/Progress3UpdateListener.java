package com.telrodor.simplitecapp.GUI;

import android.animation.ValueAnimator;

/**
 * Pushes the bar's current third progress value to the listener on each frame, skipped once
 * progress3Cancelled is set or when the listener is null.
 */
class Progress3UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressBar bar;
    final ProgressListener callback;
    
    Progress3UpdateListener(CircularProgressBar b, ProgressListener cb) {
        bar = b;
        callback = cb;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (bar.progress3Cancelled == false && callback != null) {
            callback.onProgress(bar.getProgress3());
        }
    }
}
