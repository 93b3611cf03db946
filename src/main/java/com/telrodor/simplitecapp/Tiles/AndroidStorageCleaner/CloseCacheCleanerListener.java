/*
 * Hides the cache cleaner popup of a CacheListFragment, then leaves the screen through the
 * activity's back handling, logging the close first.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.SimpleCallback;

class CloseCacheCleanerListener implements SimpleCallback {

  final CacheListFragment fragment;

  CloseCacheCleanerListener(CacheListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
    BaseActivity.trackEvent(true, null, "Close_CacheCleaner_PopUp", null);
    fragment.setCleanerPopupVisible(false);

    final Activity activity = fragment.getActivity();

    // getActivity returns null once the fragment is detached, and the back step is then skipped.
    if (activity != null) {
      activity.onBackPressed();
    }
  }
}
