/*
 * Dialog button handler for the media viewer's clean prompt that only records the cancel analytics
 * event under the fragment's category; it neither closes the viewer nor starts cleaning.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.content.DialogInterface;

import com.telrodor.simplitecapp.GUI.BaseActivity;

class CancelCleanListener implements DialogInterface.OnClickListener {
    final MediaViewerFragment fragment;

    CancelCleanListener(MediaViewerFragment mediaViewer) { fragment = mediaViewer;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.trackEvent(true, fragment.analyticsCategory, "Cancel_CloseAndClean_MediaViewer","Cancel_CloseAndClean_MediaViewer_PopUpButton");
    }
}
