/*
 * Deferred update posted by SortedListFragment.onStateChanged. Unless an update is running, it
 * shows the idle layout when refresh is allowed and updates the overhead tile after the animation
 * has finished.
 */
package com.telrodor.simplitecapp.GUI;

/* package */class ListPostRunnable implements Runnable {

    /* package */final SortedListFragment fragment;

    /* package */ListPostRunnable(final SortedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.updating) {
            if (fragment.canRefresh()) {
                fragment.updateViews(false);
            }
            if (fragment.animationFinished) {
                fragment.updateOverheadTile();
            }
        }
    }
}
