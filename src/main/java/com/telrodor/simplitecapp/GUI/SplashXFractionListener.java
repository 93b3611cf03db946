/*
 * Applies a SlidingRelativeLayout's stored xFraction at the pre-draw stage, after layout has run.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.ViewTreeObserver;

/*
 * setXFraction
 */

class SplashXFractionListener

implements ViewTreeObserver.OnPreDrawListener {

	/**
	 * Instantiates a new xFraction listener.
	 *
	 * @param layout the layout
	 */
	SplashXFractionListener(SlidingRelativeLayout layout) {
		this.layout = layout;
	}

		final SlidingRelativeLayout layout;

		//-----------------------------------------------------
		// onPreDraw
		//-----------------------------------------------------
		
		public boolean onPreDraw() {

			// Unregisters the layout's stored preDrawListener before applying the value; returning
			// true lets the current draw pass proceed.
			layout.getViewTreeObserver().removeOnPreDrawListener(layout.preDrawListener);
			layout.setXFraction(layout.xFraction);

			return true;
		}
	}
