/*
 * Lists the two content description TextView ids, in order, that BrowserListAdapter passes into
 * its ListItemConfig.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class ContentDescriptionIds extends ArrayList<Integer> {
    ContentDescriptionIds() {
        super();
        add(R.id.textView_listitem_contentdescription1);
        add(R.id.textView_listitem_contentdescription2);
    }
}
