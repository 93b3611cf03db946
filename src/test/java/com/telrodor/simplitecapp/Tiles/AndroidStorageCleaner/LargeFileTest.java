package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.SeekBar;

import com.fsecure.booster.speedup.clean.optimize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The large-file list and its size slider. */
@RunWith(RobolectricTestRunner.class)
public class LargeFileTest extends StorageAppTestBase {

    @Test
    public void largeFileListFollowsTheSizeSlider() throws Exception {
        makeFile("Movies/holiday.mp4", 5 * 1048576);
        makeFile("Music/album.flac", 2 * 1048576);
        makeFile("Documents/manual.pdf", 1048576);
        startApp();

        LargeFileFragment largeFiles = (LargeFileFragment) openRow(openOverview(), 4);
        ListView list = listOf(largeFiles);
        // files of 2 MB and more, largest first
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("holiday.mp4", ((ParcelableFileObject) list.getItemAtPosition(1)).getPath());
        assertEquals("album.flac", ((ParcelableFileObject) list.getItemAtPosition(2)).getPath());
        assertEquals("2 MB", text(largeFiles.getView(), R.id.textView_large_file_size));

        // the slider raised to 4 MB leaves only the larger file
        moveSlider(largeFiles, 4, 2);
        assertEquals("4 MB", text(largeFiles.getView(), R.id.textView_large_file_size));
        assertEquals("holiday.mp4", ((ParcelableFileObject) list.getItemAtPosition(1)).getPath());

        // and back at 2 MB both are listed again, the one of exactly 2 MB as in the scan
        moveSlider(largeFiles, 2, 3);
        assertEquals("holiday.mp4", ((ParcelableFileObject) list.getItemAtPosition(1)).getPath());
        assertEquals("album.flac", ((ParcelableFileObject) list.getItemAtPosition(2)).getPath());
    }

    /** Drags the slider and waits for the list to show the given number of rows. */
    private void moveSlider(LargeFileFragment largeFiles, int megabytes, int rows) throws InterruptedException {
        SeekBar slider = largeFiles.getView().findViewById(R.id.seekBar_large_file_size);
        slider.setProgress(megabytes);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        ListView list = listOf(largeFiles);
        waitUntil(() -> list.getAdapter().getCount() == rows);
    }
}
