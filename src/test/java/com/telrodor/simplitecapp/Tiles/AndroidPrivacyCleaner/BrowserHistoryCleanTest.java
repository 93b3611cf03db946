package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ParcelableSegmentObject;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * A browser's history and searches are read from its provider and deleted; a browser with
 * nothing to read opens its own history page (Chrome) or its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserHistoryCleanTest {

    private static int row(PrivacyCleanerFragment overview, String browser) {
        for (int i = 0; i < overview.adapter.getCount(); i++) {
            if (((ParcelableSegmentObject) overview.adapter.getItem(i)).getId().equals(browser)) {
                return i + 1;
            }
        }
        throw new AssertionError(browser);
    }

    @Test
    public void historyIsReadAndDeletedAndEmptyBrowsersOpenTheirOwnPages() throws Exception {
        PrivacyTestData.TableProvider browser = PrivacyTestData.stockBrowser();
        browser.row("bookmarks", "1", "http://news.example.org/a", "3", "1500000000000", "0", "News", null);
        browser.row("bookmarks", "2", "http://news.example.org/b", "1", "1500000001000", "0", "News", null);
        browser.row("bookmarks", "3", "http://shop.example.com/", "2", "1400000000000", "0", "Shop", null);
        browser.row("searches", "4", "weather", "1600000000000");
        // A saved bookmark of a visited page is no history: it is neither listed nor deleted.
        browser.row("bookmarks", "5", "http://news.example.org/a", "0", "1300000000000", "1", "News", null);
        PrivacyTestData.installBrowser("com.android.chrome", "Chrome", null);
        PrivacyTestData.installBrowser("org.example.browser", "Example", null);

        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyCleanerFragment overview = PrivacyTestData.openOverview(activity, "3");

        PrivacyTestData.tapRow(overview, row(overview, "com.android.chrome"));
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals("chrome://history", history.getDataString());
        assertEquals("com.android.chrome", history.getComponent().getPackageName());
        PrivacyTestData.tapRow(overview, row(overview, "org.example.browser"));
        assertEquals("package:org.example.browser", shadowOf(activity).getNextStartedActivity().getDataString());

        // The stock browser's history is grouped by host; its searches are rows of their own.
        PrivacyTestData.tapRow(overview, row(overview, "com.android.browser"));
        BrowserListFragment list = (BrowserListFragment) PrivacyTestData.open(activity, "ACTIVEBROWSERLIST");
        assertTrue(PrivacyTestData.settle(() -> list.adapter != null, 5000));
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            rows.add(((ParcelableObject) list.adapter.getItem(i)).getTitle());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("news.example.org", "shop.example.com", "weather")), rows);

        PrivacyTestData.pressAction(list);
        assertTrue(PrivacyTestData.settle(() -> browser.rows("bookmarks").size() == 1 && browser.rows("searches").isEmpty(), 10000));
        assertEquals("5", browser.rows("bookmarks").get(0)[0]);
    }
}
