/*
 * Dialog button handler for the media viewer's clean prompt that records the start event and then
 * closes the viewer with cleaning requested.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.content.DialogInterface;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class ConfirmCleanListener implements DialogInterface.OnClickListener {
    final MediaViewerFragment fragment;

    ConfirmCleanListener(MediaViewerFragment mediaViewer) { fragment = mediaViewer;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.trackEvent(true, fragment.analyticsCategory, "Start_CloseAndClean_MediaViewer","Start_CloseAndClean_MediaViewer_PopUpButton");

        // Passing true makes closeViewer enable auto-clean on the cleaner model before leaving the
        // screen.
        fragment.closeViewer(true);
    }
}
