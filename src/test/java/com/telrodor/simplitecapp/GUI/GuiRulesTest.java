package com.telrodor.simplitecapp.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** Rules the shared screen parts rest on, run inside the started app. */
@RunWith(RobolectricTestRunner.class)
public class GuiRulesTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        controller = AppTestSupport.startMainActivity();
        activity = controller.get();
    }

    @After
    public void stopApp() {
        AppTestSupport.finish(controller);
    }

    /** Records the events a popup posts. */
    static class Recorder extends MainThreadBus {
        final ArrayList<String> events = new ArrayList<>();

        @Override
        public void onEvent(String name, Object data) {
            events.add(data == null || "".equals(data) ? name : name + ":" + data);
        }
    }

    @Test
    public void popupsPostTheKeysTheScreensCompare() {
        // the keys the list screens compare "ClickPopUpItem" data with
        int[] layouts = {R.layout.popup_cachecleaner_dialog, R.layout.popup_cachemanual_dialog,
                R.layout.popup_chromemanual_dialog, R.layout.popup_deletedownloads_dialog, R.layout.popup_rating_dialog};
        String[] keys = {"2130903099_2131624193", "2130903100_2131624193", "2130903101_2131624193",
                "2130903102_2131624193", "2130903104_2131624193"};
        for (int i = 0; i < layouts.length; i++) {
            Recorder bus = new Recorder();
            PopupDialog popup = new PopupDialog(activity, R.id.relLayout_popup_container, layouts[i], bus,
                    new ArrayList<>(Arrays.asList(PopupPart.POPUP_HEADERMIDDLE, PopupPart.POPUP_CONTENTTOPMIDDLE)));
            assertFalse(popup.isVisible());
            AppTestSupport.idle();
            // once laid in it asks its owner to fill and show it
            assertEquals(Arrays.asList("InitPopUp"), bus.events);
            popup.getContentView().findViewById(R.id.relLayout_closebtn).performClick();
            assertEquals("ClickPopUpItem:" + keys[i], bus.events.get(1));
        }

        // parts left out of the list are hidden and keep their text
        PopupDialog popup = new PopupDialog(activity, R.id.relLayout_popup_container, R.layout.popup_toplevel_intern,
                new Recorder(), new ArrayList<>(Arrays.asList(PopupPart.POPUP_CONTENTTOPMIDDLE)));
        View view = popup.getContentView();
        assertEquals(View.GONE, view.findViewById(R.id.POPUP_HEADERMIDDLE).getVisibility());
        popup.setPartText(PopupPart.POPUP_HEADERMIDDLE, "header");
        popup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, "content");
        assertEquals("", ((TextView) view.findViewById(R.id.POPUP_HEADERMIDDLE)).getText().toString());
        assertEquals("content", ((TextView) view.findViewById(R.id.POPUP_CONTENTTOPMIDDLE)).getText().toString());

        // dismiss takes it out of the activity
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.relLayout_popup_container);
        popup.dismiss();
        assertEquals(-1, container.indexOfChild(view));
        assertNull(popup.getContentView());
    }

    @Test
    public void listScreenDropsTapsWhileItCleans() {
        activity.findViewById(R.id.tileView_systembooser).findViewById(R.id.relLayout_root).performClick();
        AppTestSupport.idle();
        SortedListFragment list = (SortedListFragment) activity.getFragmentManager().findFragmentByTag("SYSTEMBOOSTERLIST");
        View root = list.getView();
        ListView listView = (ListView) root.findViewById(R.id.listView_content);
        assertTrue(AppTestSupport.waitUntil(() -> listView.getVisibility() == View.VISIBLE, 20000));
        ButtonView action = (ButtonView) root.findViewById(R.id.buttonview_action_button);

        // a row bound twice still shows its columns
        View first = listView.getAdapter().getView(1, null, listView);
        View again = listView.getAdapter().getView(1, null, listView);
        TextView column = (TextView) again.findViewById(R.id.textView_listitem_contentdescription1);
        assertEquals(((TextView) first.findViewById(R.id.textView_listitem_contentdescription1)).getText().toString(),
                column.getText().toString());
        assertEquals(View.VISIBLE, column.getVisibility());

        // while a clean animates, refresh and further action taps are dropped
        listView.performItemClick(first, 1, 1);
        action.performClick();
        assertTrue(list.animating);
        root.findViewById(R.id.imageView_actionbar_refresh).performClick();
        assertFalse(list.refreshPending);
        action.performClick();
        AppTestSupport.idle();
        assertTrue(list.isVisible());
        assertTrue(AppTestSupport.waitUntil(() -> !list.animating, 30000));
    }

    @Test
    public void whatsNewSplashWaitsForItsButton() {
        RelativeLayout splash = (RelativeLayout) activity.findViewById(R.id.relLayout_splash_helper);
        SplashController controller = new SplashController(activity);
        controller.initLayout(splash);
        controller.setContentText("news");
        controller.setType(PopupType.WHATSNEW);
        controller.show(activity, splash);

        View dashboard = activity.findViewById(R.id.relLayout_fullscreen_root);
        assertEquals(View.INVISIBLE, dashboard.getVisibility());
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals("news", ((TextView) splash.findViewById(R.id.textView_splash_contenttext)).getText().toString());
        ButtonView ok = (ButtonView) splash.findViewById(R.id.buttonview_popup_okbtn);
        assertEquals("Next", ok.getButtonText());
        assertEquals(View.GONE, splash.findViewById(R.id.buttonview_popup_morebtn).getVisibility());
        // no timer ends it: it stays until the button
        GuiJobsTest.settle();
        assertEquals(View.VISIBLE, splash.getVisibility());

        ok.performClick();
        GuiJobsTest.settle();
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, dashboard.getVisibility());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("TILECONTAINER"));
    }
}
