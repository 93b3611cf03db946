/*
 * Switches from the large-file list to the media viewer when a row's image is tapped. The row
 * index comes from the view's tag, and that item is stored as the clean manager's pending file.
 * The fragment's data provider is then told to change screen. Every field it uses is read directly
 * from the owning LargeFileFragment.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ResultRating;
import com.telrodor.simplitecapp.GUI.ScreenType;

class DetailClickListener implements View.OnClickListener {

    final LargeFileFragment owner;

    DetailClickListener(LargeFileFragment o) {
        super();
        owner = o;
    }

    public void onClick(View imageView) {
        // Open the clicked file in the media viewer
        BaseActivity.trackEvent(true, owner.analyticsCategory, "Open_Details_From_" + owner.fragmentId, owner.fragmentId + "Open_DetailFragment_Button");
        // The tag must be an Integer within the items list. Otherwise only the analytics event
        // above is sent and nothing else happens.
        Integer index = (Integer) imageView.getTag();
        if (index != null && owner.cleanManager != null && owner.items != null && index >= 0 && index < owner.items.size()) {
            ParcelableFileObject data = (ParcelableFileObject) owner.items.get(index);
            owner.cleanManager.setPendingFile(data);
            if (owner.dataProvider != null) {
                // The clicked index is parked as the sort order, and preselectFirst sets it back
                // to 0 on the next list load.
                owner.cleanManager.setSortOrder(index);
                if (owner.host != null) {
                    owner.host.onItemChanged(ResultRating.NOTHING);
                    owner.refreshOnAnimate = false;
                }
                owner.dataProvider.onSortChanged(owner.state, ScreenType.MEDIAVIEWER);
            }
        }
    }
}
