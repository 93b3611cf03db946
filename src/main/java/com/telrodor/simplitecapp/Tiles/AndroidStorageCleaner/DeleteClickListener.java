/*
 * Forwards the delete button's completion callback to the media viewer's onDeleteClicked, which
 * decides whether to clean directly or ask first.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.SimpleCallback;

class DeleteClickListener implements SimpleCallback {
    final MediaViewerFragment fragment;

    DeleteClickListener(MediaViewerFragment mediaViewer) {fragment = mediaViewer;}

    @Override
    public void onComplete(){
        fragment.onDeleteClicked();
    }
}
