/*
 * List of the two content-header TextView ids in order header1, header2, holding a reference to
 * the PrivacyCleanerFragment that owns it.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class HeaderIdList  extends ArrayList<Integer>
{
    final PrivacyCleanerFragment ownerFragment;

    HeaderIdList(PrivacyCleanerFragment owner)
    {
        ownerFragment = owner;
        add(R.id.textView_listitem_contentheader1); add(R.id.textView_listitem_contentheader2);
    }
}
