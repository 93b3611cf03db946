/*
 * Handles taps on the refresh icon. A tap is ignored while any busy flag is set; otherwise it
 * marks a refresh as pending, sets the overhead view to state 1 and logs an analytics event when
 * the fragment enables refresh. refreshPending stays true until
 * SortedListFragment.updateViews(false) clears it, so repeated taps are dropped.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;

/* package */class RefreshClickListener implements View.OnClickListener {

    /* package */final BaseListFragment fragment;

    /* package */RefreshClickListener(final BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.refreshPending || fragment.animating || fragment.actionRunning || fragment.updating || fragment.locked) {
            return;
        }
        fragment.refreshPending = true;
        if (fragment.overheadView != null) {
            fragment.overheadView.setState(1);
        }
        if (fragment.isRefreshEnabled()) {
            com.telrodor.simplitecapp.GUI.BaseActivity.trackEvent(true, fragment.analyticsCategory, "Refresh_DetailFragment_" + fragment.fragmentId, fragment.fragmentId + "_Refresh_DetailList_Button");
        }
    }
}
