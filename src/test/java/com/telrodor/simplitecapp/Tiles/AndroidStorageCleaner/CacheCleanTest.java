package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.Tiles.ListType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Clearing app caches from the cache list. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanTest extends StorageAppTestBase {

    @Test
    public void cacheListCleansTheSelectedAppAndOpensDetailsForManualClear() throws Exception {
        File notesCache = makeAppCache("com.example.notes", 4096);
        File mapsCache = makeAppCache("com.example.maps", 4096);
        PackageInfo notes = installApp("com.example.notes", "Notes", 4096, 3 * 1048576, 1048576);
        installApp("com.example.maps", "Maps", 4096, 1048576, 0);
        startApp();

        CacheListFragment cacheList = (CacheListFragment) openRow(openOverview(), 1);
        ListView list = listOf(cacheList);
        // largest cache first: cache, app and total size per app
        assertEquals("[Notes][3.0 MB][Cache][1.0 MB][App data][4.0 MB][Total]", texts(row(list, 1)));
        assertEquals("[Maps][1.0 MB][Cache][4.0 KB][App data][1.0 MB][Total]", texts(row(list, 2)));

        // select Notes only and clean; the platform then reports its cache empty
        list.performItemClick(row(list, 1), 1, 1);
        reportSizes(notes, 0, 1048576);
        cacheList.getView().findViewById(R.id.buttonview_action_button).performClick();
        waitUntil(() -> !manager.isCleaning(ListType.CACHELIST));
        assertFalse(notesCache.exists());
        assertTrue(mapsCache.exists());
        assertEquals("[Maps][1.0 MB][Cache][4.0 KB][App data][1.0 MB][Total]", texts(row(list, 1)));
        assertEquals("[Notes][0.0 B][Cache][1.0 MB][App data][1.0 MB][Total]", texts(row(list, 2)));
        assertEquals(3 * 1048576, manager.getFreedBytes());

        // the details icon opens the app's settings page for a manual clear
        row(list, 1).findViewById(R.id.imageView_listitem_details).performClick();
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.example.maps", details.getDataString());
    }
}
