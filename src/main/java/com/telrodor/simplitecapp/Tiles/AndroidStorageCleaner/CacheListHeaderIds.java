/*
 * Holds the three content-header text view ids in column order, used as the row's header slots in
 * ListItemConfig.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class CacheListHeaderIds extends ArrayList<Integer>
{
	CacheListHeaderIds()
	{
		add(R.id.textView_listitem_contentheader1);
		add(R.id.textView_listitem_contentheader2);
		add(R.id.textView_listitem_contentheader3);
	}
}
