package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AppTestSupport;
import com.telrodor.simplitecapp.GUI.BaseFragment;
import com.telrodor.simplitecapp.GUI.BaseListFragment;
import com.telrodor.simplitecapp.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Data the privacy tests make: provider rows, installed browsers and photos with GPS tags. */
public final class PrivacyTestData {

    private PrivacyTestData() {
    }

    /**
     * Stands in for the call log and a browser's provider: each path is a table; a query returns
     * and a delete removes the rows that meet every "column=?" or "column = value" of the selection.
     */
    public static class TableProvider extends ContentProvider {
        final Map<String, String[]> columns = new HashMap<>();
        final Map<String, List<Object[]>> tables = new HashMap<>();

        TableProvider table(String path, String... names) {
            columns.put(path, names);
            tables.put(path, new ArrayList<Object[]>());
            return this;
        }

        TableProvider row(String path, Object... values) {
            tables.get(path).add(values);
            return this;
        }

        List<Object[]> rows(String path) {
            return tables.get(path);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getLastPathSegment();
            if (!tables.containsKey(path)) {
                return null;
            }
            List<String> all = Arrays.asList(columns.get(path));
            String[] names = projection != null ? projection : columns.get(path);
            MatrixCursor cursor = new MatrixCursor(names);
            for (Object[] row : tables.get(path)) {
                if (!matches(path, row, selection, args)) {
                    continue;
                }
                Object[] values = new Object[names.length];
                for (int i = 0; i < names.length; i++) {
                    int index = all.indexOf(names[i]);
                    values[i] = index >= 0 ? row[index] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<Object[]> rows = tables.get(uri.getLastPathSegment());
            int before = rows.size();
            rows.removeIf(row -> matches(uri.getLastPathSegment(), row, selection, args));
            return before - rows.size();
        }

        private boolean matches(String path, Object[] row, String selection, String[] args) {
            int next = 0;
            for (String part : selection == null ? new String[0] : selection.split(" AND ")) {
                String[] sides = part.split("=");
                String value = sides[1].trim().equals("?") ? args[next++] : sides[1].trim();
                if (!String.valueOf(row[Arrays.asList(columns.get(path)).indexOf(sides[0].trim())]).equals(value)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs the main looper with its clock moving forward (animations, delayed posts) until the
     * condition holds; the app's own threads get real time meanwhile. False on timeout.
     */
    static boolean settle(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Starts the app, waits until the privacy tile shows the expected total, then taps the tile
     * and returns the privacy overview it opens.
     */
    static PrivacyCleanerFragment openOverview(MainActivity activity, String total) throws InterruptedException {
        PrivacyCleanerTileView tile = (PrivacyCleanerTileView) activity.findViewById(R.id.tileView_privacycleaner);
        TextView count = (TextView) tile.findViewById(R.id.textView_improvements_content);
        if (!AppTestSupport.waitUntil(() -> count.getText().toString().equals(total), 20000)) {
            throw new AssertionError("tile shows " + count.getText());
        }
        tile.findViewById(R.id.relLayout_root).performClick();
        return (PrivacyCleanerFragment) open(activity, "PRIVACYCLEANERLIST");
    }

    /** Waits for the screen of the given type to be shown and its entrance animation to end. */
    static BaseFragment open(MainActivity activity, String screen) throws InterruptedException {
        settle(() -> {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(screen);
            return fragment != null && fragment.isResumed();
        }, 5000);
        settle(() -> false, 1000);
        return (BaseFragment) activity.getFragmentManager().findFragmentByTag(screen);
    }

    /** Taps the row of the list at the given list position (the header is position 0). */
    static void tapRow(BaseListFragment fragment, int position) {
        ListView list = (ListView) fragment.rootView.findViewById(R.id.listView_content);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, 0);
    }

    /** Taps the screen's action button. */
    static void pressAction(BaseListFragment fragment) {
        fragment.rootView.findViewById(R.id.buttonview_action_button).performClick();
    }

    /** A call log with the given rows (number, cached name). */
    public static TableProvider callLog(String[]... calls) {
        TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, "call_log");
        provider.table("calls", "_id", "number", "name");
        int id = 1;
        for (String[] call : calls) {
            provider.row("calls", Integer.toString(id++), call[0], call[1]);
        }
        return provider;
    }

    /**
     * Installs a browser: it handles web links, and, when authority is not null, it has a
     * provider with bookmarks, history and searches tables.
     */
    static TableProvider installBrowser(String packageName, String label, String authority) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = packageName;
        browser.activityInfo.name = packageName + ".Main";
        browser.activityInfo.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://google.de")), browser);
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, browser);

        if (authority == null) {
            return null;
        }
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.authority = authority;
        providerInfo.packageName = packageName;
        providerInfo.name = packageName + ".Provider";
        providerInfo.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(providerInfo);
        TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, authority);
        provider.table("bookmarks", "_id", "title", "url");
        provider.table("history", "_id", "title", "url", "visits", "date");
        provider.table("searches", "_id", "search", "date");
        return provider;
    }

    /**
     * Installs the stock browser, whose history and searches the generic browser provider answers
     * (bookmarks rows with bookmark = 0 are history).
     */
    static TableProvider stockBrowser() {
        installBrowser("com.android.browser", "Browser", null);
        TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, "browser");
        provider.table("bookmarks", "_id", "url", "visits", "date", "bookmark", "title", "favicon");
        provider.table("searches", "_id", "search", "date");
        return provider;
    }

    /** Writes a small JPEG under external storage with the given GPS position in its EXIF tags. */
    public static File photo(String name, String latitude, String latitudeRef, String longitude, String longitudeRef, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitudeRef);
        exif.saveAttributes();
        file.setLastModified(modified);
        return file;
    }

    /** The device's geocoder backend: Berlin above 50° north, Paris above 45°, Rome below. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            if (latitude > 50) {
                address.setThoroughfare("Zimmerstrasse");
                address.setLocality("Berlin");
                address.setCountryName("Germany");
            } else if (latitude > 45) {
                address.setThoroughfare("Avenue Foch");
                address.setLocality("Paris");
                address.setCountryName("France");
            } else {
                address.setThoroughfare("Via Appia");
                address.setLocality("Roma");
                address.setCountryName("Italy");
            }
            List<Address> list = new ArrayList<>();
            list.add(address);
            return list;
        }
    }
}
