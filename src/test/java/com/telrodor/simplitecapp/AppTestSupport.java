package com.telrodor.simplitecapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // The app's services are bound for real (AppServiceConnection casts the binder it gets).
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private AppTestSupport() {
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Grants the permissions, builds MainActivity through create/start/resume/visible, runs the
     * main looper and restores the default uncaught-exception handler that was set before.
     */
    public static ActivityController<MainActivity> startMainActivity() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            grantPermissions();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            return controller;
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
