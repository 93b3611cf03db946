/*
 * Re-sorts the large-file list when an option is picked in the sort header spinner, using the
 * picked position as the sort mode index.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class SortSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

    final LargeFileFragment owner;

    SortSpinnerListener(LargeFileFragment o) {
        owner = o;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long param) {
        // Picks made during an action, animation or pending refresh are ignored. actionRunning is
        // held only for the duration of the sort.
        if (!owner.actionRunning && !owner.animating && !owner.refreshPending) {
            owner.actionRunning = true;
            // Sorting needs at least two rows. While visible is set, a pick only clears that flag
            // and nothing is sorted.
            if (owner.adapter != null && owner.adapter.getCount() > 1 && !owner.visible) {
                BaseActivity.trackEvent(true, owner.analyticsCategory, "Sort_DetailListItems_" + owner.fragmentId, owner.fragmentId + "_Sort_Spinner");
                owner.setSortMode(index);
                owner.applySort();
            } else if (owner.visible) {
                owner.visible = false;
            }
            owner.actionRunning = false;
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
