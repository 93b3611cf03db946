/*
 * Receives the rows loaded by ListTableCallback and updates only the first CleanupStats. It is
 * marked inactive, then written through the BrowserListFragment's adLoader with PageType.MAINTABLE
 * and 5, the same arguments used to load it. Null, empty or null-first results are ignored.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;

class ListSelectionCallback extends MainThreadBus
{
    final ListTableCallback tableCallback;

    ListSelectionCallback(ListTableCallback tc)
    {
        super();
        tableCallback = tc;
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
                pi.setActive(false);
                tableCallback.fragment.adLoader.updateRow(pi, PageType.MAINTABLE, 5);
            }
        }
    }
}
