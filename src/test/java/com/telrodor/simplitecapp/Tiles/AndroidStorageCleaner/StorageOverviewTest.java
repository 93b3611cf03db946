package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.CircularProgressBar;
import com.telrodor.simplitecapp.GUI.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The storage overview reached from the tile. */
@RunWith(RobolectricTestRunner.class)
public class StorageOverviewTest extends StorageAppTestBase {

    @Test
    public void overviewShowsFiveRowsOpensListsAndCleansDownloads() throws Exception {
        installApp("com.example.notes", "Notes", 4096, 3 * 1048576, 0);
        File download = makeFile("Download/report.pdf", 1048576);
        makeFile("WhatsApp/Media/WhatsApp Images/Sent/photo.jpg", 524288);
        makeFile("Movies/holiday.mp4", 3 * 1048576);
        startApp();

        StorageCleanerFragment overview = openOverview();
        View root = overview.getView();
        ListView list = listOf(overview);
        assertEquals("[App cache][Temporary app data][MB][3.0]", texts(row(list, 1)));
        assertEquals("[Downloads][Downloaded files][MB][1.0]", texts(row(list, 2)));
        assertEquals("[Chat media][Pictures and videos from chats][KB][512.0]", texts(row(list, 3)));
        assertEquals("[Large files][Files above a set size][MB][3.0]", texts(row(list, 4)));
        assertEquals("[Apps][Installed apps][KB][4.0][apps][1]", texts(row(list, 5)));
        // 400 of 1000 blocks free
        assertEquals(40, ((CircularProgressBar) root.findViewById(R.id.internal_circularprogressbar)).getProgress1());
        assertEquals("Free: 1.6 MB", text(root, R.id.textView_free_storage1));
        assertEquals("Freed: 0.0 B", text(root, R.id.textView_free_storage2));

        // the downloads row's action asks first, then deletes every download
        row(list, 2).findViewById(R.id.imageButton_listitem_actionimage).performClick();
        settle();
        View popup = ((PopupDialog) field(overview, "deleteDownloadsPopup")).getContentView();
        assertTrue(popup.isShown());
        popup.findViewById(R.id.buttonview_popup_deldownloadsbutton).performClick();
        waitUntil(() -> !download.exists() && manager.isReady(com.telrodor.simplitecapp.Tiles.ListType.DOWNLOADLIST)
                && !manager.isCleaning(com.telrodor.simplitecapp.Tiles.ListType.DOWNLOADLIST));
        assertEquals("Freed: 1.0 MB", text(root, R.id.textView_free_storage2));
        assertEquals("[Downloads][Downloaded files][KB][0.0]", texts(row(list, 2)));

        // a row opens its list once the clean animation is over
        waitUntil(() -> !overview.animating);
        assertTrue(openRow(overview, 4) instanceof LargeFileFragment);
    }
}
