package com.galtalor.Tiles.AffiliateAdvertise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The promotion tile on the dashboard and its detail screen open their addresses in a browser. */
@RunWith(RobolectricTestRunner.class)
public class AffiliateTileTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        controller.pause().stop().destroy();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void assertOpened(MainActivity activity, int urlResId) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(activity.getString(urlResId)), opened.getData());
    }

    @Test
    public void tileOpensTheAdvertisedAddressAndTheDetailScreenTheDownload() {
        controller = AppTestSupport.startMainActivity();
        MainActivity activity = controller.get();
        shadowOf(activity).clearNextStartedActivities();

        AffiliateAdvertiseTileView tile = (AffiliateAdvertiseTileView) activity.findViewById(R.id.tileView_affiliateadvertise);
        tile.findViewById(R.id.relLayout_root).performClick();
        AppTestSupport.idle();
        assertOpened(activity, R.string.product_website_http_advertise);

        AffiliateAdvertiseFragment detail = new AffiliateAdvertiseFragment();
        activity.getFragmentManager().beginTransaction().add(detail, "affiliate").commitNow();
        detail.rootView.findViewById(R.id.relLayout_root).performClick();
        assertOpened(activity, R.string.product_website_http_download_mobilesync);
    }
}
