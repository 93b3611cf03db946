package com.telrodor.simplitecapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared test helper: starts MainActivity the way a user does (permissions accepted at the prompt)
 * and keeps BaseActivity's CrashHandler, which ends the JVM, out of the test run.
 */
public final class AppTestSupport {
    /** The permissions MainActivity asks for in onPostResume. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.KILL_BACKGROUND_PROCESSES,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_PACKAGE_SIZE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.READ_SYNC_SETTINGS,
            Manifest.permission.READ_SYNC_STATS};

    static {
        bindRealServices();
    }

    /** Services the app binds are created and bound for real (its connections cast the binder they get). */
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private AppTestSupport() {
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Grants the permissions, builds MainActivity through create/start/resume/visible and runs the
     * main looper. The default uncaught-exception handler that was set before is put back as soon
     * as the activity object exists, before the app's threads start.
     */
    public static ActivityController<MainActivity> startMainActivity() {
        grantPermissions();
        ActivityController<MainActivity> controller = buildWithoutCrashHandler(MainActivity.class);
        controller.setup();
        idle();
        return controller;
    }

    /** Builds (constructs) an activity and puts back the uncaught-exception handler its constructor replaced. */
    public static <T extends android.app.Activity> ActivityController<T> buildWithoutCrashHandler(Class<T> activityClass) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            return Robolectric.buildActivity(activityClass);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /**
     * Delivers a broadcast to the receivers the manifest declares for it, as Android does: each
     * receiver the package manager resolves gets a new instance (Robolectric registers none of
     * them by itself here). Returns how many received it.
     */
    public static int sendToManifestReceivers(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : receivers) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) app.getClassLoader()
                        .loadClass(info.activityInfo.name).getDeclaredConstructor().newInstance();
                receiver.onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return receivers.size();
    }

    /** Ends the activity (its managers release, the services it bound are unbound), keeping the test's exception handler. */
    public static void finish(ActivityController<MainActivity> controller) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            controller.pause().stop().destroy();
            idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /** Runs the work posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the app's own threads post there); false on timeout. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
