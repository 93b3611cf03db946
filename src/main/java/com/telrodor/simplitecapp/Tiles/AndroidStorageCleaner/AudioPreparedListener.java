/*
 * Starts the media player as soon as asynchronous preparation finishes, so audio begins playing
 * without further user action.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaViewerFragment fragment;

    AudioPreparedListener(MediaViewerFragment mediaViewer) { fragment = mediaViewer;}

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
