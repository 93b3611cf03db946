/*
 * Holds the ids of the three header text views of a list item, in order. ProcessListAdapter passes
 * it to ListItemConfig together with ContentDescriptionIds.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

@SuppressWarnings("serial")
class ContentHeaderIds extends ArrayList<Integer>
{
    ContentHeaderIds()
    {
        add(R.id.textView_listitem_contentheader1);
        add(R.id.textView_listitem_contentheader2);
        add(R.id.textView_listitem_contentheader3);
    }
}
