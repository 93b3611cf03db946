package com.telrodor.simplitecapp.GUI;

import android.animation.Animator;

/**
 * Forwards animation start and end to an animation callback.
 */
class SplashAnimationListener implements Animator.AnimatorListener {

		/**
		 * Instantiates a new splash animation listener.
		 *
		 * @param boostAppWidgetControl the widget control
		 * @param animationCallback the animation callback
		 */
		SplashAnimationListener(BoostAppWidgetControl boostAppWidgetControl, AnimationCallback animationCallback) {
			this.control = boostAppWidgetControl;
			this.callback = animationCallback;
		}

		/**
		 * Stored, but no method of this listener reads it.
		 */
		final BoostAppWidgetControl control;

		/** The callback. */
		final AnimationCallback callback;

		@Override
		public void onAnimationStart(Animator animation) {
			// With a null callback, start and end are ignored.
			if(callback!=null) {
				callback.onStart();
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			//do nothing
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Animator also calls onAnimationEnd after a cancel, so onEnd runs for cancelled
			// animations too.
			if(callback!=null) {
				callback.onEnd();
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			//do nothing
		}
	}
