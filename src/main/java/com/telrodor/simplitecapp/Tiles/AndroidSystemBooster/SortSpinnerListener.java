/*
 * Handles the sort spinner of ProcessListFragment. When no action, animation or refresh is
 * pending, it maps the chosen position to a sort mode and re-sorts the list. The fragment's
 * actionRunning flag is held for the duration, so nothing else starts in the meantime.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class SortSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final ProcessListFragment outer;

    SortSpinnerListener(ProcessListFragment outer)
    {
        this.outer = outer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (!outer.actionRunning && !outer.animating && !outer.refreshPending)
        {
            outer.actionRunning = true;

            // Sorting needs at least two entries and visible set to false. When visible is true, a
            // selection only clears the flag, so the next selection after visible is set is used
            // up without sorting.
            if (outer.adapter != null && outer.adapter.getCount() > 1 && !outer.visible)
            {
                BaseActivity.trackEvent(true, outer.analyticsCategory, "Sort_DetailListItems_" + outer.fragmentId, outer.fragmentId + "_Sort_Spinner");
                outer.setSortMode(position);
                outer.sortList();
            } else if (outer.visible)
                outer.visible = false;

            outer.actionRunning = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
