/*
 * Handles a click only when the activity has a tile state manager that is not expanded: it resets
 * the item rating to NOTHING, then opens settings.
 */
package com.telrodor.simplitecapp;

import android.view.View;

import com.telrodor.simplitecapp.GUI.ResultRating;

class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tileStateManager != null) {
            if (!activity.tileStateManager.isExpanded()) {
                activity.onItemChanged(ResultRating.NOTHING);
                activity.openSettings();
            }
        }
    }
}
