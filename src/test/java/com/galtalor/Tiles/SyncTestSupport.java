package com.galtalor.Tiles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.galtalor.Tiles.MobileSync.TelrodorService;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.messages.CouplingItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

import peer.StandInPeer;

/** Test helper for the sync jobs: Wi-Fi state, the bound service and the stand-in peer's exchanges. */
public final class SyncTestSupport {
    private static final Network WIFI = ShadowNetwork.newInstance(1);

    private SyncTestSupport() {
    }

    /** Connects (or drops) the Wi-Fi network the coupling listener needs. */
    public static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // NetworkChecker reads the type name, which newInstance leaves unset.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(cm).addNetwork(WIFI, info);
        // A device names every network; Robolectric's default mobile network has no name.
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo other = cm.getNetworkInfo(network);
            if (other.getTypeName() == null) {
                ReflectionHelpers.setField(other, "mTypeName", other.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            }
        }
    }


    /** Remembers a desktop as allowed or refused, as the coupling prompt does. */
    public static void rememberDevice(String deviceId, boolean allowed) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.ensureTable(PageType.MOBILECLEAN, 5);
        db.insert(new CouplingItem(-1, deviceId, allowed, allowed), PageType.MOBILECLEAN, 5);
    }

    /** The remembered row of a desktop, or null. */
    public static CouplingItem rememberedDevice(String deviceId) {
        for (Object row : new DatabaseHelper(RuntimeEnvironment.getApplication()).selectAll(PageType.MOBILECLEAN, 5)) {
            if (((CouplingItem) row).getName().equals(deviceId)) {
                return (CouplingItem) row;
            }
        }
        return null;
    }

    /** The TelrodorService that MobileSyncManager bound, once the bind has completed. */
    public static TelrodorService boundService() {
        for (Object connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            if (connection instanceof MobileSyncServiceConnection) {
                return ((MobileSyncServiceConnection) connection).manager.service;
            }
        }
        return null;
    }

    /** Sends a request and runs the app's main looper until the answer arrives; null after timeoutMs. */
    public static String ask(StandInPeer peer, String json, long timeoutMs) throws IOException {
        peer.send(json);
        try {
            return awaitAnswer(peer, timeoutMs);
        } finally {
            peer.closeAnswerSocket();
        }
    }

    /** Runs the app's main looper until the peer's open answer socket gets an answer; null after timeoutMs. */
    public static String awaitAnswer(StandInPeer peer, long timeoutMs) throws IOException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            AppTestSupport.idle();
            String answer = peer.receive(30);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    /** Asks until the listener answers (it starts on its own thread after the bind). */
    public static String askUntilAnswered(StandInPeer peer, String json, long timeoutMs) throws IOException {
        long end = System.currentTimeMillis() + timeoutMs;
        String answer = null;
        while (answer == null && System.currentTimeMillis() < end) {
            answer = ask(peer, json, 500);
        }
        return answer;
    }
}
