/*
 * Forwards the open button's completion callback to the media viewer's onOpenClicked, which either
 * opens the file externally or closes the viewer.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

class OpenFileClickListener implements SimpleCallback {
    final MediaViewerFragment fragment;

    OpenFileClickListener(MediaViewerFragment mediaViewer) {fragment = mediaViewer;}

    @Override
    public void onComplete(){
        fragment.onOpenClicked();
    }
}
