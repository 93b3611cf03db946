/*
 * Defers the icon update by posting an OverheadImageApplyTask to the overhead view's uiHandler, so
 * the view changes run on that handler's thread and not the caller's.
 */
package com.telrodor.simplitecapp.GUI;

import android.widget.ImageView;

class OverheadImageTask implements Runnable {

    final OverheadActionView overheadView;
    final ImageView imageView;

    OverheadImageTask(OverheadActionView overheadView, ImageView imageView) {
        this.overheadView = overheadView;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        overheadView.uiHandler.post(new OverheadImageApplyTask(this));
    }
}
