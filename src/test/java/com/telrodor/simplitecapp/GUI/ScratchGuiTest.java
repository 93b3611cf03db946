package com.telrodor.simplitecapp.GUI;

import static org.junit.Assert.*;

import android.view.View;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchGuiTest {
    @Test
    public void popup() throws Exception {
        java.io.File dl = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        dl.mkdirs();
        java.io.File f = new java.io.File(dl, "big.bin");
        java.nio.file.Files.write(f.toPath(), new byte[200000]);
        ActivityController<MainActivity> c = AppTestSupport.startMainActivity();
        MainActivity a = c.get();
        a.findViewById(R.id.tileView_storagecleaner).findViewById(R.id.relLayout_root).performClick();
        AppTestSupport.idle();
        System.out.println("frags " + a.getFragmentManager().getFragments());
        android.view.ViewGroup pc = (android.view.ViewGroup) a.findViewById(R.id.relLayout_popup_container);
        System.out.println("popups " + pc.getChildCount());
        android.widget.ListView lv = (android.widget.ListView) a.findViewById(R.id.listView_content);
        AppTestSupport.waitUntil(() -> false, 5000);
        System.out.println("lv vis " + lv.getVisibility() + " adapter " + lv.getAdapter() + " count " + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()) + " children " + lv.getChildCount() + " h " + lv.getHeight());
        for (int k = 1; k < lv.getAdapter().getCount(); k++) {
            View row = lv.getAdapter().getView(k, null, lv);
            View act = row.findViewById(R.id.relLayout_listitem_action);
            System.out.println("row " + k + " tag " + (act == null ? null : act.getTag() + " vis " + act.getVisibility()) + " t2 " + ((android.widget.TextView) row.findViewById(R.id.textView_listitem_contentheader2)).getText() + " d2 " + ((android.widget.TextView) row.findViewById(R.id.textView_listitem_contentdescription2)).getText());
        }
        View act = lv.getAdapter().getView(2, null, lv).findViewById(R.id.relLayout_listitem_action);
        act.performClick();
        AppTestSupport.idle();
        for (int k = 0; k < pc.getChildCount(); k++) System.out.println("popup " + k + " vis " + pc.getChildAt(k).getVisibility());
        pc.getChildAt(2).findViewById(R.id.relLayout_closebtn).performClick();
        AppTestSupport.idle();
        for (int k = 0; k < pc.getChildCount(); k++) System.out.println("popup " + k + " vis " + pc.getChildAt(k).getVisibility());
        act.performClick();
        AppTestSupport.idle();
        for (int k = 0; k < pc.getChildCount(); k++) System.out.println("popup " + k + " vis " + pc.getChildAt(k).getVisibility());
        pc.getChildAt(2).findViewById(R.id.buttonview_popup_deldownloadsbutton).performClick();
        AppTestSupport.waitUntil(() -> !f.exists(), 5000);
        for (int k = 0; k < pc.getChildCount(); k++) System.out.println("popup " + k + " vis " + pc.getChildAt(k).getVisibility());
        System.out.println("exists " + f.exists());
    }

    @Test
    public void nav() throws Exception {
        ActivityController<MainActivity> c = AppTestSupport.startMainActivity();
        MainActivity a = c.get();
        View tile = a.findViewById(R.id.tileView_systembooser);
        View root = tile.findViewById(R.id.relLayout_root);
        System.out.println("tile " + tile + " root " + root);
        root.performClick();
        AppTestSupport.idle();
        System.out.println("frags " + a.getFragmentManager().getFragments() + " bs " + a.getFragmentManager().getBackStackEntryCount());
        AppTestSupport.waitUntil(() -> false, 8000);
        System.out.println("items " + ((BaseListFragment) a.getFragmentManager().getFragments().get(0)).items.size());
        View list = a.findViewById(R.id.listView_content);
        System.out.println("list " + (list == null ? null : list.getVisibility() + " count " + ((android.widget.ListView) list).getCount()));
        System.out.println("progress " + a.findViewById(R.id.progressBar_progress).getVisibility());
        a.onBackPressed();
        AppTestSupport.idle();
        System.out.println("frags " + a.getFragmentManager().getFragments() + " bs " + a.getFragmentManager().getBackStackEntryCount());
        a.onBackPressed();
        AppTestSupport.idle();
        System.out.println("finishing " + a.isFinishing());
    }

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> c = AppTestSupport.startMainActivity();
        MainActivity a = c.get();
        View splash = a.findViewById(R.id.relLayout_splash_helper);
        System.out.println("splash vis " + splash.getVisibility() + " alpha " + splash.getAlpha());
        System.out.println("root vis " + a.findViewById(R.id.relLayout_fullscreen_root).getVisibility());
        System.out.println("frags " + a.getFragmentManager().getFragments());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        System.out.println("splash vis " + splash.getVisibility() + " alpha " + splash.getAlpha());
        System.out.println("frags " + a.getFragmentManager().getFragments());
    }
}
