package com.telrodor.simplitecapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.TileView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher intent opens MainActivity, and its dashboard shows the tiles. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensTheDashboardWithItsTiles() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TelrodorApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        AppTestSupport.grantPermissions();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<MainActivity> controller;
        try {
            controller = Robolectric.buildActivity(MainActivity.class, launch);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        MainActivity activity = controller.setup().get();
        AppTestSupport.idle();

        assertTrue(AppTestSupport.waitUntil(() -> tilesFilled(activity), 10000));
        assertTrue(activity.findViewById(R.id.imageView_settings_icon).isShown());
        assertTrue(((TextView) activity.findViewById(R.id.textView_small_name)).getText().length() > 0);

        // Each tile opens its screen; back on the dashboard the new tile views are filled again.
        for (int id : new int[]{R.id.tileView_systembooser, R.id.tileView_storagecleaner, R.id.tileView_privacycleaner}) {
            activity.findViewById(id).findViewById(R.id.relLayout_root).performClick();
            AppTestSupport.idle();
            assertTrue(activity.findViewById(id) == null || !activity.findViewById(id).isShown());
            activity.onBackPressed();
            assertTrue(AppTestSupport.waitUntil(() -> tilesFilled(activity), 10000));
        }
    }

    /** Every tile shows its title and description, no spinner, and the three data tiles their figure. */
    private static boolean tilesFilled(MainActivity activity) {
        int[] tiles = {R.id.tileView_systembooser, R.id.tileView_storagecleaner, R.id.tileView_privacycleaner,
                R.id.tileView_affiliateadvertise};
        for (int id : tiles) {
            TileView tile = (TileView) activity.findViewById(id);
            if (tile == null || !tile.isShown() || tile.findViewById(R.id.progressBar_busy_progress).isShown()
                    || !filled(tile, R.id.textView_tile_title) || !filled(tile, R.id.textView_description)
                    || (id != R.id.tileView_affiliateadvertise && !filled(tile, R.id.textView_improvements_content))) {
                return false;
            }
        }
        return true;
    }

    private static boolean filled(TileView tile, int textId) {
        TextView text = (TextView) tile.findViewById(textId);
        return text.isShown() && text.getText().length() > 0;
    }
}
