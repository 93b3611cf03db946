package com.telrodor.simplitecapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import newsfeed.NewsfeedServer;

/** The service fetches the newsfeed and stores it; the next start shows the promotion. */
@RunWith(RobolectricTestRunner.class)
public class NewsfeedPromotionTest {
    private Application app;
    private DatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        database = new DatabaseHelper(app);
        NewsfeedServer.start(NewsfeedServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        NewsfeedServer.stop();
    }

    private ArrayList rows() {
        ArrayList rows = database.selectAll(PageType.NEWSFEED, 5);
        return rows != null ? rows : new ArrayList();
    }

    private static PendingNotification row(String hash, String text, NotificationState state) {
        PendingNotification item = new PendingNotification();
        item.setBody(hash);
        item.setPath(text);
        item.setMimeType("Open");
        item.setChannel("http://127.0.0.1:18080/newsfeed/" + hash);
        item.setState(state);
        return item;
    }

    @Test
    public void fetchedPromotionShowsAtNextStartAndMoreOpensIt() throws Exception {
        File cached = new File(app.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());

        // First start: nothing stored, so MainAppService is bound; its tasks start 5 s later.
        AppTestSupport.startMainActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(AppTestSupport.waitUntil(() -> !rows().isEmpty() && !cached.exists(), 15000));

        PendingNotification stored = (PendingNotification) rows().get(0);
        assertEquals("promo-2024-spring", stored.getBody());
        assertEquals(7, stored.getIconResId());
        assertEquals(NotificationState.DOWNLOADED, stored.getState());
        assertTrue(stored.getThumbnail().length > 0);

        // Next start shows the promotion splash with its text and More button.
        MainActivity next = AppTestSupport.startMainActivity().get();
        View splash = next.findViewById(R.id.relLayout_splash_helper);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals("Keep your desktop as clean as your phone.",
                ((TextView) splash.findViewById(R.id.textView_splash_contenttext)).getText().toString());
        ButtonView more = (ButtonView) splash.findViewById(R.id.buttonview_popup_morebtn);
        assertEquals("Show me", more.getButtonText());
        assertEquals(NotificationState.SHOWN, ((PendingNotification) rows().get(0)).getState());

        // More opens the promotion's address and closes the splash.
        more.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:18080/newsfeed/offer", opened.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.relLayout_fullscreen_root).getVisibility());
    }

    @Test
    public void okClosesTheSplashAndANotifiedEntryWins() {
        database.insert(row("a", "first", NotificationState.DOWNLOADED), PageType.NEWSFEED, 5);
        database.insert(row("b", "notified", NotificationState.NOTIFIED), PageType.NEWSFEED, 5);
        database.insert(row("c", "last", NotificationState.DOWNLOADED), PageType.NEWSFEED, 5);

        MainActivity activity = AppTestSupport.startMainActivity().get();
        View splash = activity.findViewById(R.id.relLayout_splash_helper);
        assertEquals("notified", ((TextView) splash.findViewById(R.id.textView_splash_contenttext)).getText().toString());

        splash.findViewById(R.id.buttonview_popup_okbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relLayout_fullscreen_root).getVisibility());
        // OK opens nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aShownEntryIsNotShownAgainAndTheLastDownloadedOneIs() {
        database.insert(row("a", "first", NotificationState.DOWNLOADED), PageType.NEWSFEED, 5);
        database.insert(row("b", "seen", NotificationState.SHOWN), PageType.NEWSFEED, 5);
        database.insert(row("c", "last", NotificationState.DOWNLOADED), PageType.NEWSFEED, 5);

        MainActivity activity = AppTestSupport.startMainActivity().get();
        TextView text = (TextView) activity.findViewById(R.id.textView_splash_contenttext);
        assertEquals("last", text.getText().toString());
        assertEquals(NotificationState.DOWNLOADED, ((PendingNotification) rows().get(0)).getState());
    }

    @Test
    public void aSecondCheckStoresNoDuplicateAndADownServerStoresNothing() {
        MainAppService service = Robolectric.setupService(MainAppService.class);
        service.checkForNewsFeeds();
        service.checkForNewsFeeds();
        assertEquals(1, rows().size());
        assertEquals(2, NewsfeedServer.requests);
        CleanupStats stats = (CleanupStats) database.selectAll(PageType.MAINTABLE, 5).get(0);
        assertTrue(stats.getStartTime() > 0);

        database.deleteRow(rows().get(0), PageType.NEWSFEED, 5);
        NewsfeedServer.stop();
        service.checkForNewsFeeds();
        assertTrue(rows().isEmpty());
    }
}
