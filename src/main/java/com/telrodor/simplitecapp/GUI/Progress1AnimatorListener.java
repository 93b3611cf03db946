/*
 * Follows the first progress animation of a CircularProgressBar and relays its lifecycle to a
 * ProgressListener. On start, unless progress1Cancelled is set, it raises progress1Animating and
 * calls onStart. On end it commits the target value with setProgress1 and calls onEnd only when
 * not cancelled. It clears progress1Animating on every end, so a cancelled run never leaves the
 * flag set.
 */
package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;

class Progress1AnimatorListener implements Animator.AnimatorListener {
    final CircularProgressBar bar;
    final int value;
    final ProgressListener callback;
    
    Progress1AnimatorListener(CircularProgressBar b, int v, ProgressListener cb) {
        bar = b;
        value = v;
        callback = cb;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        if (bar.progress1Cancelled == false) {
            bar.setProgress1(value);
            
            if (callback != null) {
                callback.onEnd();
            }
        }
        
        bar.progress1Animating = false;
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        if (bar.progress1Cancelled == false) {
            bar.progress1Animating = true;
            
            if (callback != null) {
                callback.onStart();
            }
        }
    }
}
