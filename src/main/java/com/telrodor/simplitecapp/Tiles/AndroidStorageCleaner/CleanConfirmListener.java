/*
 * Confirms the clean-all warning: it hides the popup, marks every entry of the fragment's items
 * selected, and starts cleaning that list through the tile controller.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;

class CleanConfirmListener implements SimpleCallback {

  final WhatsAppCleanerFragment fragment;

  CleanConfirmListener(WhatsAppCleanerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
    fragment.showWarningPopup(false);

    // The popup is shown only when selectedIndex equals items.size(), so this selects the whole
    // list the user already chose.
    for (ParcelableObject item : (ArrayList<ParcelableObject>)fragment.items) {
      item.setSelected(true);
    }

    fragment.tileLevel = TileState.NORMAL;
    fragment.updateOverheadValue(2);
    // Passes true here, where the partial clean in isActionEnabled passes false.
    fragment.tileController.startCleaning( ListType.WHATSAPPLIST, true, "" );
  }
}
