package com.telrodor.simplitecapp;

import android.view.View;

import com.telrodor.simplitecapp.GUI.ResultRating;

/**
 * Ignores clicks while the rating popup is absent or busy.
 */
class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.ratingPopup != null) {
            if (!activity.ratingPopup.isBusy()) {
                // Records NOTHING as the rating before the popup is dismissed.
                activity.applyRating(ResultRating.NOTHING);
                activity.dismissRating();
            }
        }
    }
}
