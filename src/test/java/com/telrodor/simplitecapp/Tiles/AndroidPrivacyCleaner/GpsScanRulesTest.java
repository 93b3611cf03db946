package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.Spinner;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import peer.InternetCheckServer;

/**
 * Rules of the GPS list: which files count, what a row and the map show without internet, and the
 * spinner's orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyTestData.PlaceGeocoder.class)
public class GpsScanRulesTest {

    @Test
    public void withoutInternetRowsShowCoordinatesAndTheMapIsRemoved() throws Exception {
        // Only JPEG files with a location count: not one without GPS tags, nor other files.
        PrivacyTestData.photo("berlin.jpg", "52/1,31/1,0/1", "N", "13/1,24/1,0/1", "E", 1000000000000L);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "plain.jpg"));
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(dir, "image.png"));
        new FileOutputStream(new File(dir, "notes.txt")).close();

        // The reachability page answers like a captive portal, so the app counts as offline.
        InternetCheckServer portal = new InternetCheckServer(InternetCheckServer.DEFAULT_PORT, false);
        try {
            MainActivity activity = AppTestSupport.startMainActivity().get();
            PrivacyTestData.tapRow(PrivacyTestData.openOverview(activity, "1"), 2);
            GpsListMapFragment list = (GpsListMapFragment) PrivacyTestData.open(activity, "GPSDATALIST");
            assertTrue(PrivacyTestData.settle(() -> list.getChildFragmentManager().findFragmentById(R.id.mapFragment_gps) == null, 10000));

            // No geocoder lookup: column 0 falls back to the coordinates and no street is set.
            ParcelableGPSObject row = (ParcelableGPSObject) list.adapter.getItem(0);
            assertEquals("Lat 52.52/Lon 13.40", row.getText(0));
            assertEquals("", row.getText(1));
        } finally {
            portal.close();
        }
    }

    private static String order(GpsListMapFragment list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            names.append(((ParcelableGPSObject) list.adapter.getItem(i)).getTitle().charAt(0));
        }
        return names.toString();
    }

    @Test
    public void spinnerSortsByNameCountryCityAndStreet() throws Exception {
        PrivacyTestData.photo("a.jpg", "41/1,53/1,0/1", "N", "12/1,29/1,0/1", "E", 1000000000000L);
        PrivacyTestData.photo("b.jpg", "52/1,31/1,0/1", "N", "13/1,24/1,0/1", "E", 1000000000000L);
        PrivacyTestData.photo("c.jpg", "48/1,51/1,0/1", "N", "2/1,21/1,0/1", "E", 1000000000000L);
        InternetCheckServer internet = new InternetCheckServer(InternetCheckServer.DEFAULT_PORT, true);
        try {
            MainActivity activity = AppTestSupport.startMainActivity().get();
            PrivacyTestData.tapRow(PrivacyTestData.openOverview(activity, "3"), 2);
            GpsListMapFragment list = (GpsListMapFragment) PrivacyTestData.open(activity, "GPSDATALIST");
            assertTrue(PrivacyTestData.settle(() -> list.adapter != null, 5000));
            Spinner spinner = (Spinner) list.rootView.findViewById(R.id.spinner_list_sortvalues);

            // a is Rome (Italy, Via Appia), b Berlin (Germany, Zimmerstrasse), c Paris (France,
            // Avenue Foch): name, country, city and street, each up then down.
            String[] expected = {"abc", "cba", "cba", "abc", "bca", "acb", "cab", "bac"};
            String[] seen = new String[8];
            for (int position = 7; position >= 0; position--) {
                spinner.setSelection(position);
                PrivacyTestData.settle(() -> false, 300);
                seen[position] = order(list);
            }
            assertEquals(Arrays.asList(expected), Arrays.asList(seen));
        } finally {
            internet.close();
        }
    }
}
