/*
 * On completion hides the BrowserListFragment's popup, then loads all MAINTABLE rows with 5
 * through the fragment's adLoader and hands them to a new ListSelectionCallback. The
 * DatabaseHelper is created and its table ensured only while adLoader is null, so later
 * completions reuse the stored helper.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.app.Activity;

import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

class ListTableCallback implements SimpleCallback
{
    final BrowserListFragment fragment;
    final Activity activity;

    ListTableCallback(BrowserListFragment frag, Activity act)
    {
        fragment = frag;
        activity = act;
    }

    @Override
    public void onComplete()
    {
        fragment.setPopupVisible(false);
        if (fragment.adLoader == null)
        {
            fragment.adLoader = new DatabaseHelper(activity);
            fragment.adLoader.ensureTable(PageType.MAINTABLE, 5);
        }
        fragment.adLoader.loadAll(new ListSelectionCallback(this), PageType.MAINTABLE, 5);
    }
}
