/*
 * Handles the confirmation dialog's delete button: it hides the dialog, selects every item in the
 * fragment's list, sets the tile level to NORMAL and the overhead value to 2, then starts cleaning
 * the download list with the true flag, writing the fragment's fields directly.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;

class DeleteConfirmListener implements SimpleCallback
{
	final DownloadListFragment fragment;

	DeleteConfirmListener(DownloadListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onComplete()
	{
		fragment.setDeleteDialogVisible(false);
		for (final ParcelableObject PA : (ArrayList<ParcelableObject>)fragment.items)
			PA.setSelected(true);

		fragment.tileLevel = TileState.NORMAL;
		fragment.updateOverheadValue(2);
		fragment.tileController.startCleaning(ListType.DOWNLOADLIST, true, "");
	}
};
