package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.GUI.BaseFragment;
import com.telrodor.simplitecapp.GUI.TileScreenManager;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.storage.StorageVolumeDetector;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does and walks it from the storage tile. The storage the app reads is
 * Robolectric's external storage directory, sized through StatFs: 1000 blocks of 4096 bytes with
 * 400 free, i.e. 60 % used.
 */
public abstract class StorageAppTestBase {
    protected static final int TOTAL_BLOCKS = 1000;
    protected static final int FREE_BLOCKS = 400;

    protected File external;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected StorageTileManager manager;

    @Before
    public void prepareStorage() {
        external = Environment.getExternalStorageDirectory();
        external.mkdirs();
        ShadowStatFs.registerStats(external, TOTAL_BLOCKS, FREE_BLOCKS, FREE_BLOCKS);
        // the detector caches the sizes of the first run of the JVM
        StorageVolumeDetector.dataSize = 0;
        StorageVolumeDetector.externalSize = 0;
        // screen animations advance only with the looper clock (settle), as on a device: the
        // overhead's progress steps would otherwise run without end while a clean waits
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopApp() {
        if (controller != null) {
            AppTestSupport.finish(controller);
        }
    }

    /** MainActivity up and all six storage scans delivered. */
    protected void startApp() throws Exception {
        controller = AppTestSupport.startMainActivity();
        activity = controller.get();
        manager = (StorageTileManager) field(activity, "storageTileManager");
        waitForLists(ListType.STORAGEINFO, ListType.CACHELIST, ListType.DOWNLOADLIST, ListType.WHATSAPPLIST,
                ListType.LARGEFILELIST, ListType.UNINSTALLLIST);
    }

    protected void waitForLists(ListType... types) throws InterruptedException {
        waitUntil(() -> {
            for (ListType type : types) {
                if (!manager.isReady(type)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper, advancing its clock so screen animations end. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Lets the app's threads and the main looper run, 50 ms of looper time a step, until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        settle();
    }

    protected BaseFragment visibleFragment() throws Exception {
        return ((TileScreenManager) field(activity, "tileScreenManager")).getVisibleFragment();
    }

    /** A field of the app's own objects that the test package cannot see. */
    protected static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Taps the storage tile on the main screen and returns the overview. */
    protected StorageCleanerFragment openOverview() throws Exception {
        activity.findViewById(R.id.tileView_storagecleaner).findViewById(R.id.relLayout_root).performClick();
        settle();
        return (StorageCleanerFragment) visibleFragment();
    }

    /** Taps a row of the overview (1 cache ... 5 uninstall) and returns the list opened. */
    protected BaseFragment openRow(StorageCleanerFragment overview, int position) throws Exception {
        ListView list = listOf(overview);
        list.performItemClick(row(list, position), position, position);
        settle();
        return visibleFragment();
    }

    protected static ListView listOf(BaseFragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listView_content);
    }

    /** A bound row of the list's adapter (headers included). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The visible texts of a view tree, each in brackets. */
    protected static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            builder.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), builder);
            }
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Installs a user app whose package file has apkBytes and whose reported cache and data sizes
     * are given; its cache folder gets a file of cacheBytes.
     */
    protected PackageInfo installApp(String packageName, String label, int apkBytes, long cacheBytes, long dataBytes)
            throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), packageName + ".apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[apkBytes]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = 1400000000000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheBytes;
        stats.dataSize = dataBytes;
        stats.codeSize = apkBytes;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        return info;
    }

    /** Makes the platform report new cache and data sizes for an installed app. */
    protected void reportSizes(PackageInfo info, long cacheBytes, long dataBytes) {
        PackageStats stats = new PackageStats(info.packageName);
        stats.cacheSize = cacheBytes;
        stats.dataSize = dataBytes;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
    }

    /** A file in another app's internal cache folder, the one the cache scan lists for it. */
    protected File makeAppCache(String packageName, int bytes) throws IOException {
        File dataRoot = RuntimeEnvironment.getApplication().getCacheDir().getParentFile().getParentFile();
        File file = new File(dataRoot, packageName + "/cache/cached.bin");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    protected File makeFile(String relativePath, int bytes) throws IOException {
        File file = new File(external, relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
}
