/*
 * Bus listener for a BrowserListFragment that shows the fragment's popup only when the first
 * CleanupStats of the result is active. Null or empty results, a null first entry and inactive
 * entries leave the popup as it is. Later list entries are never examined.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.util.ArrayList;

class FragmentSelectionCallback extends MainThreadBus
{
    final BrowserListFragment fragment;

    FragmentSelectionCallback(BrowserListFragment frag)
    {
        super();
        fragment = frag;
    }

    @Override
    public void onEvent(String token, Object result)
    {
        ArrayList<CleanupStats> tableUpdates = (ArrayList<CleanupStats>)result;
        if (tableUpdates != null && !tableUpdates.isEmpty())
        {
            CleanupStats pi = tableUpdates.get(0);
            if (pi != null)
            {
                if (pi.isActive())
                {
                    fragment.setPopupVisible(true);
                }
            }
        }
    }
}
