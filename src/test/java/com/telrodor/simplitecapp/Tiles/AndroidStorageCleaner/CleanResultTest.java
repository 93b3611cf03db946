package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.CircularProgressBar;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.Tiles.ListType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The overview after a clean. */
@RunWith(RobolectricTestRunner.class)
public class CleanResultTest extends StorageAppTestBase {

    @Test
    public void overviewShowsFreedBytesAndMovesTheBarAfterACacheClean() throws Exception {
        File cache = makeAppCache("com.example.notes", 4096);
        PackageInfo notes = installApp("com.example.notes", "Notes", 4096, 2 * 1048576, 0);
        startApp();
        StorageCleanerFragment overview = openOverview();
        View root = overview.getView();
        ListView list = listOf(overview);
        CircularProgressBar bar = root.findViewById(R.id.internal_circularprogressbar);
        assertEquals(40, bar.getProgress1());

        // the platform reports the emptied cache and the space it gave back
        reportSizes(notes, 0, 0);
        ShadowStatFs.registerStats(external, TOTAL_BLOCKS, FREE_BLOCKS + 512, FREE_BLOCKS + 512);
        row(list, 1).findViewById(R.id.imageButton_listitem_actionimage).performClick();
        waitUntil(() -> !manager.isCleaning(ListType.CACHELIST) && !overview.animating);
        assertFalse(cache.exists());
        assertEquals("Free: 3.6 MB", text(root, R.id.textView_free_storage1));
        assertEquals("Freed: 2.0 MB", text(root, R.id.textView_free_storage2));
        assertEquals("[App cache][Temporary app data][KB][0.0]", texts(row(list, 1)));
        assertTrue(texts(root).startsWith("[2.0 MB freed]"));
        // the cache popup tells what was freed and what is left
        assertEquals("[Cache cleaned][2.0 MB freed, 0.0 B of cache left.][Show me how][OK]",
                texts(((PopupDialog) field(overview, "cachePopup")).getContentView()));
        // the bar now shows the share of storage the clean gave back: 2 MB of 4000 KB
        assertEquals(51, bar.getProgress1());
    }
}
