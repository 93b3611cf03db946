package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rules of the browser list: how rows are grouped, and the spinner's orders. */
@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {

    private static BrowserListFragment openStockBrowser(MainActivity activity, String total) throws Exception {
        PrivacyCleanerFragment overview = PrivacyTestData.openOverview(activity, total);
        PrivacyTestData.tapRow(overview, 3);
        BrowserListFragment list = (BrowserListFragment) PrivacyTestData.open(activity, "ACTIVEBROWSERLIST");
        assertTrue(PrivacyTestData.settle(() -> list.adapter != null, 5000));
        return list;
    }

    private static String order(BrowserListFragment list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            names.append(((ParcelableObject) list.adapter.getItem(i)).getTitle().charAt(0));
        }
        return names.toString();
    }

    @Test
    public void historyGroupsByHostOrTitleAndSearchesByText() throws Exception {
        PrivacyTestData.TableProvider browser = PrivacyTestData.stockBrowser();
        browser.row("bookmarks", "1", "http://news.example.org/a", "3", "1500000000000", "0", "News", null);
        browser.row("bookmarks", "2", "http://news.example.org/b", "4", "1500000001000", "0", "More news", null);
        browser.row("bookmarks", "3", "", "1", "1400000000000", "0", "Recipes - Cooking Site", null);
        browser.row("searches", "4", "weather", "1600000000000");
        browser.row("searches", "5", "weather", "1600000002000");

        MainActivity activity = AppTestSupport.startMainActivity().get();
        BrowserListFragment list = openStockBrowser(activity, "3");

        // Visits of one host add up; a row without url is named by the first part of its title.
        ParcelableObject news = null;
        for (int i = 0; i < list.adapter.getCount(); i++) {
            ParcelableObject row = (ParcelableObject) list.adapter.getItem(i);
            if (row.getTitle().equals("news.example.org")) {
                news = row;
            }
        }
        assertEquals("7", news.getText(1));
        // Rows by name: news.example.org, Recipes, and the two "weather" searches as one.
        assertEquals("nRw", order(list));
    }

    @Test
    public void spinnerSortsByNameTypeDateAndVisits() throws Exception {
        PrivacyTestData.TableProvider browser = PrivacyTestData.stockBrowser();
        browser.row("bookmarks", "1", "http://news.example.org/a", "7", "1500000000000", "0", "News", null);
        browser.row("bookmarks", "2", "http://shop.example.com/", "2", "1400000000000", "0", "Shop", null);
        browser.row("searches", "3", "weather", "1600000000000");

        MainActivity activity = AppTestSupport.startMainActivity().get();
        BrowserListFragment list = openStockBrowser(activity, "3");
        Spinner spinner = (Spinner) list.rootView.findViewById(R.id.spinner_list_sortvalues);

        // Name, type (by its text: "Search" before "Website"), date (searches ahead of history either way)
        // and visits (searches last either way), each up then down. Equal keys keep the order of
        // the sort before, which here runs from the last position to the first.
        String[] expected = {"nsw", "wsn", "wsn", "snw", "wsn", "wsn", "snw", "nsw"};
        String[] seen = new String[8];
        for (int position = 7; position >= 0; position--) {
            spinner.setSelection(position);
            PrivacyTestData.settle(() -> false, 300);
            seen[position] = order(list);
        }
        assertEquals(Arrays.asList(expected), Arrays.asList(seen));

        // A refresh of the list keeps the order the user chose.
        spinner.setSelection(6);
        PrivacyTestData.settle(() -> false, 300);
        list.onStateChanged(ScreenType.NONE);
        PrivacyTestData.settle(() -> false, 300);
        assertEquals(seen[6], order(list));
    }
}
