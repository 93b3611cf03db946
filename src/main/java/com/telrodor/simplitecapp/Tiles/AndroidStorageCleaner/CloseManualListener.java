/*
 * Logs the close of the cache manual popup and hides it on the owning CacheListFragment, changing
 * nothing else.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.SimpleCallback;

class CloseManualListener implements SimpleCallback {

  final CacheListFragment fragment;

  CloseManualListener(CacheListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
    BaseActivity.trackEvent(true, null, "Close_CacheManual_PopUp", null);
    fragment.setManualPopupVisible(false);
  }
}
