/*
 * Ordered list of the three list-item content-description TextView resource ids, so index 0 to 2
 * gives description 1 to 3; built once per owning screen.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class CacheDescriptionIds extends ArrayList<Integer> {
    /**
     * Owning cleaner screen passed in at construction.
     */
    final StorageCleanerFragment screen;
    CacheDescriptionIds(StorageCleanerFragment screenObj) {
        super();
        screen = screenObj;

        add(R.id.textView_listitem_contentdescription1);
        add(R.id.textView_listitem_contentdescription2);
        add(R.id.textView_listitem_contentdescription3);
    }
}
