package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.telrodor.simplitecapp.CPU.CPUUsageService;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.callback.MainThreadBus;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Uninstall Objects controller excluding GUI elements.
 */
public class UninstallController {

    private Activity activity = null;
    List appItems = null;
    private ArrayList uninstallItems = null;
    private StorageScanner cacheManager = null;
    private CPUUsageService cpuUsageService = null;
    private BackgroundTask loadTask = null;
    private List secondaryPackages = null;
    private List primaryPackages = null;
    private ArrayList pendingItems = null;
    /**
     * Set while an uninstall is pending. onUninstallResult clears it, or a failed wait in
     * uninstallApp does.
     */
    private boolean busy = false;
    private boolean uninstallSucceeded = false;
    /**
     * Package passed to the last startUninstall. onUninstallResult checks it once the user
     * returns.
     */
    private String pendingPackage = "";
    private int highlightCount = 0;

    /**
     * Creates the UninstallObjectController.
     */
    public UninstallController(Activity activity) {
        this.activity = activity;
        this.uninstallItems = new ArrayList();
        this.cacheManager = new StorageScanner(this.activity);
        this.cpuUsageService = new CPUUsageService(this.activity);
    }


    /**
     * Cancels the load task, clears the item list and the cache manager.
     */
    public void reset() {
        this.clear();
        if (cacheManager != null)
            cacheManager.clearAll();
        releaseItems();
    }

    /**
     * Cancels tasks and release items.
     */
    public void clear() {
        this.releaseItems();
    }

    /**
     * Returns the internal list with all uninstall item details.
     */
    public ArrayList getItems() {
        return this.uninstallItems;
    }

    public int getHighlightCount() { return highlightCount; }
    public void setHighlightCount(int count) { highlightCount = count; }

    /**
     * Should be called to load the UninstallObjects from within MainActivity.
     * Creation happens in a parallel task.
     */
    public void loadApps(MainThreadBus eventBus, List appItems) {

        // Both arguments are needed, otherwise nothing happens. releaseItems joins any earlier
        // load task before the new one starts, so only one task fills uninstallItems at a time.
        if ((eventBus != null) && (appItems != null)) {
            this.appItems = appItems;
            this.releaseItems();
            this.loadTask = new InitUninstallObjectsTask(this, UninstallMode.APP);
            this.loadTask.start(eventBus);
        }
    }

    /**
     * Posts an uninstall event and waits until the result arrives or the wait fails.
     */
    public boolean uninstallApp(MainThreadBus eventBus, ParcelableObject fileObject) {

        // Blocks the calling thread until onUninstallResult clears busy. Never call this on the
        // thread that delivers that result.
        this.busy = true;
        if (eventBus != null)
            eventBus.postEventWithData("UninstallApp", ((ParcelableUninstallObject)fileObject).getPackageName());
        while (this.busy) {
            // Each wait step is 100 and 25 passed to waitWhileAlive. When it returns false, the
            // uninstall is reported as failed.
            if (!AppUtils.waitWhileAlive(100, 25)) {
                this.busy = false;
                this.uninstallSucceeded = false;
                return false;
            }
        }
        // The list entry is dropped only if the package is really gone, whatever the dialog
        // returned.
        if (!isPackageInstalled(((ParcelableUninstallObject)fileObject).getPackageName()))
            removeItem(((ParcelableUninstallObject)fileObject).getPackageName());
        return this.uninstallSucceeded;
    }

    /**
     * Starts the uninstall process for the given package.
     *
     * @param activity    Activity for showing the uninstall prompt
     * @param packageName Package to uninstall
     */
    public void startUninstall(Activity activity, String packageName) {
        // Stored before the dialog starts so onUninstallResult checks the right package. If the
        // activity is finishing, no dialog opens and busy stays set until the wait fails.
        this.pendingPackage = packageName;
        if (!activity.isFinishing())
            activity.startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)), 1);
    }

    /**
     * Triggered after user returns from the uninstall dialog.
     */
    public void onUninstallResult() {
        // Success means only that the package can no longer be found. Both branches release the
        // waiting uninstallApp.
        if (!isPackageInstalled(this.pendingPackage)) {
            this.uninstallSucceeded = true;
            this.busy = false;
        } else {
            this.uninstallSucceeded = false;
            this.busy = false;
        }
    }

    /**
     * False for a null or empty name, without an activity, or when the lookup throws.
     */
    public boolean isPackageInstalled(String packageName) {
        boolean result = false;

        if ((packageName != null) && !packageName.isEmpty() && (this.activity != null)) {
            PackageManager pm = this.activity.getPackageManager();
            try {
                pm.getPackageInfo(packageName, 0);
                result = true;
            }
            catch(PackageManager.NameNotFoundException e) {
            }
            catch(RuntimeException e) {
            }
        }
        return result;
    }

    /**
     * Searches the given package in uninstall list and removes it.
     */
    public void removeItem(String packageName) {

        if ((uninstallItems != null) && (packageName != null) && !packageName.isEmpty()) {
            for (Object obj : uninstallItems) {
                if (((ParcelableUninstallObject)obj).getPackageName().equals(packageName)) {
                    // Removing while iterating is fine only because the loop breaks right away.
                    // Without the break, iteration would continue on a modified list.
                    uninstallItems.remove(obj);
                    break;
                }
            }
        }
    }

    /**
     * Start the Android settings activity that allows the user to clear data and uninstall the app
     *
     * @param fragment    Fragment to call startActivityForResult on.
     * @param packageName Package to start dialog for.
     */
    public static void openAppSettings(Fragment fragment, String packageName) {
        try {
            if (!fragment.getActivity().isFinishing())
                fragment.startActivityForResult(buildAppDetailsIntent(packageName), 0);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * API 9 and up open the settings details screen with a package URI. API 8 and older start
     * InstalledAppDetails directly, passing the package under an extra whose name depends on the
     * level.
     */
    private static Intent buildAppDetailsIntent(String packageName) {
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent();
        String extraName;
        if (sdkVersion >= 9) {
            extraName = "package";
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse(extraName + ":" + packageName));
        } else {
            if (sdkVersion == 8)
                extraName = "pkg";
            else
                extraName = "com.android.settings.ApplicationPkgName";
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(extraName, packageName);
        }
        return intent;
    }

    /**
     * Waits for the load task to finish and clears the uninstall item list.
     */
    private void releaseItems() {

        if (this.loadTask != null)
            this.loadTask.join();
        if (this.uninstallItems != null)
            uninstallItems.clear();
    }

    /**
     * Builds uninstall items for the given applications and writes them in the uninstall list.
     */
    void buildItemList(boolean isApp, List appItems) {

        List secondaryRuntimeServices = new ArrayList();
        List primaryRuntimeServices = new ArrayList();


        if (this.activity != null) {
            ArrayList items = new ArrayList();
            ParcelableUninstallObject fileObject;
            PackageManager pm = this.activity.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo info = null;
                    String excludeAppName = this.activity.getPackageName();
                    for (Object obj : appItems) {
                        ApplicationInfo pathInfo = (ApplicationInfo) obj;
                        if (this.loadTask == null || this.loadTask.isStopped())
                            break;
                        try {
                            info = pm.getPackageInfo(pathInfo.packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            info = null;
                        }
                        if (isApp) {

                            // Leaves out this app, system apps and packages whose name contains
                            // the excluded prefix.
                            if (!excludeAppName.equals(info.packageName) && (((pathInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) && !("fsecure".equals("fsecure") && info.packageName.contains("com.fsecure"))) {
                                try {
                                    fileObject = new ParcelableUninstallObject("", "", false, info);
                                    fileObject.setIdentifier(info.packageName);
                                    fileObject.setTitle(pathInfo.loadLabel(pm).toString());
                                    ParcelableCacheObject cacheObj = this.createCacheEntry(info.packageName);
                                    if (cacheObj != null)
                                        fileObject.setCacheSize(((ParcelableCacheObject)cacheObj).getCacheSize().longValue());
                                    if (this.cpuUsageService != null)
                                        fileObject.setCpuUsage(this.cpuUsageService.getCpuUsage(info.packageName));
                                    items.add(fileObject);
                                }
                                catch(OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            /**
             * Select the entries found in the antivirus list.
             */
            AntivirusListManager antivirusListManager = new AntivirusListManager(this.activity);
            antivirusListManager.loadAntivirusList(items);
            this.primaryPackages = antivirusListManager.getAntivirusNames();
            this.secondaryPackages = antivirusListManager.getAppNames();
            // Antivirus matches take precedence. The secondary list is used only when no antivirus
            // names were returned.
            if (primaryPackages != null && primaryPackages.size() > 0) {
                for (String pkg : (List<String>)primaryPackages) {
                    for (Object obj : items)
                        if (((ParcelableUninstallObject)obj).getPackageName().equals(pkg))
                            primaryRuntimeServices.add(obj);
                }
                // Entries are preselected and counted only when more than one installed package
                // matches.
                if (primaryRuntimeServices.size() > 1) {
                    for (Object obj : primaryRuntimeServices)
                        ((ParcelableUninstallObject)obj).setSelected(new boolean[]{true});
                    this.setHighlightCount(primaryRuntimeServices.size());
                }
            }
            else if (secondaryPackages != null && secondaryPackages.size() > 0) {
                for (String pkg : (List<String>)secondaryPackages) {
                    for (Object obj : items) {
                        // contains keeps a package listed twice in the secondary names from being
                        // added twice.
                        if (((ParcelableUninstallObject)obj).getPackageName().equals(pkg) && !secondaryRuntimeServices.contains(obj))
                            secondaryRuntimeServices.add(obj);
                    }
                }
                if (secondaryRuntimeServices.size() > 1) {
                    for (Object obj : secondaryRuntimeServices)
                        ((ParcelableUninstallObject)obj).setSelected(new boolean[]{true});
                    this.highlightCount = secondaryRuntimeServices.size();
                    this.setHighlightCount(secondaryRuntimeServices.size());
                }
            }
            // Clears and refills the existing list instead of replacing it, so the list returned
            // by getItems stays current.
            this.uninstallItems.clear();
            for (Object obj : items)
                this.uninstallItems.add(obj);
            items.clear();
        }
    }

    /**
     * Creates a ParcelableCacheObject and requests its file size.
     */
    private ParcelableCacheObject createCacheEntry(String packageName) {

        ParcelableCacheObject cacheObj = null;
        if (!packageName.isEmpty()) {
            cacheObj = new ParcelableCacheObject(packageName, null, false);
            cacheObj.setPackageName(packageName);
            this.cacheManager.measurePackage(cacheObj);
        }
        return cacheObj;
    }
}
