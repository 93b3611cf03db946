/*
 * Clears the fragment's progress3Started flag when the progress animation reports its end; the
 * start and progress callbacks do nothing.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import com.telrodor.simplitecapp.GUI.ProgressListener;

class Progress3EndListener implements ProgressListener
{

    final StorageCleanerFragment fragment;

    Progress3EndListener(StorageCleanerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onEnd()
    {
        fragment.progress3Started = false;
    }

    @Override
    public void onProgress( int alpha )
    {

    }
}
