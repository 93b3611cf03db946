/*
 * Cancel-button callback for the delete confirmation popup. It undoes what isActionEnabled set up
 * by clearing the animating flag, releasing the GPS list selection mark and hiding the popup.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.Tiles.CleanListType;

class CancelDeleteListener implements SimpleCallback
{
	final GpsListMapFragment fragment;
	
	CancelDeleteListener(final GpsListMapFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onComplete()
	{
		// we're hiding ourself
		fragment.animating = false;
		if (fragment.tileController != null)
			fragment.tileController.unmarkSelected(CleanListType.GPSDATALIST);
		fragment.updateDeletePopup(false);
	}	
}
