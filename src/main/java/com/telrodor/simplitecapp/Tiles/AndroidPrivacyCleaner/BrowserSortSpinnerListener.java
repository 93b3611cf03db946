/*
 * Handles sort spinner selections for a BrowserListFragment. When the list has at least two rows,
 * the chosen position becomes its sort order. The listener reads and writes the fragment's busy
 * and visible fields directly, so those flags are shared with the fragment.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class BrowserSortSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final BrowserListFragment fragment;

    BrowserSortSpinnerListener(BrowserListFragment frag)
    {
        fragment = frag;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // If any of the three busy flags is set, the selection is dropped with no tracking and no
        // sort. Otherwise actionRunning stays true for the rest of this call and is cleared at the
        // end.
        if (fragment.actionRunning || fragment.animating || fragment.refreshPending) return;
        fragment.actionRunning = true;
        // Sorting needs at least two rows. A selection made while visible is true only clears
        // visible, so exactly one selection is skipped.
        if (fragment.adapter != null && fragment.adapter.getCount() > 1 && !fragment.visible)
        {
            BaseActivity.trackEvent(true, fragment.analyticsCategory, "Sort_DetailListItems_" + fragment.fragmentId, fragment.fragmentId + "_Sort_Spinner");
            // The spinner position is passed through unchanged: selecting entry 2 sets sort order
            // 2 before applySortOrder runs.
            fragment.setSortOrder(position);
            fragment.applySortOrder();
        }
        else if (fragment.visible) fragment.visible = false;
        fragment.actionRunning = false;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
