/*
 * Confirms cleaning the whole download list: hides the delete popup, marks every download item
 * selected, resets the tile level and starts cleaning that list.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;

class DownloadListClickListener implements SimpleCallback {
    final StorageCleanerFragment screen;

    DownloadListClickListener(StorageCleanerFragment storageCleanerFragment) {screen = storageCleanerFragment;}

    @Override
    public void onComplete(){
        screen.setDeletePopupVisible(false);

        // Without a cleaner model nothing is selected or cleaned, but the popup is still hidden.
        if(screen.cleanerModel != null) {
            // Items must be selected before startCleaning, since the clean runs on the download
            // list just marked here.
            for(ParcelableObject item : (ArrayList<ParcelableObject>) screen.cleanerModel.getListItems(ListType.DOWNLOADLIST)){
                item.setSelected(true);
            }
            screen.tileLevel = TileState.NORMAL;
            screen.updateOverheadValue(2);
            screen.cleanerModel.startCleaning(ListType.DOWNLOADLIST, true, "");
        }
    }
}
