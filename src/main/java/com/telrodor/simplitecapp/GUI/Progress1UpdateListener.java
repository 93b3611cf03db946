package com.telrodor.simplitecapp.GUI;

import android.animation.ValueAnimator;

/**
 * On each animation frame, reports the bar's current first progress value to the listener; nothing
 * is sent once progress1Cancelled is set or when the listener is null.
 */
class Progress1UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressBar bar;
    final ProgressListener callback;
    
    Progress1UpdateListener(CircularProgressBar b, ProgressListener cb) {
        bar = b;
        callback = cb;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (bar.progress1Cancelled == false && callback != null) {
            callback.onProgress(bar.getProgress1());
        }
    }
}
