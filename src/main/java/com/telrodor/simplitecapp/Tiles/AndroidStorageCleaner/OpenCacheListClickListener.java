/*
 * Opens the cache list from the cleaner's cache popup: it records an analytics event, hides the
 * popup and asks the data provider to switch from this screen to the cache list.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SimpleCallback;

class OpenCacheListClickListener implements SimpleCallback {
    final StorageCleanerFragment screen;

    OpenCacheListClickListener(StorageCleanerFragment storageCleanerFragment) {
        screen = storageCleanerFragment;
    }

    @Override
    public void onComplete(){
        BaseActivity.trackEvent(true, screen.analyticsCategory, "Open_Details_From_"+screen.fragmentId,"Open_CacheList_PopUpButton");

        screen.setCachePopupVisible(false);

        // Navigation only happens when a data provider is present; the popup is hidden regardless.
        if (screen.dataProvider != null) {
            if(screen.cleanerModel != null) {
                // Auto-refresh is turned on before switching so the cache list data stays current.
                screen.cleanerModel.setAutoRefresh(true);
            }
            screen.dataProvider.onSortChanged(screen.state, ScreenType.CACHELIST);
        }
    }
}
