package com.galtalor.Tiles;

import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.messages.CouplingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import peer.StandInPeer;

@RunWith(RobolectricTestRunner.class)
public class MobileSyncSmokeTest {
    @Test
    public void smoke() throws Exception {
        SyncTestSupport.setWifi(true);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.ensureTable(PageType.MOBILECLEAN, 5);
        db.insert(new CouplingItem(-1, "PC1", true, true), PageType.MOBILECLEAN, 5);
        File ext = Environment.getExternalStorageDirectory();
        System.out.println("EXT " + ext + " " + System.getenv("EXTERNAL_STORAGE"));
        File dl = new File(ext, "Download"); dl.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dl, "a.bin"))) { o.write(new byte[1000]); }
        File wa = new File(ext, "WhatsApp/Databases"); wa.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(wa, "msgstore-2014-05-12.1.db.crypt7"))) { o.write(new byte[300]); }
        ActivityController<MainActivity> c = AppTestSupport.startMainActivity();
        StandInPeer peer = new StandInPeer("PC1");
        String a = SyncTestSupport.askUntilAnswered(peer, peer.couple(), 8000);
        System.out.println("ANSWER " + a);
        System.out.println("ANSWER " + SyncTestSupport.ask(peer, peer.check(), 20000));
        System.out.println("ANSWER " + SyncTestSupport.ask(peer, peer.check(), 20000));
        System.out.println("ANSWER " + SyncTestSupport.ask(peer, peer.solve(), 20000));
        System.out.println("ANSWER " + SyncTestSupport.ask(peer, peer.solve(), 20000));
        System.out.println("FILES " + new File(dl, "a.bin").exists());
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        c.pause().stop().destroy();
        Thread.setDefaultUncaughtExceptionHandler(h);
    }
}
