package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;

/**
 * Forwards a tap on a segment's action button to the fragment's long-click clean. SegmentAdapter
 * tags the button and the action layout with the adapter position as a String.
 */
class ListItemClickListener implements View.OnClickListener
{
    final StorageCleanerFragment fragment;

    ListItemClickListener(StorageCleanerFragment fragment)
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
