/*
 * Ordered list of the three list-item content-header TextView resource ids, so index 0 to 2 gives
 * header 1 to 3, matching CacheDescriptionIds.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class CacheHeaderIds extends ArrayList<Integer> {
    final StorageCleanerFragment screen;

    CacheHeaderIds(StorageCleanerFragment screenObject) {
        super();
        screen = screenObject;

        add(R.id.textView_listitem_contentheader1);
        add(R.id.textView_listitem_contentheader2);
        add(R.id.textView_listitem_contentheader3);
    }
}
