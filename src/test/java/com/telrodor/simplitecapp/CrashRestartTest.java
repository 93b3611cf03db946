package com.telrodor.simplitecapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.telrodor.simplitecapp.data.CrashTimestampStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

/**
 * After a crash the CrashHandler's alarm reaches ServiceBroadcastReceiver, which reopens the
 * app; a second crash within 30 minutes schedules no restart. CrashHandler ends the JVM, so the
 * test turns System.exit into an exception.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashRestartTest {
    private Application app;
    private Thread.UncaughtExceptionHandler crashHandler;
    private MainActivity activity;

    private static final class NoExit extends SecurityException {
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.grantPermissions();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(previous);
        activity = controller.setup().get();
        AppTestSupport.idle();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new NoExit();
            }
        });
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
    }

    private void crash() {
        try {
            crashHandler.uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
            fail("CrashHandler must end the process");
        } catch (NoExit expected) {
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The restart alarm aimed at ServiceBroadcastReceiver (the sync service sets alarms too), or null. */
    private Intent restartIntent() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && ServiceBroadcastReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
                return intent;
            }
        }
        return null;
    }

    @Test
    public void theAlarmReopensTheAppAndASecondCrashDoesNotRestart() {
        crash();
        Intent restart = restartIntent();
        assertNotNull(restart);
        assertEquals(1, AppTestSupport.sendToManifestReceivers(restart));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        crash();
        assertNull(restartIntent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOldCrashReopensNothingAndACrashAfterHalfAnHourRestartsAgain() {
        CrashTimestampStore store = new CrashTimestampStore(app);
        store.saveCrashTimestamp(System.currentTimeMillis() - 6000);
        AppTestSupport.sendToManifestReceivers(new Intent(app, ServiceBroadcastReceiver.class));
        assertNull(shadowOf(app).getNextStartedActivity());

        store.saveCrashTimestamp(System.currentTimeMillis() - 31 * 60 * 1000);
        crash();
        assertNotNull(restartIntent());
    }
}
