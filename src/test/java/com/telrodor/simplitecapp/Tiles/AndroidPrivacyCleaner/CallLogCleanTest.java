package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The call log list groups calls by number with the contact name and deletes a selection. */
@RunWith(RobolectricTestRunner.class)
public class CallLogCleanTest {

    @Test
    public void callsAreGroupedByNumberAndTheSelectedOnesDeleted() throws Exception {
        PrivacyTestData.TableProvider calls = PrivacyTestData.callLog(new String[]{"0301234", "Anna"}, new String[]{"0407777", null}, new String[]{"0301234", "Anna"});

        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyCleanerFragment overview = PrivacyTestData.openOverview(activity, "3");
        PrivacyTestData.tapRow(overview, 1);
        CallListFragment callList = (CallListFragment) PrivacyTestData.open(activity, "CALLLIST");
        assertTrue(PrivacyTestData.settle(() -> callList.adapter != null, 5000));

        // Rows: contact name, number in column 0, call count in column 1.
        Map<String, Integer> rows = new HashMap<>();
        for (int i = 0; i < callList.adapter.getCount(); i++) {
            ParcelableObject row = (ParcelableObject) callList.adapter.getItem(i);
            rows.put(row.getTitle() + " " + row.getText(0) + " " + row.getText(1), i);
        }
        assertEquals(2, rows.size());
        String unknown = activity.getString(com.fsecure.booster.speedup.clean.optimize.R.string.textView_calllist_no_contactname);
        assertTrue(rows.containsKey(unknown + " 0407777 1"));

        // Selecting Anna's row alone deletes both of her calls and keeps the other one.
        PrivacyTestData.tapRow(callList, rows.get("Anna 0301234 2") + 1);
        PrivacyTestData.pressAction(callList);
        assertTrue(PrivacyTestData.settle(() -> calls.rows("calls").size() == 1 && callList.adapter.getCount() == 1, 10000));
        assertEquals("0407777", calls.rows("calls").get(0)[1]);
    }
}
