package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.Tiles.ListType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Uninstalling apps, with antivirus apps flagged. */
@RunWith(RobolectricTestRunner.class)
public class UninstallTest extends StorageAppTestBase {

    /** A column as the row shows it: the value, then its header. */
    private String column(String value, int header) {
        return "[" + value + "][" + activity.getString(header) + "]";
    }

    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.relLayout_listitem).getBackground()).getColor();
    }

    @Test
    public void uninstallListFlagsAntivirusAppsAndFollowsTheUninstall() throws Exception {
        installApp("com.example.notes", "Notes", 3 * 1048576, 524288, 0);
        installApp("com.example.antivirus", "Guard", 2 * 1048576, 4096, 0);
        installApp("com.example.mobilesecurity", "Shield", 1048576, 0, 0);
        PackageInfo system = installApp("com.example.launcher", "Launcher", 4096, 0, 0);
        system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        startApp();

        StorageDetailListFragment uninstall = (StorageDetailListFragment) openRow(openOverview(), 5);
        ListView list = listOf(uninstall);
        // user apps only, largest first: install date, app size and cache size
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("[Notes]" + column("13/05/2014", R.string.textView_uninstalllist_header1)
                + column("3.0 MB", R.string.textView_uninstalllist_header2)
                + column("512.0 KB", R.string.textView_uninstalllist_header3), texts(row(list, 1)));
        // the two apps of the antivirus list are flagged in red, and the screen warns about them
        int red = activity.getResources().getColor(R.color.ANTIVIRRED);
        assertTrue(red != background(row(list, 1)));
        assertEquals(red, background(row(list, 2)));
        assertEquals(red, background(row(list, 3)));
        assertTrue(texts(uninstall.getView()).startsWith("[2 security apps installed]"));

        // uninstalling Notes asks Android; once the user confirms, the app leaves the list
        list.performItemClick(row(list, 1), 1, 1);
        uninstall.getView().findViewById(R.id.buttonview_action_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        assertEquals("package:com.example.notes", request.intent.getDataString());
        shadowOf(activity.getPackageManager()).deletePackage("com.example.notes");
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        waitUntil(() -> !manager.isCleaning(ListType.UNINSTALLLIST));
        ListView shown = listOf(uninstall);
        assertEquals(3, shown.getAdapter().getCount());
        assertEquals("[Guard]" + column("13/05/2014", R.string.textView_uninstalllist_header1)
                + column("2.0 MB", R.string.textView_uninstalllist_header2)
                + column("4.0 KB", R.string.textView_uninstalllist_header3), texts(row(shown, 1)));
    }
}
