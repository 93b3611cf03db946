/*
 * Closes the cleaner fragment's warning popup without cleaning: it clears the animating flag left
 * set by isActionEnabled, releases the list's selection mark in the tile controller, then hides
 * the popup.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.Tiles.ListType;

class CancelPopupListener implements SimpleCallback {

  final WhatsAppCleanerFragment fragment;

  CancelPopupListener(WhatsAppCleanerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
    fragment.animating = false;

    if (fragment.tileController != null) {
      fragment.tileController.unmarkSelected(ListType.WHATSAPPLIST);
    }

    fragment.showWarningPopup(false);
  }
}
