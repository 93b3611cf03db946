/*
 * Lists the two content header TextView ids, in order, that BrowserListAdapter passes into its
 * ListItemConfig.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class BrowserHeaderIds extends ArrayList<Integer> {
    BrowserHeaderIds() {
        super();
        add(R.id.textView_listitem_contentheader1);
        add(R.id.textView_listitem_contentheader2);
    }
}
