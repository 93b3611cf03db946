package com.telrodor.simplitecapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.CleanCategory;
import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The conditions of the rating popup after a boost (AppUtils.loadWithCallback and RateDialogGate). */
@RunWith(RobolectricTestRunner.class)
public class RateDialogGateTest {
    private static final long HOUR = 3600000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper database = new DatabaseHelper(app);

    private void store(int boosts, long crashes, boolean shown, long installedAgo) throws Exception {
        database.ensureTable(PageType.MAINTABLE, 5);
        CleanupStats stats = (CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0);
        stats.setBoostCount(boosts);
        stats.setTicks(crashes);
        stats.setPaused(shown);
        database.updateRow(stats, PageType.MAINTABLE, 5);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis() - installedAgo;
    }

    private boolean boost() {
        final ArrayList<Object> answers = new ArrayList<>();
        AppUtils.loadWithCallback(new MainThreadBus() {
            @Override
            public void onEvent(String name, Object data) {
                answers.add(data);
            }
        }, app, CleanCategory.BOOST);
        assertTrue(AppTestSupport.waitUntil(() -> !answers.isEmpty(), 10000));
        return (Boolean) answers.get(0);
    }

    @Test
    public void shownOnceOnTheFifthBoostWithoutCrashAfterTwoDays() throws Exception {
        store(4, 0, false, 49 * HOUR);
        assertTrue(boost());
        CleanupStats stats = (CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0);
        assertEquals(5, stats.getBoostCount());
        assertTrue(stats.isPaused());
        // Once shown (and closed), never again.
        assertEquals(false, boost());
        assertEquals(6, ((CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0)).getBoostCount());
    }

    @Test
    public void notShownAfterACrashTooEarlyOrTooFewBoosts() throws Exception {
        store(4, 1, false, 49 * HOUR);
        assertEquals(false, boost());
        store(4, 0, false, 47 * HOUR);
        assertEquals(false, boost());
        store(3, 0, false, 49 * HOUR);
        assertEquals(false, boost());
    }
}
