/*
 * Holds the same two content-description TextView ids as DescriptionIdList, in the same order,
 * plus a reference to the owning PrivacyCleanerFragment.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class OwnedDescriptionIdList extends ArrayList<Integer>
{
    final PrivacyCleanerFragment ownerFragment;

    OwnedDescriptionIdList(PrivacyCleanerFragment owner)
    {
        ownerFragment = owner;
        add(R.id.textView_listitem_contentdescription1); add(R.id.textView_listitem_contentdescription2);
    }
}
