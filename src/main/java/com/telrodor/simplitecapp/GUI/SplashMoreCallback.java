package com.telrodor.simplitecapp.GUI;

  /*
     * Handle More button.
     */

class SplashMoreCallback implements SimpleCallback {

    	/**
    	 * Instantiates a new splash more callback.
    	 *
    	 * @param splashController the splash controller
    	 */
    	SplashMoreCallback(SplashController splashController) {

			this.splashController = splashController;
		}

		/** The splash controller. */
		final SplashController splashController;

		@Override
		public void onComplete() {

			// More only trims the thumbnail cache rather than clearing it. Without a cache this is
			// a no-op.
			if(splashController.listener != null) {
				splashController.listener.trimCache();
			}
		}
	}
