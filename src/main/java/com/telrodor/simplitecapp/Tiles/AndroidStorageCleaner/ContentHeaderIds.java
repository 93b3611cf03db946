package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

/**
 * View ids of the three content headers, in column order. Their count matches the three column
 * widths.
 */
class ContentHeaderIds extends ArrayList<Integer> {
    ContentHeaderIds() {
        super();
        this.add(R.id.textView_listitem_contentheader1);
        this.add(R.id.textView_listitem_contentheader2);
        this.add(R.id.textView_listitem_contentheader3);
    }
}
