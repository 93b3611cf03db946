package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/** Data the privacy tests make: provider rows, installed browsers and photos with GPS tags. */
final class PrivacyTestData {

    private PrivacyTestData() {
    }

    /**
     * Stands in for the call log and a browser's provider: each path is a table; a query returns
     * its rows and a delete with "column=?" removes the rows holding that value.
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
            int column = Arrays.asList(columns.get(uri.getLastPathSegment())).indexOf(selection.substring(0, selection.indexOf('=')).trim());
            int before = rows.size();
            rows.removeIf(row -> String.valueOf(row[column]).equals(args[0]));
            return before - rows.size();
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

    /** A call log with the given rows (number, cached name). */
    static TableProvider callLog(String[]... calls) {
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

    /** Writes a small JPEG under external storage with the given GPS position in its EXIF tags. */
    static File photo(String name, String latitude, String latitudeRef, String longitude, String longitudeRef, long modified) throws Exception {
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

    /** The device's geocoder backend: every position lies in one street of one city. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setThoroughfare(latitude > 50 ? "Hauptstrasse" : "Rue Haute");
            address.setLocality(latitude > 50 ? "Berlin" : "Paris");
            address.setCountryName(latitude > 50 ? "Germany" : "France");
            List<Address> list = new ArrayList<>();
            list.add(address);
            return list;
        }
    }
}
