/*
 * On completion hides the owner fragment's popup, then loads every MAINTABLE row with 5 through
 * the fragment's mainTableAnimator and hands the result to a new BrowserTableCallback. The
 * DatabaseHelper is built and its table ensured only while mainTableAnimator is null. The helper
 * is stored on the fragment, so later completions reuse it.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.app.Activity;

import com.telrodor.simplitecapp.GUI.SimpleCallback;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

class TableLoadCallback implements SimpleCallback
{
    final PrivacyCleanerFragment ownerFragment;
    final Activity activity;

    TableLoadCallback(PrivacyCleanerFragment owner, Activity act)
    {
        this.ownerFragment = owner;
        activity = act;
    }

    @Override
    public void onComplete()
    {
        ownerFragment.setPopupVisible(false);
        if (ownerFragment.mainTableAnimator == null)
        {
            ownerFragment.mainTableAnimator = new DatabaseHelper(activity);
            ownerFragment.mainTableAnimator.ensureTable(PageType.MAINTABLE, 5);
        }
        ownerFragment.mainTableAnimator.loadAll(new BrowserTableCallback(this), PageType.MAINTABLE, 5);
    }
}
