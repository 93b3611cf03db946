package com.telrodor.simplitecapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.TrackerType;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The install referrer stores its campaign; the stored analytics choice is applied at start. */
@RunWith(RobolectricTestRunner.class)
public class CampaignAndAnalyticsTest {
    private Application app;
    private DatabaseHelper database;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        database = new DatabaseHelper(app);
    }

    private CleanupStats mainRow() {
        return (CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0);
    }

    private void referrer(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
        assertEquals(1, AppTestSupport.sendToManifestReceivers(intent));
    }

    private boolean tracked(String action) {
        for (Map<String, String> hit : TelrodorApp.getInstance().getTracker(TrackerType.APP_TRACKER).hits) {
            if (action.equals(hit.get("&ea"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void referrerBroadcastStoresTheCampaign() {
        referrer("utm_source=store&utm_medium=cpc&utm_campaign=spring_sale");
        assertTrue(AppTestSupport.waitUntil(() -> "spring_sale".equals(mainRow().getMessage()), 10000));
    }

    @Test
    public void aReferrerWithoutCampaignOrWithABrokenPairStoresNothing() {
        referrer("utm_source=store&utm_medium=cpc");
        referrer("utm_campaign");
        AppTestSupport.waitUntil(() -> false, 1000);
        assertEquals("", mainRow().getMessage());
    }

    @Test
    public void analyticsConsentStoredInTheMainRowIsAppliedAtStart() {
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(app).setAppOptOut(true);
        AppTestSupport.startMainActivity();
        assertTrue(AppTestSupport.waitUntil(() -> !com.google.android.gms.analytics.GoogleAnalytics.getInstance(app).appOptOut, 10000));
        assertTrue(AppTestSupport.waitUntil(() -> tracked("Start_App"), 10000));
    }

    @Test
    public void analyticsRefusalStoredInTheMainRowOptsOut() {
        CleanupStats stats = mainRow();
        stats.setAutoClean(false);
        database.updateRow(stats, PageType.MAINTABLE, 5);
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(app).setAppOptOut(false);

        AppTestSupport.startMainActivity();
        assertTrue(AppTestSupport.waitUntil(() -> com.google.android.gms.analytics.GoogleAnalytics.getInstance(app).appOptOut, 10000));
        assertFalse(tracked("Start_App"));
    }
}
