package com.galtalor.Tiles;

import static com.galtalor.Tiles.SyncTestSupport.ask;
import static com.galtalor.Tiles.SyncTestSupport.askUntilAnswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galtalor.Tiles.MobileSync.TelrodorService;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.MainFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;

import peer.StandInPeer;

/**
 * The listening service: bound when the app starts, and started again by its alarm, by a
 * connectivity change and by a push.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeningServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final StandInPeer peer = new StandInPeer("PC-KEEP");
    private ActivityController<MainActivity> controller;
    private ServiceController<MainFirebaseMessagingService> push;

    @After
    public void tearDown() {
        if (push != null) {
            push.destroy();
        }
        if (controller != null) {
            AppTestSupport.finish(controller);
        }
    }

    /** Without Wi-Fi the listener answers the datagram it holds, then ends. */
    private void loseWifi() throws IOException {
        SyncTestSupport.setWifi(false);
        assertNotNull(ask(peer, peer.identify(), 3000));
        assertNull(ask(peer, peer.identify(), 1000));
        SyncTestSupport.setWifi(true);
    }

    @Test
    public void listenerIsRestartedByTheAlarmANetworkChangeAndAPush() throws IOException {
        SyncTestSupport.setWifi(true);
        controller = AppTestSupport.startMainActivity();
        TelrodorService service = SyncTestSupport.boundService();
        assertNotNull(service);
        assertNotNull(askUntilAnswered(peer, peer.identify(), 10000));

        // The repeating alarm starts the service again, which restarts the ended listener.
        loseWifi();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TelrodorService.class.getName(), restart.getComponent().getClassName());
        service.onStartCommand(restart, 0, 1);
        assertNotNull(askUntilAnswered(peer, peer.identify(), 5000));

        // A connected Wi-Fi network restarts it.
        loseWifi();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNotNull(askUntilAnswered(peer, peer.identify(), 5000));

        // A push binds the service, whose connection restarts it.
        loseWifi();
        push = Robolectric.buildService(MainFirebaseMessagingService.class).create().startCommand(0, 1);
        assertNotNull(askUntilAnswered(peer, peer.identify(), 5000));
    }
}
