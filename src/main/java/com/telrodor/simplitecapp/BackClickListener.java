/*
 * Sends a tracking event built from the activity's current tracking flag, category, action and
 * label, then runs the activity's back handling, in that order.
 */
package com.telrodor.simplitecapp;

import android.view.View;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class BackClickListener implements View.OnClickListener {
    final MainActivity activity;

    BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.trackEvent(
                activity.trackingEnabled, activity.trackCategory, activity.trackAction, activity.trackLabel);
        activity.onBackPressed();
    }
}
