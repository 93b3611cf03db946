package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.GUI.ParcelableSegmentObject;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The privacy overview lists each source, cleans all but the photos and scans again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyOverviewTest {

    private static Map<String, String> counts(PrivacyCleanerFragment overview) {
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < overview.adapter.getCount(); i++) {
            ParcelableSegmentObject segment = (ParcelableSegmentObject) overview.adapter.getItem(i);
            counts.put(segment.getId(), segment.getValue());
        }
        return counts;
    }

    @Test
    public void overviewCleansAllButPhotosAndScansAgain() throws Exception {
        PrivacyTestData.TableProvider calls = PrivacyTestData.callLog(new String[]{"0301234", "Anna"}, new String[]{"0301234", "Anna"}, new String[]{"0407777", null});
        PrivacyTestData.TableProvider browser = PrivacyTestData.stockBrowser();
        browser.row("bookmarks", "1", "http://news.example.org/a", "3", "1500000000000", "0", "News", null);
        browser.row("bookmarks", "2", "http://shop.example.com/", "1", "1400000000000", "0", "Shop", null);
        browser.row("searches", "3", "weather", "1600000000000");
        PrivacyTestData.photo("a.jpg", "52/1,31/1,0/1", "N", "13/1,24/1,0/1", "E", 1000000000000L);

        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyCleanerFragment overview = PrivacyTestData.openOverview(activity, "7");

        // One row each for the call log, the photos and the browser, in that order.
        assertEquals("call", ((ParcelableSegmentObject) overview.adapter.getItem(0)).getId());
        assertEquals("GPS", ((ParcelableSegmentObject) overview.adapter.getItem(1)).getId());
        Map<String, String> before = counts(overview);
        assertEquals("3", before.get("call"));
        assertEquals("1", before.get("GPS"));
        assertEquals("3", before.get("com.android.browser"));

        // Clean all removes the calls and the browser entries, never the photos.
        PrivacyTestData.pressAction(overview);
        assertTrue(PrivacyTestData.settle(() -> !overview.animating, 15000));
        assertTrue(calls.rows("calls").isEmpty());
        assertTrue(browser.rows("bookmarks").isEmpty() && browser.rows("searches").isEmpty());
        assertEquals("1", counts(overview).get("GPS"));
        TextView result = (TextView) overview.rootView.findViewById(R.id.textView_big_result);
        assertEquals(String.format(activity.getString(R.string.textView_overhead_result5), "6"), result.getText().toString());

        // A new call shows up once the refresh icon has the lists scanned again.
        calls.row("calls", "9", "0509999", "Bert");
        overview.rootView.findViewById(R.id.imageView_actionbar_refresh).performClick();
        assertTrue(PrivacyTestData.settle(() -> "1".equals(counts(overview).get("call")), 15000));
    }
}
