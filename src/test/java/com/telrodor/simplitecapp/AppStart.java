package com.telrodor.simplitecapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.galtalor.Tiles.SyncTestSupport;
import com.telrodor.simplitecapp.GUI.TileView;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.PrivacyTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import newsfeed.NewsfeedServer;
import peer.InternetCheckServer;

/**
 * The host's part of the app's start, not a test (surefire's default names leave it out): run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stand-in servers on 127.0.0.1, joins Wi-Fi, puts a few files and
 * a call log on the device, launches the
 * app from its launcher intent with the permissions a user accepts, lets the app's own work finish,
 * prints the dashboard's status line and each tile's texts, and saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        NewsfeedServer.start(NewsfeedServer.DEFAULT_PORT);
        InternetCheckServer internet = new InternetCheckServer(InternetCheckServer.DEFAULT_PORT, true);
        try {
            makeFiles();
            SyncTestSupport.setWifi(true);
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            System.out.println("Launcher intent: " + launch.getComponent().getClassName());
            Activity activity = AppTestSupport.startMainActivity().get();
            AppTestSupport.waitUntil(() -> false, 8000);

            System.out.println("Activity: " + activity.getClass().getName());
            System.out.println("Status line: " + text(activity.findViewById(R.id.textView_small_name)));
            printTiles(activity.getWindow().getDecorView());

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            internet.close();
            NewsfeedServer.stop();
        }
    }

    private static void makeFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // a 32 GB device with 12 GB free, internal and external storage alike
        ShadowStatFs.registerStats(root, 8000000, 3000000, 3000000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8000000, 3000000, 3000000);
        File downloads = new File(root, Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(downloads, "manual.pdf"), "rw")) {
            file.setLength(3 * 1024 * 1024);
        }
        PrivacyTestData.callLog(new String[]{"0301234", "Anna"}, new String[]{"0407777", null});
        PrivacyTestData.photo("berlin.jpg", "52/1,31/1,0/1", "N", "13/1,24/1,0/1", "E", 1100000000000L);
        File movies = new File(root, Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(movies, "holiday.mp4"), "rw")) {
            file.setLength(60L * 1024 * 1024);
        }
    }

    private static void printTiles(View view) {
        if (view instanceof TileView && view.getVisibility() == View.VISIBLE) {
            StringBuilder texts = new StringBuilder();
            collectTexts(view, texts);
            System.out.println("Tile " + view.getClass().getSimpleName() + ":" + texts);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTiles(group.getChildAt(i));
            }
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : "(none)";
    }
}
