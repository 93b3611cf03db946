package com.telrodor.simplitecapp.GUI;

  /*
     * Handle OK button.
     */

class SplashOkCallback implements SimpleCallback {

    	/**
    	 * Instantiates a new splash ok callback.
    	 *
    	 * @param splashController the splash controller
    	 */
    	SplashOkCallback(SplashController splashController) {

			this.splashController = splashController;
		}

		/** The splash controller. */
		final SplashController splashController;

		@Override
		public void onComplete() {

			// OK clears the whole thumbnail cache. Without a cache this is a no-op.
			if(splashController.listener != null) {
				splashController.listener.clearCache();
			}
		}
	}
