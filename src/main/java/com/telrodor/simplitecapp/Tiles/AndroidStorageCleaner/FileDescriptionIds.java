package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

/**
 * Content description resource IDs of a list item.
 */
class FileDescriptionIds extends ArrayList<Integer> {

    /**
     * Holds the two content description TextView ids in the order they are added.
     */
    FileDescriptionIds()
    {
        add(R.id.textView_listitem_contentdescription1);
        add(R.id.textView_listitem_contentdescription2);
    }
}
