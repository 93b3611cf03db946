package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;

import com.telrodor.simplitecapp.GUI.BaseActivity;

/**
 * Stores the tapped cache row as cacheObject and opens the app details for its package. The
 * tag must be a valid index into items.
 */
class CacheDetailClickListener implements View.OnClickListener {

  final CacheListFragment fragment;

  CacheDetailClickListener(CacheListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    BaseActivity.trackEvent(true, fragment.analyticsCategory, "Open_Details_From_" + fragment.fragmentId, "Open_SystemCache_Dialog_Button");

    Integer index = (Integer) view.getTag();

    if (index != null && fragment.tileController != null && fragment.items != null && index >= 0 && index < fragment.items.size()) {
      fragment.cacheObject = (ParcelableCacheObject) fragment.items.get(index);
      UninstallController.openAppSettings(fragment, fragment.cacheObject.getPackageName());
    }
  }
}
