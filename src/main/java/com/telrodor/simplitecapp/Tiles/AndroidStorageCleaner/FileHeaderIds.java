package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

/**
 * Content header resource IDs of a list item.
 */
class FileHeaderIds extends ArrayList<Integer> {

    /**
     * Holds the two content header TextView ids in the order they are added.
     */
    FileHeaderIds()
    {
        add(R.id.textView_listitem_contentheader1);
        add(R.id.textView_listitem_contentheader2);
    }
}
