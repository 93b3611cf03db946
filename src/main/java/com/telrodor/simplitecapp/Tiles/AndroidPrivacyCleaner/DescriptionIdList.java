/*
 * List of the two content-description TextView ids, in order description1 then description2.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class DescriptionIdList extends ArrayList<Integer>
{
    DescriptionIdList()
    {
        add(R.id.textView_listitem_contentdescription1); add(R.id.textView_listitem_contentdescription2);
    }
}
