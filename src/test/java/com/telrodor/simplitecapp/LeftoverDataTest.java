package com.telrodor.simplitecapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.data.SizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Leftover data of an uninstalled app (PACKAGE_FULLY_REMOVED). The leftovers live under
 * the storage root named by EXTERNAL_STORAGE, which the test run sets.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftoverDataTest {
    private static final String PACKAGE = "com.example.gone";
    private Application app;
    private File dataDir;
    private File obbDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String root = System.getenv("EXTERNAL_STORAGE");
        assertNotNull("EXTERNAL_STORAGE must name the test storage root", root);
        dataDir = new File(root, "Android/data/" + PACKAGE);
        obbDir = new File(root, "Android/obb/" + PACKAGE);
        write(new File(dataDir, "files/big.bin"), 3000);
        write(new File(obbDir, "main.obb"), 2000);
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private void packageRemoved() {
        assertEquals(1, AppTestSupport.sendToManifestReceivers(
                new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:" + PACKAGE))));
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl shadow = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return shadow.getViews();
    }

    private CleanupStats mainRow() {
        return (CleanupStats) new DatabaseHelper(app).selectAll(PageType.MAINTABLE, 5).get(0);
    }

    @Test
    public void overlayShowsTheSizeAndCleanDeletesTheLeftovers() {
        ShadowSettings.setCanDrawOverlays(true);
        packageRemoved();
        assertTrue(AppTestSupport.waitUntil(() -> overlays().size() == 1, 10000));

        View overlay = overlays().get(0);
        String size = new SizeFormatter(5000, 1, 1024).format();
        String expected = String.format(app.getString(R.string.textView_toplevelpopup_content), size);
        assertEquals(expected, ((TextView) overlay.findViewById(R.id.POPUP_CONTENTTOPMIDDLE)).getText().toString());

        overlay.findViewById(R.id.buttonview_popup_deltoplevelbutton).performClick();
        assertTrue(overlays().isEmpty());
        String success = app.getString(R.string.textView_toplevelpopup_cleansuccess);
        assertTrue(AppTestSupport.waitUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(dataDir.exists());
        assertFalse(obbDir.exists());
    }

    @Test
    public void neverTurnsTheCheckerOffSoNoFurtherPopupComes() {
        ShadowSettings.setCanDrawOverlays(true);
        packageRemoved();
        assertTrue(AppTestSupport.waitUntil(() -> overlays().size() == 1, 10000));

        overlays().get(0).findViewById(R.id.buttonview_disabletoplevel_btn).performClick();
        assertTrue(overlays().isEmpty());
        assertTrue(AppTestSupport.waitUntil(() -> !mainRow().isEnabled(), 10000));
        assertTrue(dataDir.exists());

        packageRemoved();
        AppTestSupport.waitUntil(() -> false, 1000);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void closeAndBackOnlyRemoveTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        packageRemoved();
        assertTrue(AppTestSupport.waitUntil(() -> overlays().size() == 1, 10000));
        overlays().get(0).findViewById(R.id.relLayout_closebtn).performClick();
        assertTrue(overlays().isEmpty());

        packageRemoved();
        assertTrue(AppTestSupport.waitUntil(() -> overlays().size() == 1, 10000));
        View overlay = overlays().get(0);
        overlay.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(overlays().isEmpty());
        assertTrue(mainRow().isEnabled());
        assertTrue(dataDir.exists());
    }

    @Test
    public void withoutOverlayPermissionThePopupShowsInsideTheAppAndAllowCleans() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        // A still installed app whose name starts with the removed one keeps its data.
        File addon = new File(System.getenv("EXTERNAL_STORAGE"), "Android/data/" + PACKAGE + ".addon");
        write(new File(addon, "keep.bin"), 100);
        packageRemoved();
        assertTrue(AppTestSupport.waitUntil(() -> !app.getSharedPreferences("SHOWPOPUP", 0).getString("leftOverSize", "").isEmpty(), 10000));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(overlays().isEmpty());

        MainActivity activity = AppTestSupport.startMainActivity().get();
        TextView content = (TextView) activity.findViewById(R.id.relLayout_popup_container).findViewById(R.id.POPUP_CONTENTTOPMIDDLE);
        String size = new SizeFormatter(5000, 1, 1024).format();
        assertEquals(String.format(app.getString(R.string.textView_toplevelpopup_content), size), content.getText().toString());
        // The size is handed over once.
        assertEquals("", app.getSharedPreferences("SHOWPOPUP", 0).getString("leftOverSize", "x"));

        activity.findViewById(R.id.relLayout_popup_container).findViewById(R.id.buttonview_popup_deltoplevelbutton).performClick();
        String success = app.getString(R.string.textView_toplevelpopup_cleansuccess);
        assertTrue(AppTestSupport.waitUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(dataDir.exists());
        assertFalse(obbDir.exists());
        assertTrue(new File(addon, "keep.bin").exists());
    }
}
