package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.Tiles.ListType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Deleting downloads from the download list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCleanTest extends StorageAppTestBase {

    @Test
    public void downloadListDeletesSelectedThenAllFiles() throws Exception {
        File report = makeFile("Download/report.pdf", 1048576);
        File song = makeFile("Download/music/song.mp3", 524288);
        File notes = makeFile("MyDownloads/notes.txt", 4096);
        File letter = makeFile("Documents/letter.txt", 4096);
        for (File file : new File[] {report, song, notes}) {
            file.setLastModified(1400000000000L);
        }
        startApp();

        DownloadListFragment downloads = (DownloadListFragment) openRow(openOverview(), 2);
        View screen = downloads.getView();
        ListView list = listOf(downloads);
        // every file below a folder named like "download", largest first
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("[report.pdf][1.0 MB][Size][13/05/2014][Date][][]", texts(row(list, 1)));
        assertEquals("[song.mp3][512.0 KB][Size][13/05/2014][Date][][]", texts(row(list, 2)));
        assertEquals("[notes.txt][4.0 KB][Size][13/05/2014][Date][][]", texts(row(list, 3)));

        // one selected file is deleted at once
        list.performItemClick(row(list, 2), 2, 2);
        screen.findViewById(R.id.buttonview_action_button).performClick();
        waitUntil(() -> !manager.isCleaning(ListType.DOWNLOADLIST) && !downloads.animating);
        assertFalse(song.exists());
        assertEquals(3, list.getAdapter().getCount());

        // with every file selected the user confirms first
        list.performItemClick(row(list, 1), 1, 1);
        list.performItemClick(row(list, 2), 2, 2);
        screen.findViewById(R.id.buttonview_action_button).performClick();
        View popup = ((PopupDialog) field(downloads, "deleteDialog")).getContentView();
        assertTrue(popup.isShown());
        popup.findViewById(R.id.buttonview_popup_deldownloadsbutton).performClick();
        waitUntil(() -> !manager.isCleaning(ListType.DOWNLOADLIST));
        assertFalse(report.exists());
        assertFalse(notes.exists());
        assertTrue(letter.exists());
        assertEquals(1572864 + 4096, manager.getFreedBytes());
    }
}
