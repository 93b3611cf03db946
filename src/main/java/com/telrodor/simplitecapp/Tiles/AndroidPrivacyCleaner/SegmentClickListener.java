package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.view.View;

/**
 * Forwards a tap on a segment's action button to the fragment's long-click clean. SegmentAdapter
 * tags the button and the action layout with the adapter position as a String.
 */
class SegmentClickListener implements View.OnClickListener
{
	final PrivacyCleanerFragment fragment;

	SegmentClickListener(PrivacyCleanerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		String position = (String) view.getTag();

		if (position != null)
			this.fragment.onItemLongClick(view, Integer.parseInt(position));
	}
}
