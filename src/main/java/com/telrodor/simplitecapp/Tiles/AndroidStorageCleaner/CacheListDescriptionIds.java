/*
 * Holds the three content-description text view ids in column order, used as the row's description
 * slots in ListItemConfig.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class CacheListDescriptionIds extends ArrayList<Integer>
{
	CacheListDescriptionIds()
	{
		add(R.id.textView_listitem_contentdescription1);
		add(R.id.textView_listitem_contentdescription2);
		add(R.id.textView_listitem_contentdescription3);
	}
}
