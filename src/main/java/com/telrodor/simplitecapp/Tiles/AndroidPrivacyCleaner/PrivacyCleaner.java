/*
 * Gathers three kinds of personal data on the device and deletes it on request: call log rows
 * grouped by number and contact name, browser history and search rows grouped per installed
 * browser, and JPEG photos whose EXIF data holds GPS coordinates. The constructor builds the
 * browser map keyed by package name and works out the storage roots to scan. Three loaders fill
 * the shared collections that the getters return, and each loader reads only while its matching
 * background task is set and not stopped. Those tasks are started through the listener setters.
 * The clear methods call join on a task before emptying its collection. The delete methods act on
 * the parcelable objects the loaders produced, using the provider URIs that loadBrowserData stored
 * on each browser entry.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.galtalor.Tiles.MobileSync.NetworkChecker;
import com.google.android.gms.maps.model.LatLng;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.TileStateManager;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.AppInfo;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.BackgroundTask;
import com.telrodor.simplitecapp.storage.MountPartition;
import com.telrodor.simplitecapp.storage.StorageVolumeDetector;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.FileSizeWalker;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageScanner;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class PrivacyCleaner {
    private Activity activity = null;
    private Handler handler = new Handler();
    /**
     * Holds one ParcelableCallObject per number and name pair, rebuilt in full by each loadCallLog
     * run.
     */
    private ArrayList callEntries = null;
    /**
     * Maps a browser package name to its CleanerItem. The constructor fills the keys once; later
     * loads and clears change only the items and URIs inside each entry.
     */
    HashMap browserEntries = new HashMap();
    private ArrayList gpsEntries = null;
    private boolean running = true;
    /**
     * Set again for each scanned directory from a reachability check, so it reflects the last
     * directory scanned.
     */
    private boolean geocoderAvailable = false;
    /**
     * The three tasks gate the loaders: rows are read only while the matching task is non-null and
     * not stopped.
     */
    private BackgroundTask callListener = null;
    private BackgroundTask browserListener = null;
    private BackgroundTask gpsListener = null;
    /**
     * Starts at NEW and is not reassigned in this class, so the NEW test in loadGpsPhotos lets
     * that scan run on every call.
     */
    private TileState state = TileState.NEW;
    /**
     * Storage directories found at construction minus the external roots. collectPaths reads each
     * element as a File.
     */
    private List storageRoots = null;
    private List excludedPaths = null;
    /**
     * Copy of the gps entries taken after a scan. Only loadGpsPhotos reads it, through its size
     * check.
     */
    private ArrayList selectedEntries = null;
    /**
     * Generic providers used as the fallback for the chosen browser when its own history or search
     * URI could not be read. deleteBrowserEntries compares against bookmarksUri to add the
     * bookmark filter.
     */
    public static final Uri bookmarksUri = Uri.parse("content://browser/bookmarks");
    public static final Uri searchesUri = Uri.parse("content://browser/searches");

    /**
     * Collects the storage roots first and then one CleanerItem per browser activity, each with
     * the app label and icon. The constructor returns as soon as the activity list is used up.
     */
    public PrivacyCleaner(Activity activity) {
        this.activity = activity;

        this.callEntries = new ArrayList();
        this.gpsEntries = new ArrayList();

        StorageVolumeDetector storageVolumeDetector = new StorageVolumeDetector();
        List allPaths = storageVolumeDetector.getStorageDirectories();
        this.excludedPaths = StorageScanner.getExternalRoots();
        // Paths that are in the external roots list are taken out, and the rest become the scan
        // roots for loadGpsPhotos.
        this.storageRoots = StorageScanner.subtractPaths(allPaths, this.excludedPaths);
        // Only the temporary list from the detector is emptied here. storageRoots is the result of
        // subtractPaths and is kept.
        allPaths.clear();

        // Activities that can view an http URL count as browsers.
        List resolveInfoList = this.queryBrowserActivities();
        Iterator iterator = resolveInfoList.iterator();

        browsers:
        while(true) {
            ResolveInfo info;
            String pkgName;
            // the app's own packages are not listed as browsers
            do {
                if(!iterator.hasNext()) {
                    return;
                }

                info = (ResolveInfo)iterator.next();
                pkgName = info.activityInfo.packageName;
            } while("fsecure".equals("fsecure") && pkgName != null && !pkgName.isEmpty() && pkgName.contains("com.fsecure"));

            PackageManager pm = null;
            Drawable icon = null;
            String label = new String();
            // If the package name is empty or the lookup fails, the entry keeps an empty title.
            if(pkgName != null && !pkgName.isEmpty()) {
                pm = this.activity.getPackageManager();
                if(pm != null) {
                    try {
                        ApplicationInfo pkgInfo = pm.getApplicationInfo(pkgName, 0);
                        if(pkgInfo != null) {
                            label = String.valueOf(pm.getApplicationLabel(pkgInfo));
                            icon = pm.getApplicationIcon(pkgInfo);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package that cannot be found still gets an entry, with no icon.
                        icon = null;
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        // A runtime exception from the package manager stops the whole loop, so
                        // browsers later in the list are not added.
                        break browsers;
                    }
                }
            }

            CleanerItem item = new CleanerItem();
            item.setTitle(label);
            item.setSubtitle(pkgName);
            item.setIcon(icon);
            // Keyed by package name, so a package with several matching activities ends up as a
            // single entry: the last one put.
            this.browserEntries.put(pkgName, item);
        }
    }

    /**
     * Runs the same clearing steps as clearCollections and then runs them a second time.
     */
    public void reset() {
        this.clearCollections();
        this.clearCallEntries();
        this.clearBrowserEntries();
        this.clearGpsEntries();
    }

    public void clearCollections() {
        this.clearCallEntries();
        this.clearBrowserEntries();
        this.clearGpsEntries();
    }

    public ArrayList getCallEntries() {
        return this.callEntries;
    }

    public ArrayList getGpsEntries() {
        return this.gpsEntries;
    }

    public HashMap getBrowserEntries() {
        return this.browserEntries;
    }

    public void setCallListener(MainThreadBus mbus) {
        // A null bus starts nothing and leaves the previous task in place. Each call starts a new
        // InitObjectsTask.
        if(mbus != null) {
            this.callListener = new InitObjectsTask(this, ObjectType.CALL);
            this.callListener.start(mbus);
        }

    }

    /**
     * Works like setCallListener but for browser data. The task it stores also gates row reading
     * in fillBrowserMap and extractTitleSegment.
     */
    public void setBrowserListener(MainThreadBus mbus) {
        if(mbus != null) {
            this.browserListener = new InitObjectsTask(this, ObjectType.BROWSER);
            this.browserListener.start(mbus);
        }

    }

    public void setGpsListener(MainThreadBus mbus) {
        if(mbus != null) {
            this.gpsListener = new InitObjectsTask(this, ObjectType.GPS);
            this.gpsListener.start(mbus);
        }

    }

    /**
     * Deletes each call log row whose id was gathered into the item by loadCallLog, one delete per
     * id. A failed delete is skipped and the remaining ids are still tried.
     */
    public void deleteCallLogs(ParcelableCallObject item) {
        if(item != null) {
            ContentResolver cr = this.activity.getContentResolver();
            Iterator iterator = item.getItems().iterator();

            while(iterator.hasNext()) {
                String id = (String)iterator.next();

                try {
                    cr.delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{id});
                } catch (Exception e) {
                    ;
                }
            }
        }

    }

    /**
     * Does nothing unless pkgName is a key of browserEntries. BOOKMARK objects were read from the
     * entry's secondary URI, and SEARCH objects from its tertiary URI, so each type deletes
     * against the URI it came from.
     */
    public void deleteBrowserEntries(ParcelableBrowserObject subItem, String pkgName) {
        if(subItem != null && this.browserEntries != null && this.browserEntries.containsKey(pkgName)) {
            CleanerItem parentItem = (CleanerItem)this.browserEntries.get(pkgName);
            ContentResolver cr = this.activity.getContentResolver();
            if(subItem.getType() == BrowserDataType.BOOKMARK) {
                Uri uri = parentItem.getSecondaryUri();

                // Loops over the id count but reads the url list; both lists grow in step in
                // fillBrowserMap. One delete per url removes every row with that url (only
                // non-bookmark rows on the generic bookmarks URI), and failures
                // are ignored, so a batch can end half deleted.
                for(int id = 0; id < subItem.getNames().size(); ++id) {
                    String url = (String)subItem.getPaths().get(id);

                    try {
                        cr.delete(uri, bookmarksUri.equals(uri) ? "url=? AND bookmark = 0" : "url=?", new String[]{url});
                    } catch (Exception e) {
                        ;
                    }
                }
            } else if(subItem.getType() == BrowserDataType.SEARCH) {
                // One delete on the search text removes every row with that text, which covers all
                // the ids the object grouped.
                Uri uri1 = parentItem.getTertiaryUri();
                String search = subItem.getName();

                try {
                    cr.delete(uri1, "search=?", new String[]{search});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Works on the file at the item's path. An IOException is printed and nothing else is reported
     * to the caller.
     */
    public void clearGpsMetadata(ParcelableGPSObject item) {
        if(item != null) {
            try {
                // removes the stored coordinates
                ExifInterface exif = new ExifInterface(item.getPath());
                exif.setAttribute("GPSLatitude", null);
                exif.setAttribute("GPSLongitude", null);
                // saveAttributes writes the changed EXIF data back into the image file.
                exif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null when the path is null or empty or when no thumbnail can be loaded.
     */
    public static Drawable getAppIcon(Context context, String srcPath) {
        ContentResolver cr = context.getContentResolver();
        return loadBitmapDrawable(context, cr, srcPath);
    }

    /**
     * Looks for a launcher activity of one fixed package and opens its history page in a new task.
     * If tileMgr is null, the activity is finishing or the tile is expanded, nothing starts. Only
     * ActivityNotFoundException is caught.
     */
    public static void openBrowserHistory(Activity activity, TileStateManager tileMgr) {
        if(activity != null) {
            try {
                Intent launcherIntent = new Intent("android.intent.action.MAIN");
                launcherIntent.addCategory("android.intent.category.LAUNCHER");
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                PackageManager pm = activity.getBaseContext().getPackageManager();
                List appList = pm.queryIntentActivities(launcherIntent, 0);
                Iterator iterator = appList.iterator();

                while(iterator.hasNext()) {
                    ResolveInfo resInfo = (ResolveInfo)iterator.next();
                    if(resInfo.activityInfo.packageName.equals("com.android.chrome") && resInfo.activityInfo.packageName.equals("com.android.chrome") && !activity.isFinishing() && tileMgr != null && !tileMgr.isExpanded()) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                        intent.setData(Uri.parse("chrome://history"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        // Only the first matching activity is launched.
                        break;
                    }
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isGeocoderAvailable() {
        return geocoderAvailable;
    }

    /**
     * join is called on the call task before the list is emptied, so the clear comes after the
     * task's join returns.
     */
    private void clearCallEntries() {
        if(this.callListener != null) {
            this.callListener.join();
        }

        if(this.callEntries != null) {
            this.callEntries.clear();
        }

    }

    /**
     * Map keys and the URIs found so far stay in place. Only each entry's child items are emptied,
     * so the browser list built by the constructor survives reset.
     */
    private void clearBrowserEntries() {
        if(this.browserListener != null) {
            this.browserListener.join();
        }

        if(this.browserEntries != null) {
            Iterator iterator = this.browserEntries.values().iterator();

            while(iterator.hasNext()) {
                CleanerItem item = (CleanerItem)iterator.next();
                item.clearItems();
            }
        }

    }

    private void clearGpsEntries() {
        if(this.gpsListener != null) {
            this.gpsListener.join();
        }

        if(this.gpsEntries != null) {
            this.gpsEntries.clear();
        }

    }

    /**
     * Reads id, number and name from the call log and groups rows by number plus name, then swaps
     * the grouped objects into callEntries. Dereferences callListener while reading rows, so
     * setCallListener must have run first.
     */
    final void loadCallLog() {
        ContentResolver cr = this.activity.getContentResolver();
        if(cr != null) {
            HashMap callLogMap = new HashMap();
            Cursor cursor = null;
            String[] projection = new String[]{"_id", "number", "name"};

            try {
                cursor = cr.query(CallLog.Calls.CONTENT_URI, projection, null, null, null);
                if(cursor == null) {
                    return;
                }

                // An empty call log returns early and leaves callEntries as it was.
                if(cursor.getCount() <= 0) {
                    cursor.close();
                    return;
                }

                // calls are grouped by number and contact name
                while(cursor.moveToNext() && !this.callListener.isStopped()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    String label = cursor.getString(cursor.getColumnIndex("name"));
                    ParcelableCallObject item = null;
                    // The key uses the raw name before any substitution. For number "123" with a
                    // null name, the key is "123_null".
                    String key = number + "_" + label;
                    if(callLogMap.containsKey(key)) {
                        item = (ParcelableCallObject)callLogMap.get(key);
                    } else {
                        // The first row of each group decides the object's id, label, detail and
                        // photo. Later rows of the same group only add their ids.
                        item = new ParcelableCallObject("", "", false);
                        if(label != null) {
                            if(label != null && label.isEmpty()) {
                                label = this.activity.getResources().getString(R.string.textView_calllist_no_contactname);
                            }
                        } else {
                            label = this.activity.getResources().getString(R.string.textView_calllist_no_contactname);
                        }

                        item.setId(id);
                        item.setDetail(label);
                        item.setLabel(number);
                        // Only the photo URI is taken from the contact lookup. It is empty when no
                        // contact matches.
                        item.setPhotoUri(this.lookupContact(cr, number).hint);
                        callLogMap.put(key, item);
                    }

                    if(item != null) {
                        // The count goes up once per row. For three calls from one number and
                        // name, count is 3 and the object holds three ids, all of which
                        // deleteCallLogs removes.
                        item.incrementCount();
                        item.addItem(id);
                    }
                }

                cursor.close();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // The list is cleared even after a query exception. Any groups read before the
            // exception are then published.
            this.callEntries.clear();
            // If the task was stopped, the list stays empty rather than holding a partial result.
            if(this.callListener != null && !this.callListener.isStopped()) {
                Iterator iterator = callLogMap.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    this.callEntries.add(entry.getValue());
                }
            }

            callLogMap.clear();
        }
    }

    /**
     * Looks up the contact for a phone number and fills a PrivacyItemInfo with the display name,
     * the number and the photo URI as the hint. Any exception is printed and the object is
     * returned with the fields it had up to that point.
     */
    private PrivacyItemInfo lookupContact(ContentResolver cr, String number) {
        PrivacyItemInfo privacyItemInfo = new PrivacyItemInfo(this);
        Cursor cursor = null;
        String[] projection = new String[]{"display_name", "photo_uri"};
        Uri queryUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try {
            cursor = cr.query(queryUri, projection, null, null, null);
            String name = "";
            String photoUri = "";
            // Only the first matching contact is used. With no match, name and photo stay empty.
            if(cursor.getCount() > 0) {
                cursor.moveToNext();
                name = cursor.getString(cursor.getColumnIndex("display_name"));
                photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
            }

            // A missing or empty display name is replaced with the resource text for an unknown
            // contact.
            if(name == null || name != null && name.isEmpty()) {
                name = this.activity.getResources().getString(R.string.textView_calllist_no_contactname);
            }

            privacyItemInfo.detail = name;
            privacyItemInfo.label = number;
            privacyItemInfo.hint = photoUri;
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return privacyItemInfo;
    }

    /**
     * Probes a provider URI with a full query and counts it as readable when a cursor comes back.
     * Any exception gives false.
     */
    private boolean isUriAccessible(ContentResolver cr, Uri queryUri) {
        boolean accessible = false;
        // URIs containing one fixed substring are never queried and report false.
        if(cr != null && !queryUri.toString().contains("boatbrowser")) {
            try {
                Cursor cursor = cr.query(queryUri, null, null, null, null);
                if(cursor != null) {
                    accessible = true;
                    cursor.close();
                }
            } catch (Exception e) {
                ;
            }
        }

        return accessible;
    }

    /**
     * Runs one query and turns the cursor into child items of parentItem through fillBrowserMap.
     * If the expected columns are missing, it clears the URI it queried so the fallback loaders
     * can try the generic providers. With a null URI, it only marks the entry of one fixed package
     * as checked.
     */
    private void queryBrowserProvider(CleanerItem parentItem, Uri queryUri, String[] proj, String selection, boolean isBookmarks) {
        if(queryUri != null) {
            ContentResolver cr = this.activity.getContentResolver();
            if(cr != null) {
                HashMap browserEntryMap = new HashMap();

                try {
                    Cursor cursor = cr.query(queryUri, proj, selection, null, null);
                    if(cursor != null) {
                        boolean success = this.fillBrowserMap(cursor, browserEntryMap, isBookmarks);
                        // Bookmark results replace the entry's earlier items. Search results are
                        // appended after them, so one entry can hold both kinds.
                        if(isBookmarks) {
                            parentItem.clearItems();
                            if(!success) {
                                // A null secondary URI is the signal loadBookmarks checks before
                                // it queries the generic bookmarks provider.
                                parentItem.setSecondaryUri((Uri) null);
                            }
                        } else if(!success) {
                            parentItem.setTertiaryUri((Uri) null);
                        }

                        Iterator iterator = browserEntryMap.values().iterator();

                        while(iterator.hasNext()) {
                            ParcelableBrowserObject childItem = (ParcelableBrowserObject)iterator.next();
                            parentItem.addItem(childItem);
                        }

                        parentItem.setChecked(true);
                        parentItem.setRemovable(true);
                        parentItem.setExpanded(false);
                        if(!isBookmarks) {
                            // Only searches set the count, to the number of distinct search texts.
                            parentItem.setCount(browserEntryMap.size());
                        }

                        browserEntryMap.clear();
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(parentItem.getSubtitle().equals("com.android.chrome")) {
            parentItem.setChecked(true);
        }

    }

    /**
     * Finds provider URIs for each browser and reads its history and searches. When the history or
     * search provider of the first present browser from a fixed package list (or, failing that,
     * the default browser) was not found or failed the column check, that browser is read through
     * the generic providers instead. Ends by marking every entry removable and collapsed.
     */
    final void loadBrowserData() {
        PackageManager pm = this.activity.getPackageManager();

        try {
            Iterator items = this.browserEntries.values().iterator();

            while(items.hasNext()) {
                CleanerItem item = (CleanerItem)items.next();
                // All three URIs are reset so that only providers readable on this run are used.
                item.setPrimaryUri((Uri) null);
                item.setSecondaryUri((Uri) null);
                item.setTertiaryUri((Uri) null);
            }

            List providers = pm.queryContentProviders(null, 0, 0);
            Iterator providerIterator = providers.iterator();

            while(providerIterator.hasNext()) {
                ProviderInfo pi = (ProviderInfo)providerIterator.next();
                String authority = pi.authority;
                String processName = pi.processName;
                String packageName = pi.packageName;
                String name = pi.name;
                if(this.browserEntries.containsKey(packageName)) {
                    CleanerItem item = (CleanerItem)this.browserEntries.get(packageName);
                    // One provider can declare several authorities separated by ';', and each one
                    // is added as a name on the browser entry.
                    Scanner s = AppUtils.scannerWithDelimiter(authority, ";");
                    while(s.hasNext()) {
                        item.addName(s.next());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Iterator iterator = this.browserEntries.values().iterator();

        while(iterator.hasNext()) {
            CleanerItem item = (CleanerItem)iterator.next();
            Iterator nameIterator = item.getNames().iterator();

            while(nameIterator.hasNext()) {
                String authorityName = (String)nameIterator.next();
                ContentResolver cr = this.activity.getContentResolver();
                // These locals shadow the static bookmarksUri and searchesUri fields. History and
                // searches are tried only under an authority whose bookmarks path is readable.
                // When several authorities qualify, the last one read wins.
                Uri bookmarksUri = Uri.parse("content://" + authorityName + "/bookmarks");
                if(this.isUriAccessible(cr, bookmarksUri)) {
                    item.setPrimaryUri(bookmarksUri);
                    Uri historyUri = Uri.parse("content://" + authorityName + "/history");
                    if(this.isUriAccessible(cr, historyUri)) {
                        item.setSecondaryUri(historyUri);
                    }

                    Uri searchesUri = Uri.parse("content://" + authorityName + "/searches");
                    if(this.isUriAccessible(cr, searchesUri)) {
                        item.setTertiaryUri(searchesUri);
                    }
                }
            }
        }

        if(this.activity.getContentResolver() != null) {
            iterator = this.browserEntries.values().iterator();

            CleanerItem item;
            while(iterator.hasNext()) {
                item = (CleanerItem)iterator.next();
                // History rows, read through the secondary URI, become the BOOKMARK type items.
                this.queryBrowserProvider(item, item.getSecondaryUri(), null, null, true);
            }

            // Only the first of four fixed packages found in the map gets the generic fallback.
            // With none of them present, the default browser's entry gets it.
            if(this.browserEntries.containsKey("com.android.browser")) {
                this.loadBookmarks("com.android.browser");
            } else if(this.browserEntries.containsKey("com.google.android.browser")) {
                this.loadBookmarks("com.google.android.browser");
            } else if(this.browserEntries.containsKey("com.amazon.cloud9")) {
                this.loadBookmarks("com.amazon.cloud9");
            } else if(this.browserEntries.containsKey("com.sec.android.app.sbrowser")) {
                this.loadBookmarks("com.sec.android.app.sbrowser");
            } else {
                this.loadBookmarks(null);
            }

            iterator = this.browserEntries.values().iterator();

            while(iterator.hasNext()) {
                item = (CleanerItem)iterator.next();
                // Searches are read through each entry's tertiary URI after the bookmark fallback
                // has run.
                this.queryBrowserProvider(item, item.getTertiaryUri(), null, null, false);
            }

            if(this.browserEntries.containsKey("com.android.browser")) {
                this.loadSearches("com.android.browser");
            } else if(this.browserEntries.containsKey("com.google.android.browser")) {
                this.loadSearches("com.google.android.browser");
            } else if(this.browserEntries.containsKey("com.amazon.cloud9")) {
                this.loadSearches("com.amazon.cloud9");
            } else if(this.browserEntries.containsKey("com.sec.android.app.sbrowser")) {
                this.loadSearches("com.sec.android.app.sbrowser");
            } else {
                this.loadSearches(null);
            }

            iterator = this.browserEntries.values().iterator();

            while(iterator.hasNext()) {
                item = (CleanerItem)iterator.next();
                item.setRemovable(true);
                item.setExpanded(false);
            }
        }

    }

    /**
     * Falls back to the generic bookmarks provider only when the chosen entry has no secondary
     * URI, either because none was found or because queryBrowserProvider cleared it after a failed
     * column check.
     */
    private void loadBookmarks(String defaultPkgName) {
        CleanerItem item = null;
        if(defaultPkgName != null) {
            item = (CleanerItem)this.browserEntries.get(defaultPkgName);
        } else {
            item = this.getDefaultBrowserEntry();
        }

        if(item != null && item.getSecondaryUri() == null) {
            String[] projection = new String[]{"_id", "url", "visits", "date", "bookmark", "title", "favicon"};
            String selection = "bookmark = 0";
            // Rows with bookmark = 0 are read, so marked bookmarks are skipped, and the same
            // filter is added when these rows are deleted.
            this.queryBrowserProvider(item, bookmarksUri, projection, selection, true);
            // The generic URI is stored even when this query fails, so deleteBrowserEntries later
            // targets it.
            item.setSecondaryUri(bookmarksUri);
        }

    }

    /**
     * Works like loadBookmarks for searches, using the tertiary URI and the generic searches
     * provider.
     */
    private void loadSearches(String defaultPkgName) {
        CleanerItem item = null;
        if(defaultPkgName != null) {
            item = (CleanerItem)this.browserEntries.get(defaultPkgName);
        } else {
            item = this.getDefaultBrowserEntry();
        }

        if(item != null && item.getTertiaryUri() == null) {
            this.queryBrowserProvider(item, searchesUri, null, null, false);
            item.setTertiaryUri(searchesUri);
        }

    }

    /**
     * Shortens a page title to a label. The delimiters are tried in order from the spaced forms to
     * the bare ones, and the first one for which the scanner gives a token replaces the title with
     * that token. If the browser task is null or stopped, the loop does not run and the title
     * comes back unchanged.
     */
    private String extractTitleSegment(String title) {
        String[] delimiters = new String[]{" - ", " | ", " \u2014 ", "-", "|", "\u2014", ":", ",", "/"};

        for(int s = 0; s < delimiters.length && this.browserListener != null && !this.browserListener.isStopped(); ++s) {
            Scanner scanner = AppUtils.scannerWithEscapedDelimiter(title, delimiters[s]);
            if(scanner.hasNext()) {
                title = scanner.next();
                break;
            }
        }

        return title;
    }

    /**
     * Finds a grouping label for a url: the host first, then the encoded authority, then the
     * authority, and finally the resource text for an unknown name. A url with no authority part
     * ends at the resource text.
     */
    private String extractHost(String url) {
        String host = "";
        Uri uri = Uri.parse(url);
        if(uri != null) {
            host = uri.getHost();
            if(host == null || host.isEmpty()) {
                host = uri.getEncodedAuthority();
            }

            if(host == null || host.isEmpty()) {
                host = uri.getAuthority();
            }

            if(host == null || host.isEmpty()) {
                host = this.activity.getResources().getString(R.string.textView_messagelist_no_contactname);
            }
        } else {
            host = this.activity.getResources().getString(R.string.textView_messagelist_no_contactname);
        }

        return host;
    }

    /**
     * Returns null instead of throwing when the path is empty or no thumbnail comes back.
     */
    private static Drawable loadBitmapDrawable(Context context, ContentResolver cr, String srcPath) {
        Bitmap bmp = null;
        BitmapDrawable bmd = null;
        if(srcPath != null && !srcPath.isEmpty()) {
            bmp = AppUtils.loadThumbnail(cr, srcPath);
            if(bmp != null) {
                bmd = new BitmapDrawable(context.getResources(), bmp);
            }
        }

        return bmd;
    }

    /**
     * Groups cursor rows into dataMap and returns true only when every needed column was found.
     * Columns are matched by substring, and the cursor is closed before returning whenever it is
     * non-null.
     */
    private boolean fillBrowserMap(Cursor c, HashMap dataMap, boolean bookmarks) {
        boolean success = false;
        if(c != null) {
            read:
            {
                Exception ex;
                if(bookmarks) {
                    try {
                        int idCol = -1;
                        int titleCol = -1;
                        int urlCol = -1;
                        int visitsCol = -1;
                        int dateCol = -1;
                        String[] columns = c.getColumnNames();

                        for(int col = 0; col < columns.length; ++col) {
                            // A short name holding "id", such as "_id", is taken as the id column.
                            // The else-if order means a column counts only for the first test it
                            // passes.
                            if(columns[col].length() <= 3 && columns[col].contains("id")) {
                                idCol = col;
                            } else if(columns[col].contains("title")) {
                                titleCol = col;
                            } else if(columns[col].contains("url")) {
                                urlCol = col;
                            } else if(columns[col].contains("visits")) {
                                visitsCol = col;
                            } else if(columns[col].contains("date")) {
                                dateCol = col;
                            } else if(columns[col].contains("modify")) {
                                // A "date" column and a "modify" column both fill dateCol, and
                                // whichever comes later in the column order wins.
                                dateCol = col;
                            }
                        }

                        // All five columns must be found. Otherwise success stays false and no
                        // rows are read.
                        if(idCol != -1 && titleCol != -1 && urlCol != -1 && visitsCol != -1 && dateCol != -1) {
                            success = true;

                            // entries are grouped by host, or by title when no url is stored
                            while(c.moveToNext() && this.browserListener != null && !this.browserListener.isStopped()) {
                                String id = c.getString(idCol);
                                String title = c.getString(titleCol);
                                String url = c.getString(urlCol);
                                String visits = c.getString(visitsCol);
                                String date = c.getString(dateCol);
                                String label = "";
                                if(url != null && !url.isEmpty()) {
                                    label = this.extractHost(url);
                                } else if(title != null && !title.isEmpty()) {
                                    label = this.extractTitleSegment(title);
                                } else {
                                    label = this.activity.getResources().getString(R.string.textView_calllist_no_contactname);
                                }

                                ParcelableBrowserObject browserObject = null;
                                if(dataMap.containsKey(label)) {
                                    browserObject = (ParcelableBrowserObject)dataMap.get(label);
                                    // addName and addPath are always called together, so the id and
                                    // url lists keep the same length, which deleteBrowserEntries
                                    // relies on.
                                    browserObject.addName(id);
                                    browserObject.addPath(url);
                                    // Visits add up across the rows of one label, so rows with 3
                                    // and 2 visits give a count of 5. The date is overwritten, so
                                    // it holds the last row read, not the newest. Text that is not
                                    // numeric throws, and the rows read before it stay in the map
                                    // with success already true.
                                    browserObject.addCount(Integer.parseInt(visits));
                                    browserObject.setDate(Long.parseLong(date));
                                } else {
                                    browserObject = new ParcelableBrowserObject(id, null, false);
                                    browserObject.setType(BrowserDataType.BOOKMARK);
                                    browserObject.addName(id);
                                    browserObject.setName(label);
                                    browserObject.addPath(url);
                                    browserObject.addCount(Integer.parseInt(visits));
                                    browserObject.setDate(Long.parseLong(date));
                                    dataMap.put(browserObject.getName(), browserObject);
                                }
                            }
                            // Leaving the labelled block skips the exception printout below and
                            // goes straight to closing the cursor.
                            break read;
                        }
                        break read;
                    } catch (Exception e) {
                        ex = e;
                    }
                } else {
                    try {
                        int idCol = -1;
                        int searchCol = -1;
                        int dateCol = -1;
                        String[] columns = c.getColumnNames();

                        for(int col = 0; col < columns.length; ++col) {
                            if(columns[col].length() <= 3 && columns[col].contains("id")) {
                                idCol = col;
                            } else if(columns[col].contains("search")) {
                                searchCol = col;
                            } else if(columns[col].contains("date")) {
                                dateCol = col;
                            }
                        }

                        // Searches need only the id, search and date columns. Rows with the same
                        // search text merge into one object holding every id.
                        if(idCol != -1 && searchCol != -1 && dateCol != -1) {
                            success = true;

                            while(c.moveToNext() && this.browserListener != null && !this.browserListener.isStopped()) {
                                String id = c.getString(idCol);
                                String search = c.getString(searchCol);
                                String date = c.getString(dateCol);
                                ParcelableBrowserObject searchObject = null;
                                if(dataMap.containsKey(search)) {
                                    searchObject = (ParcelableBrowserObject)dataMap.get(search);
                                    searchObject.addName(id);
                                    searchObject.setDate(Long.parseLong(date));
                                } else {
                                    searchObject = new ParcelableBrowserObject(id, null, false);
                                    searchObject.setType(BrowserDataType.SEARCH);
                                    searchObject.addName(id);
                                    searchObject.setName(search);
                                    searchObject.setDate(Long.parseLong(date));
                                    dataMap.put(searchObject.getName(), searchObject);
                                }
                            }
                        }
                        break read;
                    } catch (Exception e) {
                        ex = e;
                    }
                }

                // Reached only when one of the try blocks threw.
                ex.printStackTrace();
            }

            try {
                c.close();
            } catch (Exception e) {
                ;
            }
        }

        return success;
    }

    private List queryBrowserActivities() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://google.de"));
        PackageManager pm = this.activity.getPackageManager();
        // The flag is passed as a raw number to the activity query.
        List appList = pm.queryIntentActivities(intent, 131072);
        return appList;
    }

    /**
     * Returns the browserEntries entry for the system's default browser, or null when that package
     * has no entry.
     */
    private CleanerItem getDefaultBrowserEntry() {
        if(this.browserEntries != null) {
            String defaultBrowserPkg = this.getDefaultBrowserPackage();
            if(this.browserEntries.containsKey(defaultBrowserPkg)) {
                CleanerItem item = (CleanerItem)this.browserEntries.get(defaultBrowserPkg);
                return item;
            }
        }

        return null;
    }

    private String getDefaultBrowserPackage() {
        PackageManager pm = this.activity.getPackageManager();
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://google.de"));
        ResolveInfo resolveInfo = pm.resolveActivity(browserIntent, 65536);
        // An empty string comes back when no activity resolves.
        return resolveInfo != null?resolveInfo.activityInfo.packageName:"";
    }

    final void loadGpsPhotos() {
        // The scan runs when no selection was kept or while state is still NEW. Otherwise the
        // previous gpsEntries stay as they are.
        if(this.selectedEntries == null || this.selectedEntries.size() == 0 || this.state == TileState.NEW) {
            ArrayList targetRoots = new ArrayList();
            List allPaths = this.collectPaths(true);
            targetRoots.addAll(allPaths);
            // Entries are rebuilt from scratch on each scan.
            this.gpsEntries.clear();

            Iterator iterator = targetRoots.iterator();

            while(iterator.hasNext()) {
                String path = (String)iterator.next();
                if(this.gpsListener == null || this.gpsListener.isStopped()) {
                    // A stopped or missing task ends the scan between roots, and what was found so
                    // far is kept.
                    break;
                }

                File targetDir = new File(path);
                this.scanFileForGps(targetDir);
            }

            // Copies the scan results into the selection, which the size test above checks on the
            // next call.
            this.updateSelected();
        }

    }

    /**
     * Walks every file under the directory and keeps the JPEGs whose EXIF data gives a valid
     * latitude and longitude. Found photos are added to gpsEntries after the walk, including when
     * a stop cut the walk short.
     */
    private void scanFileForGps(File targetDir) {
        if(targetDir.exists()) {
            NetworkChecker netChecker = new NetworkChecker();
            // The network check runs once per directory, and its result decides whether addresses
            // are looked up for the photos found in it.
            this.geocoderAvailable = netChecker.canReachInternet();
            ArrayList items = new ArrayList();
            FileSizeWalker spaceUsageWalker = new FileSizeWalker(targetDir, null, -1);
            List files = spaceUsageWalker.collectFiles();
            Iterator iterator = files.iterator();

            while(iterator.hasNext()) {
                File file = (File)iterator.next();
                if(this.gpsListener == null || this.gpsListener.isStopped()) {
                    break;
                }

                String fName = file.getName();
                // The extension is lowercased before comparison, so "JPG" and "jpeg" also match.
                String ext = FilenameUtils.getExtension(String.valueOf(file));
                ext = ext.toLowerCase();
                if(ext.equals("jpg") || ext.equals("jpeg")) {
                    try {
                        float latitude = 0.0F;
                        float longitude = 0.0F;
                        float[] latlong = new float[2];
                        ExifInterface ei = new ExifInterface(file.getAbsolutePath());
                        boolean result = ei.getLatLong(latlong);
                        // Photos without coordinates or with NaN values are skipped. An unreadable
                        // file throws, the exception is printed, and the walk continues.
                        if(result && !Double.isNaN((double) latlong[0]) && !Double.isNaN((double) latlong[1])) {
                            latitude = latlong[0];
                            longitude = latlong[1];
                            ParcelableGPSObject imageObject = new ParcelableGPSObject(fName, null, false);
                            imageObject.setTitle(fName);
                            imageObject.setPath(file.getAbsolutePath());
                            imageObject.setDetail(file.getAbsolutePath());
                            imageObject.setCategory(ext);
                            imageObject.setDate(file.lastModified());
                            imageObject.setCoordinates(new LatLng((double)latitude, (double)longitude));
                            // the address is only looked up when the network is reachable
                            if(this.geocoderAvailable) {
                                Address address = AppUtils.reverseGeocode(this.activity, latlong);
                                if(address != null) {
                                    imageObject.setAddressResolved(true);
                                    // The thoroughfare is stored as locality, the locality as
                                    // region, and the country name as the coordinates text.
                                    imageObject.setLocality(address.getThoroughfare());
                                    imageObject.setRegion(address.getLocality());
                                    imageObject.setCoordinatesText(address.getCountryName());
                                } else {
                                    imageObject.setCoordinatesText("");
                                }
                            } else {
                                imageObject.setCoordinatesText("");
                            }

                            items.add(imageObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The walker is reset once the file list has been used.
            spaceUsageWalker.reset();
            iterator = items.iterator();

            while(iterator.hasNext()) {
                ParcelableGPSObject item = (ParcelableGPSObject)iterator.next();
                this.gpsEntries.add(item);
            }

            items.clear();
        }

    }

    /**
     * Builds the list of directory paths to scan from the storage roots and the mount partitions.
     * With loading set, a stopped or missing gps task ends the inner loops early.
     */
    private List collectPaths(boolean loading) {
        ArrayList targetRoots = new ArrayList();
        StorageVolumeDetector storageVolumeDetector = new StorageVolumeDetector();
        ArrayList mountPartitionPairs = storageVolumeDetector.getMountPartitionPairs();
        Iterator rootIterator = this.storageRoots.iterator();

        while(rootIterator.hasNext()) {
            File storageRoot = (File)rootIterator.next();
            List allPaths = new ArrayList();
            // The list holds only the root itself, so the inner loop runs once per root.
            allPaths.add(storageRoot);
            Iterator pathIterator = allPaths.iterator();

            while(pathIterator.hasNext()) {
                File root = (File)pathIterator.next();
                boolean isMounted = false;
                if(loading && (this.gpsListener == null || this.gpsListener.isStopped())) {
                    break;
                }

                String path = root.getPath();
                Iterator partitionIterator = mountPartitionPairs.iterator();

                while(partitionIterator.hasNext()) {
                    MountPartition mtp = (MountPartition)partitionIterator.next();
                    if(loading) {
                        if(this.gpsListener == null) {
                            break;
                        }

                        if(this.gpsListener.isStopped()) {
                            break;
                        }
                    }

                    // Partition paths are added until one equals the root. For partitions P1, R
                    // and P2 and the root R, only P1 is added. For P1 and P2 with root R, all
                    // three are added.
                    if(path.equals(((AppInfo)mtp.pair.first).summary)) {
                        isMounted = true;
                        break;
                    }

                    // contains keeps each path only once, even when several roots walk the same
                    // partitions.
                    if(!targetRoots.contains(((AppInfo)mtp.pair.first).summary)) {
                        targetRoots.add(((AppInfo)mtp.pair.first).summary);
                    }
                }

                if(!isMounted && !targetRoots.contains(path)) {
                    targetRoots.add(path);
                }
            }
        }

        // Only the detector's partition list is emptied. The path list goes back to the caller.
        mountPartitionPairs.clear();
        return targetRoots;
    }

    /**
     * Resets the selection to hold every current gps entry, creating the list on first use.
     */
    private void updateSelected() {
        if(this.selectedEntries == null) {
            this.selectedEntries = new ArrayList();
        } else {
            this.clearSelected();
        }

        Iterator iterator = this.gpsEntries.iterator();

        while(iterator.hasNext()) {
            ParcelableObject item = (ParcelableObject)iterator.next();
            // References are shared, so the selection and gpsEntries point to the same objects.
            this.selectedEntries.add(item);
        }

    }

    private void clearSelected() {
        if(this.selectedEntries != null) {
            this.selectedEntries.clear();
        }

    }
}
