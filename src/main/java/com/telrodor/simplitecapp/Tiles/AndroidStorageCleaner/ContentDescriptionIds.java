package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

/**
 * View ids of the three content descriptions, in column order. Their count matches the three
 * column widths.
 */
class ContentDescriptionIds extends ArrayList<Integer> {
    ContentDescriptionIds() {
        super();
        this.add(R.id.textView_listitem_contentdescription1);
        this.add(R.id.textView_listitem_contentdescription2);
        this.add(R.id.textView_listitem_contentdescription3);
    }
}
