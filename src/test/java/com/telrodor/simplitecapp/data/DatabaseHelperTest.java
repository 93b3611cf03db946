package com.telrodor.simplitecapp.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.NotificationState;
import com.telrodor.simplitecapp.PendingNotification;
import com.telrodor.simplitecapp.CPU.CpuData;
import com.telrodor.simplitecapp.CPU.CpuTimes;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TileScreenManager;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.ProcessTally;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The app's database, its tables and the rows the screens read back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static DatabaseHelper helper() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appStartCreatesTheTablesAndTheSettingsScreenShowsAStoredRow() {
        ActivityController<MainActivity> controller = AppTestSupport.startMainActivity();
        MainActivity activity = controller.get();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("simpliDatabase").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            HashSet<String> tables = new HashSet<>();
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
            assertTrue(tables.containsAll(Arrays.asList("mobileclean", "mobilesync_settings", "cpu_service_data", "applist", "process_restart_list", "newsfeeds", "main_table")));

            // The seeded main row, written with analytics off, is what the settings screen shows.
            DatabaseHelper database = helper();
            CleanupStats stats = (CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0);
            stats.setAutoClean(false);
            assertEquals(1, database.updateRow(stats, PageType.MAINTABLE, 5));
            activity.findViewById(R.id.imageView_settings_icon).performClick();
            AppTestSupport.idle();
            TileScreenManager screens = ReflectionHelpers.getField(activity, "tileScreenManager");
            CheckBox analytics = (CheckBox) screens.findFragment(ScreenType.SETTINGS).rootView.findViewById(R.id.checkBox_analytics);
            assertTrue(AppTestSupport.waitUntil(() -> !analytics.isChecked(), 10000));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rowsComeBackWithEveryColumn() {
        DatabaseHelper database = helper();

        CleanupStats stats = (CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0);
        stats.setEnabled(false);
        stats.setBoostCount(7);
        stats.setCacheCount(3);
        stats.setTicks(2);
        stats.setPaused(true);
        stats.setLabel("1.0");
        stats.setDismissCount(4);
        stats.setStartTime(11);
        stats.setEndTime(12);
        stats.setMessage("campaign");
        assertEquals(1, database.updateRow(stats, PageType.MAINTABLE, 5));
        CleanupStats readStats = (CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0);
        assertEquals(stats.getProgress(), readStats.getProgress());
        assertFalse(readStats.isEnabled());
        assertEquals(7, readStats.getBoostCount());
        assertEquals(3, readStats.getCacheCount());
        assertEquals(2, readStats.getTicks());
        assertTrue(readStats.isPaused());
        assertEquals("1.0", readStats.getLabel());
        assertEquals(4, readStats.getDismissCount());
        assertEquals(11, readStats.getStartTime());
        assertEquals(12, readStats.getEndTime());
        assertEquals("campaign", readStats.getMessage());

        PendingNotification notification = new PendingNotification();
        notification.setBody("hash");
        notification.setTitle("title");
        notification.setIconResId(9);
        notification.setPath("text");
        notification.setMimeType("button");
        notification.setRetryCount(-2);
        notification.setMaxRetries(-3);
        notification.setChannel("http://127.0.0.1/");
        notification.setThumbnail(new byte[]{1, 2});
        notification.setCreatedAt(99);
        notification.setState(NotificationState.NOTIFIED);
        database.insert(notification, PageType.NEWSFEED, 5);
        PendingNotification readNotification = (PendingNotification) database.selectAll(PageType.NEWSFEED, 5).get(0);
        assertEquals("hash", readNotification.getBody());
        assertEquals("title", readNotification.getTitle());
        assertEquals(9, readNotification.getIconResId());
        assertEquals("text", readNotification.getPath());
        assertEquals("button", readNotification.getMimeType());
        assertEquals(-2, readNotification.getRetryCount());
        assertEquals(-3, readNotification.getMaxRetries());
        assertEquals("http://127.0.0.1/", readNotification.getChannel());
        assertArrayEquals(new byte[]{1, 2}, readNotification.getThumbnail());
        assertEquals(99, readNotification.getCreatedAt());
        assertEquals(NotificationState.NOTIFIED, readNotification.getState());

        database.insert(new ProcessTally("com.example.app", 3), PageType.PROCESSRESTARTLIST, 5);
        ProcessTally tally = (ProcessTally) database.selectAll(PageType.PROCESSRESTARTLIST, 5).get(0);
        assertEquals("com.example.app", tally.getLabel());
        assertEquals(3, tally.getCount());
        tally.setCount(8);
        assertEquals(1, database.updateRow(tally, PageType.PROCESSRESTARTLIST, 5));
        assertEquals(8, ((ProcessTally) database.selectAll(PageType.PROCESSRESTARTLIST, 5).get(0)).getCount());

        CpuData data = new CpuData();
        data.setAppName("com.example.app");
        CpuTimes times = new CpuTimes();
        times.setCpuTime(120);
        times.setActiveCpuTime(12.5f);
        times.setTimestamp(5);
        data.setCpuTimes(times);
        database.insert(data, PageType.CPUDATA, 5);
        CpuData readData = database.findCpuDataByAppName("com.example.app", 5);
        assertEquals(120, readData.getCpuTimes().getCpuTime());
        assertEquals(12.5f, readData.getCpuTimes().getActiveCpuTime(), 0);
        assertEquals(5, readData.getCpuTimes().getTimestamp());
        assertNull(database.findCpuDataByAppName("com.example.other", 5));
    }

    @Test
    public void emptyTablesAndUnknownRowsAndUpgrade() {
        DatabaseHelper database = helper();
        assertNull(database.selectAll(PageType.APPLIST, 5));

        ProcessTally missing = new ProcessTally("none", 1);
        missing.setCategory(42);
        assertEquals(0, database.updateRow(missing, PageType.PROCESSRESTARTLIST, 5));
        assertEquals(0, database.deleteRow(missing, PageType.PROCESSRESTARTLIST, 5));

        database.insert(new ProcessTally("com.example.app", 3), PageType.PROCESSRESTARTLIST, 5);
        ArrayList tallies = database.selectAll(PageType.PROCESSRESTARTLIST, 5);
        assertEquals(1, database.deleteRow(tallies.get(0), PageType.PROCESSRESTARTLIST, 5));

        // A missing table is created again with its default row.
        database.dropTable("main_table", 5);
        assertNull(database.selectAll(PageType.MAINTABLE, 5));
        assertTrue(database.ensureTable(PageType.MAINTABLE, 5));
        assertEquals(1, database.selectAll(PageType.MAINTABLE, 5).size());

        // An upgrade drops every table and seeds the three default rows again.
        database.insert(new ProcessTally("com.example.app", 3), PageType.PROCESSRESTARTLIST, 5);
        database.onUpgrade(database.getWritableDatabase(), 42, 43);
        assertNull(database.selectAll(PageType.PROCESSRESTARTLIST, 5));
        assertEquals(1, database.selectAll(PageType.MAINTABLE, 5).size());
        assertEquals(1, database.selectAll(PageType.MOBILECLEAN, 5).size());
        assertEquals(1, database.selectAll(PageType.MOBILESYNCSETTINGS, 5).size());
    }
}
