package com.telrodor.simplitecapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Boot and power events reach BatteryBroadcastReceiver, which binds the CPU and sync services and runs the CPU usage task. */
@RunWith(RobolectricTestRunner.class)
public class PowerEventTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.bindRealServices();
        app = RuntimeEnvironment.getApplication();
        // One running app: this JVM's own process stands in for it, so its /proc entry is real.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", (int) ProcessHandle.current().pid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private boolean bound(Class<?> connectionClass) {
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connectionClass.isInstance(connection)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bootBindsBothServicesAndRunsTheCpuUsageTask() {
        assertEquals(1, AppTestSupport.sendToManifestReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        AppTestSupport.idle();

        assertTrue(bound(BatteryServiceConnection.class));
        assertTrue(bound(SyncServiceConnection.class));
        // The CPU usage task samples the running apps into the CPU table.
        DatabaseHelper database = new DatabaseHelper(app);
        assertTrue(AppTestSupport.waitUntil(() -> {
            ArrayList rows = database.selectAll(PageType.CPUDATA, 5);
            return rows != null && !rows.isEmpty();
        }, 10000));
    }

    @Test
    public void powerConnectedAndDisconnectedReachTheReceiverToo() {
        assertEquals(1, AppTestSupport.sendToManifestReceivers(new Intent(Intent.ACTION_POWER_CONNECTED)));
        assertEquals(1, AppTestSupport.sendToManifestReceivers(new Intent(Intent.ACTION_POWER_DISCONNECTED)));
        AppTestSupport.idle();
        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        assertEquals(4, connections.size());
    }
}
