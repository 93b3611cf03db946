/*
 * Cancels the download-list delete popup: it clears the animating flag, unmarks the download items
 * selected for cleaning when a model exists, and hides the popup.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.Tiles.ListType;

class ResetClickListener implements SimpleCallback {
    final StorageCleanerFragment screen;

    ResetClickListener(StorageCleanerFragment storageCleanerFragment) {screen = storageCleanerFragment;}

    @Override
    public void onComplete() {
        screen.animating = false;
        if (screen.cleanerModel != null) {
            screen.cleanerModel.unmarkSelected(ListType.DOWNLOADLIST);
        }
        screen.setDeletePopupVisible(false);
    }
}
