/*
 * Swaps the cache cleaner popup for the manual popup on a CacheListFragment, hiding the first
 * before showing the second so this call never shows both at once.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.SimpleCallback;

class ManualInfoListener implements SimpleCallback {

  final CacheListFragment fragment;

  ManualInfoListener(CacheListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
    BaseActivity.trackEvent(true, fragment.analyticsCategory, "Open_Manual_InfoPopUp", "Open_ManualInfo_PopUpButton");
    fragment.setCleanerPopupVisible(false);
    fragment.setManualPopupVisible(true);
  }
}
