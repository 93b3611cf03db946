package com.telrodor.simplitecapp;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.Tiles.TileState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard's status line and overall state follow the states the tiles report. */
@RunWith(RobolectricTestRunner.class)
public class DashboardStatusTest {

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void tileReportsReachTheDashboardStatusLine() {
        MainActivity activity = AppTestSupport.startMainActivity().get();

        // A tile stores its state, then asks its host to refresh (StorageTileFragment does so).
        activity.tileStateManager.setTileState(ScreenType.STORAGECLEANERTILE, TileState.BAD);
        activity.onRefresh();
        AppTestSupport.idle();

        assertEquals(TileState.BAD, activity.tileStateManager.getOverallState());
        TextView status = (TextView) activity.findViewById(R.id.textView_small_name);
        assertEquals(text(R.string.textView_overhead_state6), status.getText().toString());
    }

    @Test
    public void privacyStateIsDerivedFromItsLists() {
        TileStateManager manager = new TileStateManager();
        manager.updateTileState(ScreenType.CALLLIST, TileState.BAD);
        // A BAD call list does not count; only a NORMAL one does.
        assertEquals(TileState.GOOD, manager.getTileState(ScreenType.PRIVACYCLEANERTILE));
        assertEquals(text(R.string.textView_overhead_state10), manager.getSummaryText());

        manager.updateTileState(ScreenType.GPSDATALIST, TileState.NORMAL);
        assertEquals(TileState.NORMAL, manager.getTileState(ScreenType.PRIVACYCLEANERTILE));
        assertEquals(text(R.string.textView_overhead_state8), manager.getSummaryText());

        manager.updateTileState(ScreenType.ABSTRACTBROWSERLIST, TileState.BAD);
        assertEquals(TileState.BAD, manager.getTileState(ScreenType.PRIVACYCLEANERLIST));
        assertEquals(text(R.string.textView_overhead_state9), manager.getSummaryText());
    }

    @Test
    public void summaryTextRanksBadAboveNormal() {
        TileStateManager manager = new TileStateManager();
        manager.updateTileState(ScreenType.GPSDATALIST, TileState.NORMAL);
        manager.updateTileState(ScreenType.STORAGECLEANERTILE, TileState.NORMAL);
        assertEquals(text(R.string.textView_overhead_state11), manager.getSummaryText());

        manager.updateTileState(ScreenType.SYSTEMBOOSTERTILE, TileState.BAD);
        assertEquals(text(R.string.textView_overhead_state3), manager.getSummaryText());

        manager.updateTileState(ScreenType.STORAGECLEANERTILE, TileState.BAD);
        assertEquals(text(R.string.textView_overhead_state12), manager.getSummaryText());
    }

    @Test
    public void overallStateWaitsWhileAScreenIsOpen() {
        MainActivity activity = AppTestSupport.startMainActivity().get();
        TileStateManager manager = activity.tileStateManager;
        // No looper idling in between, so the app's own scans cannot report meanwhile.
        manager.setTileState(ScreenType.STORAGECLEANERTILE, TileState.GOOD);
        manager.setTileState(ScreenType.GPSDATALIST, TileState.GOOD);
        manager.setTileState(ScreenType.CALLLIST, TileState.GOOD);
        manager.setTileState(ScreenType.ABSTRACTBROWSERLIST, TileState.GOOD);
        manager.updateTileState(ScreenType.SYSTEMBOOSTERTILE, TileState.NORMAL);
        assertEquals(TileState.NORMAL, manager.getOverallState());

        // The settings icon opens the settings screen; meanwhile the overall state keeps its value.
        activity.findViewById(R.id.imageView_settings_icon).performClick();
        manager.updateTileState(ScreenType.SYSTEMBOOSTERTILE, TileState.BAD);
        assertEquals(TileState.NORMAL, manager.getOverallState());

        // Back on the dashboard the refresh folds the new state in.
        activity.onBackPressed();
        activity.onRefresh();
        assertEquals(TileState.BAD, manager.getOverallState());
    }
}
