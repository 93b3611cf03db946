package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;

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
        PrivacyTestData.callLog(new String[]{"0301234", "Anna"}, new String[]{"0301234", "Anna"}, new String[]{"0407777", null});
        PrivacyTestData.TableProvider web = PrivacyTestData.installBrowser("org.example.browser", "Example", "org.example.browser.data");
        web.row("history", "1", "News", "http://news.example.org/a", "3", "1500000000000");
        web.row("history", "2", "News", "http://news.example.org/b", "1", "1500000001000");
        web.row("history", "3", "Shop", "http://shop.example.com/", "2", "1400000000000");
        web.row("searches", "4", "weather", "1600000000000");
        PrivacyTestData.installBrowser("com.android.chrome", "Chrome", null);
        PrivacyTestData.photo("a.jpg", "52/1,31/1,0/1", "N", "13/1,24/1,0/1", "E", 1000000000000L);
        PrivacyTestData.photo("b.jpg", "48/1,51/1,0/1", "N", "2/1,21/1,0/1", "E", 1100000000000L);
        long t0 = System.currentTimeMillis();
        MainActivity activity = AppTestSupport.startMainActivity().get();
        PrivacyCleanerTileView tile = (PrivacyCleanerTileView) activity.findViewById(R.id.tileView_privacycleaner);
        final TextView content = (TextView) tile.findViewById(R.id.textView_improvements_content);
        boolean ok = AppTestSupport.waitUntil(() -> tile.dataSource != null && tile.dataSource.isReady(), 15000);
        AppTestSupport.idle();
        System.out.println("ready " + ok + " after " + (System.currentTimeMillis() - t0) + " content='" + content.getText() + "'");
        System.out.println("calls " + tile.dataSource.getItems(com.telrodor.simplitecapp.Tiles.CleanListType.CALLLIST));
        System.out.println("gps " + tile.dataSource.getItems(com.telrodor.simplitecapp.Tiles.CleanListType.GPSDATALIST));
        for (Object o : tile.dataSource.getBrowserObjects()) { CleanerItem c = (CleanerItem) o; System.out.println("browser " + c.getSubtitle() + " " + c.getItemCount()); }
        tile.findViewById(R.id.relLayout_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PrivacyCleanerFragment overview = (PrivacyCleanerFragment) activity.getFragmentManager().findFragmentByTag("PRIVACYCLEANERLIST");
        System.out.println("overview " + overview);
        ListView list = (ListView) overview.rootView.findViewById(R.id.listView_content);
        System.out.println("rows " + list.getCount() + " adapter " + overview.adapter.getCount());
        for (int i = 0; i < overview.adapter.getCount(); i++) {
            com.telrodor.simplitecapp.GUI.ParcelableSegmentObject s = (com.telrodor.simplitecapp.GUI.ParcelableSegmentObject) overview.adapter.getItem(i);
            System.out.println(" seg " + s.getId() + " i=" + s.i() + " j=" + s.j() + " k=" + s.k() + " l=" + s.l());
        }
        } finally { server.close(); }
    }
}
