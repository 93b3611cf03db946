/*
 * Reacts to a sort spinner choice on a CacheListFragment by setting its sort order and re-sorting
 * the list. It sets the fragment's actionRunning flag while this work runs.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class CacheSortListener implements AdapterView.OnItemSelectedListener {

  final CacheListFragment fragment;

  CacheSortListener(CacheListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // A choice made while an action, animation or refresh is underway is dropped, not queued.
    if (fragment.actionRunning == false && fragment.animating == false && fragment.refreshPending == false) {
      fragment.actionRunning = true;

      // With one row or none there is nothing to reorder. When visible is set, this choice only
      // clears it, so the next choice sorts.
      if (fragment.adapter != null && fragment.adapter.getCount() > 1 && fragment.visible == false) {
        BaseActivity.trackEvent(true, fragment.analyticsCategory, "Sort_DetailListItems_" + fragment.fragmentId, fragment.fragmentId + "_Sort_Spinner");

        fragment.setSortOrder(position);

        fragment.sortList();
      } else if (fragment.visible == true) {
        fragment.visible = false;
      }

      // Cleared on every path through the guarded block, so later choices are not locked out.
      fragment.actionRunning = false;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
