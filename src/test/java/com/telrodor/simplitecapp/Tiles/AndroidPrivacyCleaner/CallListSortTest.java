package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A list's spinner sorts it by each of its orders (here the call list). */
@RunWith(RobolectricTestRunner.class)
public class CallListSortTest {

    private static String order(CallListFragment list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            names.append(((ParcelableObject) list.adapter.getItem(i)).getTitle().charAt(0));
        }
        return names.toString();
    }

    @Test
    public void spinnerSortsByNameNumberAndCallCount() throws Exception {
        PrivacyTestData.callLog(new String[]{"0301234", "Anna"}, new String[]{"0301234", "Anna"}, new String[]{"0301234", "Anna"},
                new String[]{"0509999", "Bert"}, new String[]{"0209999", "Carl"}, new String[]{"0209999", "Carl"});

        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyTestData.tapRow(PrivacyTestData.openOverview(activity, "6"), 1);
        CallListFragment list = (CallListFragment) PrivacyTestData.open(activity, "CALLLIST");
        assertTrue(PrivacyTestData.settle(() -> list.adapter != null, 5000));
        Spinner spinner = (Spinner) list.rootView.findViewById(R.id.spinner_list_sortvalues);

        // Name up/down, number up/down, call count up/down.
        String[] expected = {"ABC", "CBA", "CAB", "BAC", "BCA", "ACB"};
        String[] seen = new String[6];
        for (int position = 5; position >= 0; position--) {
            spinner.setSelection(position);
            PrivacyTestData.settle(() -> false, 300);
            seen[position] = order(list);
        }
        assertEquals(Arrays.asList(expected), Arrays.asList(seen));

        // A refresh of the list keeps the order the user chose.
        spinner.setSelection(5);
        PrivacyTestData.settle(() -> false, 300);
        list.onStateChanged(ScreenType.NONE);
        PrivacyTestData.settle(() -> false, 300);
        assertEquals(seen[5], order(list));
    }
}
