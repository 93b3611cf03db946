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

/** WhatsApp media cleaning. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppCleanTest extends StorageAppTestBase {

    @Test
    public void whatsAppListLeavesTheLiveDatabaseOutAndDeletesTheRest() throws Exception {
        File live = makeFile("WhatsApp/Databases/msgstore.db", 8192);
        File backup = makeFile("WhatsApp/Databases/msgstore-2014-05-12.1.db.crypt7", 1048576);
        File photo = makeFile("WhatsApp/Media/WhatsApp Images/Sent/photo.jpg", 524288);
        File voice = makeFile("WhatsApp/Media/WhatsApp Voice Notes/201405/voice.opus", 4096);
        File received = makeFile("WhatsApp/Media/WhatsApp Images/received.jpg", 4096);
        for (File file : new File[] {backup, photo, voice}) {
            file.setLastModified(1400000000000L);
        }
        startApp();

        WhatsAppCleanerFragment whatsApp = (WhatsAppCleanerFragment) openRow(openOverview(), 3);
        View screen = whatsApp.getView();
        ListView list = listOf(whatsApp);
        // the live database and folders outside the scanned ones are not listed
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("whatsapp-backup-2014-05-12", ((ParcelableFileObject) list.getItemAtPosition(1)).getPath());
        assertEquals("[whatsapp-backup-2014-05-12][1.0 MB][Size][13/05/2014][Date]", texts(row(list, 1)).replace("[]", ""));
        assertEquals("photo.jpg", ((ParcelableFileObject) list.getItemAtPosition(2)).getPath());
        // the thumbnail is loaded from the file itself, not from its bare name
        assertEquals(photo.getAbsolutePath(), ((ParcelableFileObject) list.getItemAtPosition(2)).getIconKey());
        assertEquals("voice.opus", ((ParcelableFileObject) list.getItemAtPosition(3)).getPath());

        // all files are selected: the user is warned first, then they are deleted
        screen.findViewById(R.id.buttonview_action_button).performClick();
        View popup = ((PopupDialog) field(whatsApp, "popupDialog")).getContentView();
        assertTrue(popup.isShown());
        popup.findViewById(R.id.buttonview_popup_deldownloadsbutton).performClick();
        waitUntil(() -> !manager.isCleaning(ListType.WHATSAPPLIST));
        assertFalse(backup.exists());
        assertFalse(photo.exists());
        assertFalse(voice.exists());
        assertTrue(live.exists());
        assertTrue(received.exists());
    }
}
