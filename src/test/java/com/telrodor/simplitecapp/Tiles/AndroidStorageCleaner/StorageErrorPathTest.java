package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.Tiles.ListType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The branches and error paths the storage jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StorageErrorPathTest extends StorageAppTestBase {

    @Test
    public void listStatesGateSelectionCleaningAndRefresh() throws Exception {
        makeFile("Download/report.pdf", 4096);
        startApp();

        // cleaning needs a selection, and a selected list is not refreshed
        assertFalse(manager.startCleaning(ListType.DOWNLOADLIST, false, ""));
        assertTrue(manager.markSelected(ListType.DOWNLOADLIST));
        assertFalse(manager.markSelected(ListType.DOWNLOADLIST));
        assertTrue(manager.isAnyListPending());
        assertFalse(manager.requestList(ListType.DOWNLOADLIST));
        assertTrue(manager.unmarkSelected(ListType.DOWNLOADLIST));
        assertFalse(manager.isAnyListPending());

        // while a refresh runs the items are held back and the list cannot be selected
        assertTrue(manager.requestList(ListType.DOWNLOADLIST));
        assertFalse(manager.isReady(ListType.DOWNLOADLIST));
        assertNull(manager.getListItems(ListType.DOWNLOADLIST));
        assertFalse(manager.markSelected(ListType.DOWNLOADLIST));
        waitForLists(ListType.DOWNLOADLIST);
        assertEquals(1, manager.getListItems(ListType.DOWNLOADLIST).size());
    }

    @Test
    public void anEmptyListShowsItsNoResultText() throws Exception {
        startApp();
        DownloadListFragment downloads = (DownloadListFragment) openRow(openOverview(), 2);
        TextView none = (TextView) downloads.getView().findViewById(R.id.textView_noResultText);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(activity.getString(R.string.textView_downloadlist_no_founds), none.getText().toString());
    }

    @Test
    public void aDownloadGoneBeforeTheCleanIsCountedAsNotDeletedAndStays() throws Exception {
        File report = makeFile("Download/report.pdf", 1048576);
        File song = makeFile("Download/song.mp3", 524288);
        startApp();
        DownloadListFragment downloads = (DownloadListFragment) openRow(openOverview(), 2);
        ListView list = listOf(downloads);

        assertTrue(song.delete());
        list.performItemClick(row(list, 1), 1, 1);
        list.performItemClick(row(list, 2), 2, 2);
        downloads.getView().findViewById(R.id.buttonview_action_button).performClick();
        View popup = ((com.telrodor.simplitecapp.GUI.PopupDialog) field(downloads, "deleteDialog")).getContentView();
        popup.findViewById(R.id.buttonview_popup_deldownloadsbutton).performClick();
        waitUntil(() -> !manager.isCleaning(ListType.DOWNLOADLIST));

        assertFalse(report.exists());
        assertTrue(texts(downloads.getView()).contains("[1 of 2 files deleted]"));
        assertEquals(1, manager.getListItems(ListType.DOWNLOADLIST).size());
        assertEquals(1048576, manager.getFreedBytes());
    }

    @Test
    public void aSingleAntivirusAppIsNotFlaggedAndACancelledUninstallKeepsTheApp() throws Exception {
        installApp("com.example.notes", "Notes", 3 * 1048576, 0, 0);
        installApp("com.example.antivirus", "Guard", 2 * 1048576, 0, 0);
        startApp();
        StorageDetailListFragment uninstall = (StorageDetailListFragment) openRow(openOverview(), 5);
        ListView list = listOf(uninstall);

        int red = activity.getResources().getColor(R.color.ANTIVIRRED);
        assertTrue(red != ((ColorDrawable) row(list, 2).findViewById(R.id.relLayout_listitem).getBackground()).getColor());
        assertFalse(texts(uninstall.getView()).contains("security apps"));

        // the user backs out of Android's uninstall dialog
        list.performItemClick(row(list, 1), 1, 1);
        uninstall.getView().findViewById(R.id.buttonview_action_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> !manager.isCleaning(ListType.UNINSTALLLIST));

        assertTrue(texts(uninstall.getView()).contains("[0 apps uninstalled]"));
        assertEquals(3, listOf(uninstall).getAdapter().getCount());
        assertEquals(0, manager.getFreedBytes());
    }
}
