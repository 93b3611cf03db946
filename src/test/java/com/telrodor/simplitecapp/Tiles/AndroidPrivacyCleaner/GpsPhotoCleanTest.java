package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.GUI.BaseFragment;
import com.telrodor.simplitecapp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import peer.InternetCheckServer;

/**
 * Photos with a location are listed with their places and shown as markers on a route; a
 * tap zooms to one, its detail icon opens it, and clean removes its location after the popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyTestData.PlaceGeocoder.class)
public class GpsPhotoCleanTest {

    private InternetCheckServer internet;

    @Before
    public void startInternet() throws Exception {
        internet = new InternetCheckServer(InternetCheckServer.DEFAULT_PORT, true);
    }

    @After
    public void stopInternet() throws Exception {
        internet.close();
    }

    private static int row(GpsListMapFragment list, String name) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (((ParcelableGPSObject) list.adapter.getItem(i)).getTitle().equals(name)) {
                return i + 1;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void photosShowPlacesMarkersAndRouteAndLoseTheirLocationOnClean() throws Exception {
        File berlin = PrivacyTestData.photo("berlin.jpg", "52/1,31/1,0/1", "N", "13/1,24/1,0/1", "E", 1100000000000L);
        File paris = PrivacyTestData.photo("paris.jpg", "48/1,51/1,0/1", "N", "2/1,21/1,0/1", "E", 1000000000000L);

        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyCleanerFragment overview = PrivacyTestData.openOverview(activity, "2");
        PrivacyTestData.tapRow(overview, 2);
        GpsListMapFragment list = (GpsListMapFragment) PrivacyTestData.open(activity, "GPSDATALIST");
        assertTrue(PrivacyTestData.settle(() -> list.googleMap != null && !list.googleMap.polylines.isEmpty(), 15000));

        // Places come from the geocoder: country in column 0, city above and street in column 1.
        ParcelableGPSObject first = (ParcelableGPSObject) list.adapter.getItem(row(list, "berlin.jpg") - 1);
        assertEquals("Germany", first.getText(0));
        assertEquals("Berlin", first.getInfoText(1));
        assertEquals("Zimmerstrasse", first.getText(1));

        // One captioned marker per photo, joined by a route in the order the photos were taken.
        GoogleMap map = list.googleMap;
        assertEquals(2, map.markers.size());
        assertTrue(map.markers.get(0).title.contains("Berlin") || map.markers.get(1).title.contains("Berlin"));
        assertEquals(48.85, map.polylines.get(0).points.get(0).latitude, 0.01);
        assertEquals(52.52, map.polylines.get(0).points.get(1).latitude, 0.01);

        // The toggle switches the map between its own height and the tall one.
        View mapView = list.rootView.findViewById(R.id.mapFragment_gps);
        int height = mapView.getLayoutParams().height;
        list.rootView.findViewById(R.id.imageView_map_toggle).performClick();
        assertEquals(630, mapView.getLayoutParams().height);
        list.rootView.findViewById(R.id.imageView_map_toggle).performClick();
        assertEquals(height, mapView.getLayoutParams().height);

        // Tapping a row selects it and zooms to its marker.
        PrivacyTestData.tapRow(list, row(list, "berlin.jpg"));
        PrivacyTestData.settle(() -> false, 300);
        CameraUpdate zoom = map.cameraMoves.get(map.cameraMoves.size() - 1);
        assertEquals(12f, zoom.zoom, 0f);
        assertEquals(52.52, zoom.target.latitude, 0.01);

        // Clean asks first; the popup's OK removes the selected photo's location only.
        PrivacyTestData.pressAction(list);
        PrivacyTestData.settle(() -> false, 300);
        assertTrue(activity.findViewById(R.id.buttonview_popup_deldownloadsbutton).isShown());
        activity.findViewById(R.id.buttonview_popup_deldownloadsbutton).performClick();
        assertTrue(PrivacyTestData.settle(() -> list.adapter.getCount() == 1, 10000));
        assertFalse(new ExifInterface(berlin.getAbsolutePath()).getLatLong(new float[2]));
        assertTrue(new ExifInterface(paris.getAbsolutePath()).getLatLong(new float[2]));

        // The detail icon opens the remaining photo in the media viewer.
        ListView rows = (ListView) list.rootView.findViewById(R.id.listView_content);
        rows.getChildAt(1 - rows.getFirstVisiblePosition()).findViewById(R.id.imageView_listitem_details).performClick();
        BaseFragment viewer = PrivacyTestData.open(activity, "MEDIAVIEWER");
        ImageView image = (ImageView) viewer.rootView.findViewById(R.id.imageViewMediaViewer);
        assertEquals(paris.getAbsolutePath(), shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
    }
}
