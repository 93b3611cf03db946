/*
 * Applies a SlidingRelativeLayout's stored xPivotFraction at the pre-draw stage, after layout has
 * run, instead of at the moment the value is set.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.ViewTreeObserver;

/*
 * setXPivotFraction
 */

class SplashXPivotListener implements ViewTreeObserver.OnPreDrawListener {

	/**
	 * Instantiates a new xPivotFraction listener.
	 *
	 * @param layout the layout
	 */
	SplashXPivotListener(SlidingRelativeLayout layout) {

		this.layout = layout;
	}

		final SlidingRelativeLayout layout;

		//-----------------------------------------------------
		// onPreDraw
		//-----------------------------------------------------

		/* (non-Javadoc)
		 * @see android.view.ViewTreeObserver.OnPreDrawListener#onPreDraw()
		 */
		public boolean onPreDraw() {

			// Removes the layout's stored preDrawListener before applying the value; returning
			// true lets this draw pass go ahead.
			layout.getViewTreeObserver().removeOnPreDrawListener(layout.preDrawListener);
			layout.setXPivotFraction(layout.xPivotFraction);

			return true;
		}
	}
