/*
 * Forwards sort choices from the call list spinner to CallListFragment, reading and writing the
 * fragment's state flags directly. A choice is handled only while no action, animation or refresh
 * is running, and actionRunning stays true during handling. Lists with fewer than two entries are
 * not sorted. While visible is set, one choice is consumed and the flag is cleared.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.view.View;
import android.widget.AdapterView;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class CallSortSpinnerListener implements AdapterView.OnItemSelectedListener {

    final CallListFragment fragment;

    CallSortSpinnerListener(CallListFragment fragment) {
        this.fragment = fragment;
    }

    //****************************************************************
    // OnItemSelectedListener implementation
    //****************************************************************

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.actionRunning == false && fragment.animating == false && fragment.refreshPending == false) {
            fragment.actionRunning = true;
            if (fragment.adapter != null && fragment.adapter.getCount() > 1 && fragment.visible == false) {
                // For the call list, the tracked strings are PrivacyCleaner,
                // Sort_DetailListItems_CallList and CallList_Sort_Spinner.
                BaseActivity.trackEvent(true, fragment.analyticsCategory, "Sort_DetailListItems_" + fragment.fragmentId, fragment.fragmentId + "_Sort_Spinner");
                fragment.setSortMode(position);
                fragment.applySort();
            } else if (fragment.visible) {
                fragment.visible = false;
            }
            fragment.actionRunning = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //NOP..
    }
}
