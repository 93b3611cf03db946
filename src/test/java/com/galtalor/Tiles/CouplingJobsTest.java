package com.galtalor.Tiles;

import static com.galtalor.Tiles.SyncTestSupport.ask;
import static com.galtalor.Tiles.SyncTestSupport.askUntilAnswered;
import static com.galtalor.Tiles.SyncTestSupport.awaitAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static peer.StandInPeer.intField;
import static peer.StandInPeer.stringField;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.data.DeviceInfo;
import com.telrodor.simplitecapp.messages.CouplingItem;
import com.telrodor.simplitecapp.messages.CouplingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import peer.StandInPeer;

/**
 * The desktop jobs from the app's start, with the stand-in peer on loopback: discovery, coupling,
 * remote check and clean, busy and refusal answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CouplingJobsTest {
    private ActivityController<MainActivity> controller;
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<StandInPeer> peers = new ArrayList<>();
    private File downloads;
    private File backup;

    @Before
    public void setUp() throws IOException {
        SyncTestSupport.setWifi(true);
        File storage = Environment.getExternalStorageDirectory();
        downloads = new File(storage, "Download");
        writeFile(new File(downloads, "setup.apk"), 1000);
        writeFile(new File(downloads, "notes.pdf"), 500);
        backup = new File(storage, "WhatsApp/Databases/msgstore-2014-05-12.1.db.crypt7");
        writeFile(backup, 300);
        // 370 of 1000 blocks free: 63 % used.
        ShadowStatFs.registerStats(storage, 1000, 370, 370);
    }

    @After
    public void tearDown() {
        // A peer left waiting would take the requests meant for the next app.
        for (StandInPeer peer : peers) {
            peer.closeAnswerSocket();
        }
        if (controller != null) {
            AppTestSupport.finish(controller);
        }
    }

    private static void writeFile(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private StandInPeer peer(String deviceId) {
        StandInPeer peer = new StandInPeer(deviceId);
        peers.add(peer);
        return peer;
    }

    private void start() {
        controller = AppTestSupport.startMainActivity();
    }

    private static View overlay(Context context) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.buttonview_popup_deltoplevelbutton) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void discoveryIsAnsweredWithThePhonesIdAndName() throws IOException {
        start();
        StandInPeer peer = peer("PC-FIND");

        String answer = askUntilAnswered(peer, peer.identify(), 10000);

        DeviceInfo phone = new DeviceInfo(app);
        assertEquals(1002, intField(answer, "mt"));
        assertEquals(phone.getBestDeviceId(), stringField(answer, "did"));
        assertEquals(phone.deviceName, stringField(answer, "dn"));
    }

    @Test
    public void permitInTheOverlayAnswersWithThePushTokenAndIsRemembered() throws IOException {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        StandInPeer peer = peer("PC-ALLOW");
        assertNotNull(askUntilAnswered(peer, peer.identify(), 10000));

        peer.send(peer.couple());
        assertNull(awaitAnswer(peer, 1000));
        View prompt = overlay(app);
        assertTrue(((TextView) prompt.findViewById(R.id.POPUP_CONTENTTOPMIDDLE)).getText().toString().contains("PC-ALLOW"));
        prompt.findViewById(R.id.buttonview_popup_deltoplevelbutton).performClick();
        String answer = awaitAnswer(peer, 5000);
        peer.closeAnswerSocket();

        assertEquals(603, intField(answer, "mt"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stringField(answer, "dt"));
        assertNull(overlay(app));
        CouplingItem remembered = SyncTestSupport.rememberedDevice("PC-ALLOW");
        assertTrue(remembered.isPermitted() && remembered.isEnabled());
    }

    @Test
    public void denyInTheAppWithoutOverlayPermissionAnswersWithTheRefusal() throws IOException {
        ShadowSettings.setCanDrawOverlays(false);
        start();
        StandInPeer peer = peer("PC-DENY");
        assertNotNull(askUntilAnswered(peer, peer.identify(), 10000));

        peer.send(peer.couple());
        assertNull(awaitAnswer(peer, 1000));
        // The app brings itself to the front and shows the prompt inside on resume.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        controller.pause().resume();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        AppTestSupport.idle();
        MainActivity activity = controller.get();
        assertTrue(((TextView) activity.findViewById(R.id.POPUP_CONTENTTOPMIDDLE)).getText().toString().contains("PC-DENY"));
        activity.findViewById(R.id.buttonview_disabletoplevel_btn).performClick();
        String answer = awaitAnswer(peer, 5000);
        peer.closeAnswerSocket();

        assertEquals(602, intField(answer, "mt"));
        assertNull(activity.findViewById(R.id.buttonview_disabletoplevel_btn));
        assertEquals(602, intField(ask(peer, peer.couple(), 3000), "mt"));
        assertFalse(SyncTestSupport.rememberedDevice("PC-DENY").isPermitted());
    }

    @Test
    public void rememberedDeviceIsAnsweredAtOnce() throws IOException {
        SyncTestSupport.rememberDevice("PC-KNOWN", true);
        ShadowSettings.setCanDrawOverlays(true);
        start();
        StandInPeer peer = peer("PC-KNOWN");

        String answer = askUntilAnswered(peer, peer.couple(), 10000);

        assertEquals(603, intField(answer, "mt"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stringField(answer, "dt"));
        assertNull(overlay(app));
    }

    @Test
    public void remoteCheckReportsTheStorageComputedOnThePhone() throws IOException {
        SyncTestSupport.rememberDevice("PC-CHECK", true);
        start();
        StandInPeer peer = peer("PC-CHECK");
        assertEquals(603, intField(askUntilAnswered(peer, peer.couple(), 10000), "mt"));

        String answer = ask(peer, peer.check(), 20000);

        assertEquals(605, intField(answer, "mt"));
        assertEquals(63, intField(answer, "stlvl"));
        assertEquals(63, intField(answer, "rstcnt"));
        assertEquals(CouplingManager.getStorageLevel(63).ordinal(), intField(answer, "rstlvl"));
        assertTrue(answer, answer.contains("\"subrsts\":[{\"chid\":200},{\"chid\":201"));
        assertTrue(answer, answer.contains("{\"chid\":202,\"isscnt\":2,\"issval\":1500}"));
        assertTrue(answer, answer.contains("{\"chid\":203,\"isscnt\":1,\"issval\":300}"));

        // A check of single tiles answers those tiles only.
        String downloadsOnly = ask(peer, peer.check(202), 20000);
        assertTrue(downloadsOnly, downloadsOnly.contains("\"subrsts\":[{\"chid\":202,\"isscnt\":2,\"issval\":1500}]"));
    }

    @Test
    public void remoteCleanEmptiesTheCategoriesAndNotifies() throws IOException {
        SyncTestSupport.rememberDevice("PC-CLEAN", true);
        start();
        StandInPeer peer = peer("PC-CLEAN");
        assertEquals(603, intField(askUntilAnswered(peer, peer.couple(), 10000), "mt"));
        // The desktop checks first; the clean removes what the check found.
        assertEquals(605, intField(ask(peer, peer.check(), 20000), "mt"));

        String answer = ask(peer, peer.solve(), 20000);

        assertEquals(607, intField(answer, "mt"));
        assertTrue(answer, answer.contains("\"subrsts\":[{\"chid\":200},{\"chid\":201},{\"chid\":202},{\"chid\":203}]"));
        assertEquals(0, downloads.list().length);
        assertFalse(backup.exists());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(0);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("PC-CLEAN"));
    }

    @Test
    public void busyAndRefusalAnswers() throws IOException {
        SyncTestSupport.rememberDevice("PC-BUSY", true);
        start();
        StandInPeer stranger = peer("PC-STRANGER");
        StandInPeer peer = peer("PC-BUSY");

        // A device not coupled is refused a check and a clean.
        assertEquals(602, intField(askUntilAnswered(stranger, stranger.check(), 10000), "mt"));
        assertEquals(602, intField(ask(stranger, stranger.solve(), 3000), "mt"));

        assertEquals(603, intField(ask(peer, peer.couple(), 3000), "mt"));
        // A finished check frees its tiles, so the next one is answered again.
        assertEquals(605, intField(ask(peer, peer.check(), 20000), "mt"));
        assertEquals(605, intField(ask(peer, peer.check(), 20000), "mt"));
        // A second clean within 20 s is busy.
        assertEquals(607, intField(ask(peer, peer.solve(), 20000), "mt"));
        assertEquals(608, intField(ask(peer, peer.solve(), 3000), "mt"));

        // A coupling request within 30 s of the last one is told busy.
        StandInPeer third = peer("PC-THIRD");
        assertEquals(608, intField(ask(third, third.couple(), 3000), "mt"));
    }
}
