package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.Tiles.CleanProgress;
import com.telrodor.simplitecapp.Tiles.CleanResult;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Rules of the privacy lists' states and of a clean run's counts. */
@RunWith(RobolectricTestRunner.class)
public class CleanManagerRulesTest {

    /** Hands the scan events to the manager, as the app's event listener does, and keeps all. */
    static class Events extends MainThreadBus {
        final PrivacyCleanManager manager;
        final List<Object> progress = new ArrayList<>();
        CleanResult result = null;

        Events(PrivacyCleanManager manager) {
            this.manager = manager;
        }

        @Override
        public void onEvent(String name, Object data) {
            manager.handleEvent(name, data);
            if (name.equals("PrivacyProgressUpdate")) {
                progress.add(((CleanProgress) data).getProgress());
            } else if (name.equals("PrivacyCleanFinished")) {
                result = (CleanResult) data;
            }
        }
    }

    private static PrivacyCleanManager scanned(Events[] events) throws InterruptedException {
        PrivacyCleanManager manager = new PrivacyCleanManager();
        events[0] = new Events(manager);
        manager.startCleanAll(Robolectric.buildActivity(Activity.class).setup().get(), events[0], null);
        assertTrue(PrivacyTestData.settle(manager::isReady, 15000));
        return manager;
    }

    @Test
    public void aListIsEitherSelectedOrScannedAgainNeverBoth() throws Exception {
        PrivacyTestData.callLog(new String[]{"0301234", "Anna"});
        PrivacyCleanManager manager = scanned(new Events[1]);

        assertTrue(manager.markSelected(CleanListType.CALLLIST));
        assertFalse(manager.markSelected(CleanListType.CALLLIST));
        assertFalse(manager.requestClean(CleanListType.CALLLIST));
        assertTrue(manager.unmarkSelected(CleanListType.CALLLIST));

        // While the scan runs again its entries are withheld and it cannot be selected.
        assertTrue(manager.requestClean(CleanListType.CALLLIST));
        assertNull(manager.getItems(CleanListType.CALLLIST));
        assertFalse(manager.markSelected(CleanListType.CALLLIST));
        assertTrue(PrivacyTestData.settle(() -> manager.getItems(CleanListType.CALLLIST) != null, 10000));
        assertTrue(manager.markSelected(CleanListType.CALLLIST));
    }

    @Test
    public void cleanCountsAndReportsCallsWeightedByTheirNumber() throws Exception {
        PrivacyTestData.TableProvider calls = PrivacyTestData.callLog(new String[]{"0301234", "Anna"}, new String[]{"0301234", "Anna"},
                new String[]{"0301234", "Anna"}, new String[]{"0407777", "Bert"});
        Events[] events = new Events[1];
        PrivacyCleanManager manager = scanned(events);
        for (ParcelableObject entry : (List<ParcelableObject>) manager.getItems(CleanListType.CALLLIST)) {
            entry.setSelected(true);
        }

        assertTrue(manager.markSelected(CleanListType.CALLLIST));
        assertTrue(manager.startCleanTask(CleanListType.CALLLIST, false, ""));
        assertTrue(PrivacyTestData.settle(() -> events[0].result != null, 10000));

        // Anna's entry weighs 3 and Bert's 1: the one progress step is 75 or 25, never 50.
        assertEquals(4, events[0].result.getCleanedCount());
        assertEquals(1, events[0].progress.size());
        assertTrue(events[0].progress.get(0).equals(75) || events[0].progress.get(0).equals(25));
        assertTrue(calls.rows("calls").isEmpty());
        assertTrue(manager.getItems(CleanListType.CALLLIST).isEmpty());
        // The run releases the list for the next selection.
        assertTrue(manager.markSelected(CleanListType.CALLLIST));
    }
}
