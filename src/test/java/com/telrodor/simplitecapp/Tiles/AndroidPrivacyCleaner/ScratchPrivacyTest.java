package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.google.android.gms.maps.MapFragment;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.GUI.ParcelableObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyTestData.PlaceGeocoder.class)
public class ScratchPrivacyTest {
    @Test
    public void explore() throws Exception {
        peer.InternetCheckServer server = new peer.InternetCheckServer(18081, true);
        try {
        PrivacyTestData.photo("a.jpg", "52/1,31/1,0/1", "N", "13/1,24/1,0/1", "E", 1000000000000L);
        PrivacyTestData.photo("b.jpg", "48/1,51/1,0/1", "N", "2/1,21/1,0/1", "E", 1100000000000L);
        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyCleanerTileView tile = (PrivacyCleanerTileView) activity.findViewById(R.id.tileView_privacycleaner);
        TextView count = (TextView) tile.findViewById(R.id.textView_improvements_content);
        System.out.println("waited " + AppTestSupport.waitUntil(() -> count.getText().toString().equals("2"), 20000));
        tile.findViewById(R.id.relLayout_root).performClick();
        PrivacyTestData.settle(() -> false, 1500);
        PrivacyCleanerFragment overview = (PrivacyCleanerFragment) activity.getFragmentManager().findFragmentByTag("PRIVACYCLEANERLIST");
        ListView list = (ListView) overview.rootView.findViewById(R.id.listView_content);
        list.performItemClick(null, 2, 0);
        PrivacyTestData.settle(() -> false, 1500);
        GpsListMapFragment gps = (GpsListMapFragment) activity.getFragmentManager().findFragmentByTag("GPSDATALIST");
        System.out.println("gps " + gps + " adapter " + gps.adapter + " map " + gps.googleMap);
        boolean ok = PrivacyTestData.settle(() -> gps.googleMap != null && gps.googleMap.polylines.size() > 0, 15000);
        System.out.println("route " + ok);
        for (int i = 0; gps.adapter != null && i < gps.adapter.getCount(); i++) {
            ParcelableGPSObject o = (ParcelableGPSObject) gps.adapter.getItem(i);
            System.out.println(" row " + o.b() + " c0=" + o.c(0) + " d0=" + o.d(0) + " c1=" + o.c(1) + " d1=" + o.d(1) + " detail=" + o.getDetail() + " sel=" + o.isSelected());
        }
        if (gps.googleMap != null) {
            for (com.google.android.gms.maps.model.MarkerOptions m : gps.googleMap.markers) System.out.println(" marker " + m.title + " " + m.position.latitude);
            System.out.println(" polylines " + gps.googleMap.polylines.size() + " cams " + gps.googleMap.cameraMoves.size());
        }
        MapFragment mf = (MapFragment) gps.getChildFragmentManager().findFragmentById(R.id.mapFragment_gps);
        System.out.println("mapfragment " + mf + " view vis " + (mf != null && mf.getView() != null ? mf.getView().getVisibility() : -1) + " selectedIndex " + gps.selectedIndex);
        ListView glist = (ListView) gps.rootView.findViewById(R.id.listView_content);
        System.out.println("list count " + glist.getCount() + " children " + glist.getChildCount());
        glist.performItemClick(glist.getChildAt(1), 1, 0);
        PrivacyTestData.settle(() -> false, 500);
        System.out.println(" cams " + gps.googleMap.cameraMoves.size() + " last zoom " + gps.googleMap.cameraMoves.get(gps.googleMap.cameraMoves.size()-1).zoom + " selectedIndex " + gps.selectedIndex);
        com.telrodor.simplitecapp.GUI.ButtonView button = (com.telrodor.simplitecapp.GUI.ButtonView) gps.rootView.findViewById(R.id.buttonview_action_button);
        button.performClick();
        PrivacyTestData.settle(() -> false, 500);
        View popup = activity.findViewById(R.id.relLayout_popup_container);
        System.out.println("popup container " + popup + " vis " + (popup != null ? popup.getVisibility() : -1));
        View ok2 = activity.findViewById(R.id.buttonview_popup_deldownloadsbutton);
        System.out.println("ok button " + ok2 + " shown " + (ok2 != null && ok2.isShown()));
        if (ok2 != null) ok2.performClick();
        boolean cleaned = PrivacyTestData.settle(() -> gps.adapter.getCount() == 1, 10000);
        System.out.println("cleaned " + cleaned + " count " + gps.adapter.getCount());
        float[] ll = new float[2];
        for (String n : new String[]{"a.jpg", "b.jpg"}) {
            android.media.ExifInterface e = new android.media.ExifInterface(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + n).getAbsolutePath());
            boolean has = e.getLatLong(ll);
            System.out.println(n + " latlong " + has + " " + ll[0] + " attr " + e.getAttribute("GPSLatitude"));
        }
        } finally { server.close(); }
    }
}
