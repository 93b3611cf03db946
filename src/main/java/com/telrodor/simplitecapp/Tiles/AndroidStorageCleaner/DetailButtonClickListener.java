/*
 * Handles a tap on a list item's detail button by finding the tapped item through the view's tag,
 * passing it to the tile controller as the pending file and switching the data provider to the
 * media viewer screen, all through fields of the owning DownloadListFragment.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ResultRating;
import com.telrodor.simplitecapp.GUI.ScreenType;

/**
 * Handles user pressing the media-detail -button within the list item.
 */
class DetailButtonClickListener implements View.OnClickListener {


    final DownloadListFragment fragment;

    @Override
    public void onClick(View v) {

        // Tracked before any check, so the event is recorded even when the tap is then ignored.
        BaseActivity.trackEvent(true, this.fragment.analyticsCategory, "Open_Details_From_" + this.fragment.fragmentId, this.fragment.fragmentId + "Open_DetailFragment_Button");

        Integer position = (Integer) v.getTag();
        // The tag must be a valid index into items; a missing tag or an out-of-range one leaves
        // everything untouched.
        if ((position != null) && (this.fragment.tileController != null) && (this.fragment.items != null) && (position.intValue() >= 0) && (position.intValue() < this.fragment.items.size()))
        {

            ParcelableFileObject fileObject = (ParcelableFileObject) this.fragment.items.get(position);
            this.fragment.tileController.setPendingFile(fileObject);
            if (this.fragment.dataProvider != null)
            {
                // Passes the tapped item's position to the controller's setSortOrder.
                this.fragment.tileController.setSortOrder(position.intValue());
                if (this.fragment.host != null)
                {
                    this.fragment.host.onItemChanged(ResultRating.NOTHING);
                    this.fragment.refreshOnAnimate = false;
                }
                this.fragment.dataProvider.onSortChanged(this.fragment.state, ScreenType.MEDIAVIEWER);
            }

        }

    }

    DetailButtonClickListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }
}
