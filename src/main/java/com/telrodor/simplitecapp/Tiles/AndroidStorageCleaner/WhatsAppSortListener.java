/*
 * Applies a sort spinner choice to the cleaner fragment: setSortMode maps the position and
 * applySort re-sorts, with actionRunning set while this work runs.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class WhatsAppSortListener implements AdapterView.OnItemSelectedListener {

  final WhatsAppCleanerFragment fragment;

  WhatsAppSortListener(WhatsAppCleanerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // A choice is dropped, not queued, while a clean animation, a refresh or another action is in
    // progress.
    if (fragment.actionRunning == false && fragment.animating == false && fragment.refreshPending == false) {
      fragment.actionRunning = true;

      // With one row or none there is nothing to reorder. When visible is set, the choice only
      // clears it, so a later choice sorts.
      if (fragment.adapter != null && fragment.adapter.getCount() > 1 && fragment.visible == false) {
        BaseActivity.trackEvent(true, fragment.analyticsCategory, "Sort_DetailListItems_" + fragment.fragmentId, fragment.fragmentId + "_Sort_Spinner");

        fragment.setSortMode(position);

        fragment.applySort();
      } else if (fragment.visible == true) {
        fragment.visible = false;
      }

      // Cleared on every path, so later choices are not locked out.
      fragment.actionRunning = false;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
