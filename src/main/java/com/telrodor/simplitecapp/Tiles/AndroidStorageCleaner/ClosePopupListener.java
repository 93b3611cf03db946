/*
 * Callback for the storage cleaner's close button on the cache popup: it records a close event
 * with no category or label, then hides the popup.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.SimpleCallback;

class ClosePopupListener implements SimpleCallback {
    final StorageCleanerFragment screen;

    ClosePopupListener(StorageCleanerFragment storageCleanerFragment) {screen = storageCleanerFragment;}

    @Override
    public void onComplete(){
        BaseActivity.trackEvent(true, null, "Close_StorageCleaner_PopUp_Clicked",null);
        screen.setCachePopupVisible(false);
    }
}
