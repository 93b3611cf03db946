/*
 * Lists the two content-header text view ids that a list-item config uses for its header columns.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.fsecure.booster.speedup.clean.optimize.R;

import java.util.ArrayList;

class ContentHeaderIds extends ArrayList<Integer>
{
	ContentHeaderIds()
	{
		this.add(Integer.valueOf(R.id.textView_listitem_contentheader1));
		this.add(Integer.valueOf(R.id.textView_listitem_contentheader2));		
	}
	
}
