/*
 * Opens the media viewer for a tapped file row. The row's tag is read as an index into the
 * fragment's items, and that item becomes the tile controller's pending file. The index is also
 * stored as the controller's sort order, and then dataProvider is asked to switch to MEDIAVIEWER.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ResultRating;
import com.telrodor.simplitecapp.GUI.ScreenType;

class WhatsAppDetailClickListener implements View.OnClickListener {

  final WhatsAppCleanerFragment fragment;

  WhatsAppDetailClickListener(WhatsAppCleanerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    BaseActivity.trackEvent(true, fragment.analyticsCategory, "Open_Details_From_" + fragment.fragmentId, fragment.fragmentId + "Open_DetailFragment_Button");

    Integer index = (Integer) view.getTag();

    // A missing or out-of-range tag, or no tile controller, skips everything after the tracked
    // event.
    if (index != null && fragment.tileController != null && fragment.items != null && index >= 0 && index < fragment.items.size()) {
      ParcelableFileObject item = (ParcelableFileObject) fragment.items.get(index);

      // Set before the dataProvider check, so the pending file is stored even when no screen
      // change follows.
      fragment.tileController.setPendingFile(item);

      if (fragment.dataProvider != null) {
        fragment.tileController.setSortOrder(index);

        if (fragment.host != null) {
          fragment.host.onItemChanged(ResultRating.NOTHING);
          fragment.refreshOnAnimate = false;
        }

        fragment.dataProvider.onSortChanged(fragment.state, ScreenType.MEDIAVIEWER);
      }
    }
  }
}
