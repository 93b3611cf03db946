package com.telrodor.simplitecapp.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** The shared screen jobs, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GuiJobsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void stopApp() {
        if (controller != null) {
            AppTestSupport.finish(controller);
        }
    }

    private void startApp() {
        controller = AppTestSupport.startMainActivity();
        activity = controller.get();
    }

    /** Runs the main looper with its clock moving, so screen animations end. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private Fragment screen(ScreenType type) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(type.toString());
        return (fragment != null && fragment.isVisible()) ? fragment : null;
    }

    private void tap(int tileId) {
        activity.findViewById(tileId).findViewById(R.id.relLayout_root).performClick();
        settle();
    }

    private static boolean sent(String action) {
        for (Map<String, String> hit : TelrodorApp.getInstance().getTracker(TrackerType.APP_TRACKER).hits) {
            if (action.equals(hit.get("&ea"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tileOpensItsScreenAndBackReturnsToDashboard() {
        startApp();
        assertNotNull(screen(ScreenType.TILECONTAINER));

        activity.findViewById(R.id.tileView_systembooser).findViewById(R.id.relLayout_root).performClick();
        AppTestSupport.idle();
        BaseFragment list = (BaseFragment) screen(ScreenType.SYSTEMBOOSTERLIST);
        assertNotNull(list);
        assertNull(screen(ScreenType.TILECONTAINER));
        // the slide animation ran to its end on the new screen
        settle();
        assertTrue(list.animationFinished);
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        // back arrow of the action bar
        activity.findViewById(R.id.relLayout_moveback).performClick();
        settle();
        assertNotNull(screen(ScreenType.TILECONTAINER));
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());

        // back key
        tap(R.id.tileView_storagecleaner);
        assertNotNull(screen(ScreenType.STORAGECLEANERLIST));
        activity.onBackPressed();
        settle();
        assertNotNull(screen(ScreenType.TILECONTAINER));
        assertFalse(activity.isFinishing());

        // back on the dashboard leaves the app
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsControlsDoTheirWork() throws Exception {
        startApp();
        activity.findViewById(R.id.imageView_settings_icon).performClick();
        settle();
        SettingsFragment settings = (SettingsFragment) screen(ScreenType.SETTINGS);
        assertNotNull(settings);
        View root = settings.getView();

        // the switch shows the stored consent, then stores each toggle
        CheckBox analytics = (CheckBox) root.findViewById(R.id.checkBox_analytics);
        assertTrue(AppTestSupport.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(analytics, "mOnCheckedChangeListener") != null, 10000));
        assertEquals(storedConsent(), analytics.isChecked());
        if (analytics.isChecked()) {
            analytics.performClick();
        }
        assertTrue(AppTestSupport.waitUntil(() -> !storedConsent(), 10000));

        // without consent a link opens but its deferred event is dropped
        root.findViewById(R.id.textView_footer_privacypolicy).performClick();
        assertEquals("https://example.com/privacy", nextUrl());
        analytics.performClick();
        assertTrue(AppTestSupport.waitUntil(GuiJobsTest::storedConsent, 10000));
        root.findViewById(R.id.textView_footer_termsofuse).performClick();
        assertEquals("https://example.com/terms", nextUrl());
        assertTrue(AppTestSupport.waitUntil(() -> sent("Open_TermsOfUse_Website"), 10000));
        assertFalse(sent("Open_PrivacyPolicy_Website"));

        ((ButtonView) root.findViewById(R.id.buttonview_ratebtn)).performClick();
        assertTrue(nextUrl().startsWith("https://example.com/store/details?id="));
        root.findViewById(R.id.textView_newsfeed_link).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        assertEquals("https://example.com/settings", nextUrl());
    }

    private String nextUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** The analytics consent stored in the main table's first row. */
    private static boolean storedConsent() {
        final ArrayList<CleanupStats> rows = new ArrayList<>();
        new DatabaseHelper(TelrodorApp.getContext()).loadAll(new MainThreadBus() {
            @Override
            public void onEvent(String name, Object data) {
                rows.addAll((ArrayList<CleanupStats>) data);
            }
        }, PageType.MAINTABLE, 5);
        AppTestSupport.waitUntil(() -> !rows.isEmpty(), 10000);
        return rows.get(0).isAutoClean();
    }

    @Test
    public void splashGivesWayToDashboard() {
        // frames follow the looper clock, so the splash's timing can be watched
        ShadowChoreographer.setPaused(true);
        startApp();
        View splash = activity.findViewById(R.id.relLayout_splash_helper);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(1.0f, splash.getAlpha(), 0f);
        assertNotNull(((ImageView) splash.findViewById(R.id.imageView_splash_icon)).getDrawable());

        // it stays at least 3 s, then fades out
        long shown = SystemClock.uptimeMillis();
        for (int i = 0; i < 100 && splash.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(SystemClock.uptimeMillis() - shown >= 3000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relLayout_fullscreen_root).getVisibility());
        assertNotNull(screen(ScreenType.TILECONTAINER));
    }

    @Test
    public void listScreenShowsBusyFilledProgressAndResult() {
        startApp();
        activity.findViewById(R.id.tileView_systembooser).findViewById(R.id.relLayout_root).performClick();
        AppTestSupport.idle();
        SortedListFragment list = (SortedListFragment) screen(ScreenType.SYSTEMBOOSTERLIST);
        View root = list.getView();
        ListView listView = (ListView) root.findViewById(R.id.listView_content);
        // busy until the processes arrive
        assertEquals(View.VISIBLE, root.findViewById(R.id.progressBar_progress).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.textView_waitText).getVisibility());
        assertEquals(View.INVISIBLE, listView.getVisibility());

        assertTrue(AppTestSupport.waitUntil(() -> listView.getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, root.findViewById(R.id.progressBar_progress).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.relLayout_footer).getVisibility());
        assertTrue(list.items.size() > 0);
        // the sort header sits above the rows
        assertEquals(1, listView.getHeaderViewsCount());
        assertNotNull(root.findViewById(R.id.spinner_list_sortvalues));

        // a selected row and the action button start the header's progress
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        ButtonView action = (ButtonView) root.findViewById(R.id.buttonview_action_button);
        action.performClick();
        OverheadActionView header = (OverheadActionView) root.findViewById(R.id.overHeadAction_state);
        assertEquals(View.VISIBLE, header.findViewById(R.id.relLayout_overhead_action_progress).getVisibility());
        assertTrue(list.animating);

        // its end shows the result and unlocks the screen
        assertTrue(AppTestSupport.waitUntil(() -> !list.animating, 30000));
        String result = ((TextView) header.findViewById(R.id.textView_big_result)).getText().toString();
        assertTrue(result, result.contains("freed"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.relLayout_overhead_action_small).getVisibility());

        // refresh reloads the list through the busy state
        root.findViewById(R.id.imageView_actionbar_refresh).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> listView.getVisibility() == View.VISIBLE && !list.refreshPending, 20000));
        assertEquals(0, list.selectedIndex);
        assertEquals("Next", action.getButtonText());
        action.performClick();
        settle();
        assertNotNull(screen(ScreenType.TILECONTAINER));
    }

    @Test
    public void popupShowsAndItsButtonsAndCloseHideIt() throws Exception {
        File external = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(external, 1000, 400, 400);
        File download = new File(external, "Download/film.mp4");
        download.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(download)) {
            out.write(new byte[1048576]);
        }
        startApp();
        tap(R.id.tileView_storagecleaner);
        BaseListFragment overview = (BaseListFragment) screen(ScreenType.STORAGECLEANERLIST);
        ListView listView = (ListView) overview.getView().findViewById(R.id.listView_content);
        // the download row's action, once its size is read
        assertTrue(AppTestSupport.waitUntil(() -> !((ParcelableSegmentObject) overview.items.get(1)).isBusy(), 30000));
        settle();
        View action = listView.getAdapter().getView(2, null, listView).findViewById(R.id.relLayout_listitem_action);
        ViewGroup popups = (ViewGroup) activity.findViewById(R.id.relLayout_popup_container);
        View popup = popups.getChildAt(2);
        assertEquals(View.GONE, popup.getVisibility());

        // shown, with its texts; cancel hides it
        action.performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(activity.getString(R.string.textView_delete_downloadspopup_content),
                ((TextView) popup.findViewById(R.id.POPUP_CONTENTTOPMIDDLE)).getText().toString());
        popup.findViewById(R.id.buttonview_canceldownloads_btn).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertFalse(overview.animating);

        // the close control hides it through the popup's click event
        action.performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        popup.findViewById(R.id.relLayout_closebtn).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertFalse(overview.animating);

        // delete hides it and deletes the downloads
        action.performClick();
        popup.findViewById(R.id.buttonview_popup_deldownloadsbutton).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertTrue(AppTestSupport.waitUntil(() -> !download.exists() && !overview.animating, 30000));
    }
}
