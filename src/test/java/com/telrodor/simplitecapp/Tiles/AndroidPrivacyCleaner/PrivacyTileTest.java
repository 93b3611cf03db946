package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privacy tile shows the total of calls, browser entries and GPS photos, and its state. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTileTest {

    @Test
    public void tileCountsCallsBrowserEntriesAndPhotos() throws Exception {
        PrivacyTestData.callLog(new String[]{"0301234", "Anna"}, new String[]{"0301234", "Anna"}, new String[]{"0407777", null});
        PrivacyTestData.TableProvider browser = PrivacyTestData.stockBrowser();
        browser.row("bookmarks", "1", "http://news.example.org/a", "3", "1500000000000", "0", "News", null);
        browser.row("bookmarks", "2", "http://shop.example.com/", "1", "1400000000000", "0", "Shop", null);
        browser.row("searches", "3", "weather", "1600000000000");
        PrivacyTestData.photo("a.jpg", "52/1,31/1,0/1", "N", "13/1,24/1,0/1", "E", 1000000000000L);

        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyCleanerTileView tile = (PrivacyCleanerTileView) activity.findViewById(R.id.tileView_privacycleaner);
        TextView count = (TextView) tile.findViewById(R.id.textView_improvements_content);

        // 3 calls, 2 history hosts and 1 search, 1 photo.
        assertTrue(AppTestSupport.waitUntil(() -> count.getText().toString().equals("7"), 20000));
        // Browser traces make the privacy state BAD, which the tile shows with its warning icon.
        ImageView icon = (ImageView) tile.findViewById(R.id.imageView_tile_icon);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(R.drawable.tile_privacy_icon_02, shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void callsWithoutBrowserTracesMakeTheTileNormal() throws Exception {
        PrivacyTestData.callLog(new String[]{"0301234", "Anna"});

        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyCleanerTileView tile = (PrivacyCleanerTileView) activity.findViewById(R.id.tileView_privacycleaner);
        TextView count = (TextView) tile.findViewById(R.id.textView_improvements_content);

        assertTrue(AppTestSupport.waitUntil(() -> count.getText().toString().equals("1"), 20000));
        ImageView icon = (ImageView) tile.findViewById(R.id.imageView_tile_icon);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(R.drawable.tile_privacy_icon_03, shadowOf(shown).getCreatedFromResId());
    }
}
