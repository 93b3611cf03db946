/*
 * Holds the ids of the three description text views of a list item, in order. ProcessListAdapter
 * passes it to ListItemConfig together with ContentHeaderIds.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

@SuppressWarnings("serial")
class ContentDescriptionIds extends ArrayList<Integer>
{
    ContentDescriptionIds()
    {
        add(R.id.textView_listitem_contentdescription1);
        add(R.id.textView_listitem_contentdescription2);
        add(R.id.textView_listitem_contentdescription3);
    }
}
