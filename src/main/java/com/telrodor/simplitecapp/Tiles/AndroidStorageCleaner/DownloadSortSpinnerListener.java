package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

/**
 * Changes the sorting order of the list items when user selects an option on the spinner.
 */
class DownloadSortSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {


    final DownloadListFragment fragment;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Selections that arrive during a sort, an animation or a pending refresh are dropped and
        // leave visible untouched.
        if ((this.fragment.actionRunning) || (this.fragment.animating) || (this.fragment.refreshPending))
        {
            return;
        }

        // Held for the whole handler, so any nested selection is rejected by the check above.
        this.fragment.actionRunning = true;

        // Lists with fewer than two items are never sorted or tracked.
        if ((this.fragment.adapter != null) && (this.fragment.adapter.getCount() > 1) && (!this.fragment.visible))
        {
            BaseActivity.trackEvent(true, this.fragment.analyticsCategory, "Sort_DetailListItems_" + this.fragment.fragmentId, this.fragment.fragmentId + "_Sort_Spinner");

            this.fragment.setSortOrder(position);

            this.fragment.sortItems();
        }
        else if (this.fragment.visible)
        {
            // A pending visible flag swallows exactly one selection and is then cleared.
            this.fragment.visible = false;
        }

        this.fragment.actionRunning = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    DownloadSortSpinnerListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }
}
