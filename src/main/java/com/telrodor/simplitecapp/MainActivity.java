/*
 * Runs the main dashboard screen. It builds the tile layout, asks once for runtime permissions,
 * then starts the privacy, storage, booster and sync managers and a system info loader, which all
 * report through one shared event listener. Each screen is a fragment found by ScreenType through
 * the tile screen manager. onListTypeChanged gives each fragment the manager it works with, and
 * small routing methods push state changes, data, refreshes and events to the matching fragment.
 * Call order matters: onPostResume creates the screen manager, then either requests permissions
 * (setup continues in onRequestPermissionsResult) or builds the layout and starts the managers
 * directly. A splash overlay either shows a stored newsfeed or what's-new popup or fades away, and
 * icons and backgrounds are shared through an LRU bitmap cache sized from free heap.
 */
package com.telrodor.simplitecapp;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtalor.Tiles.MobileSyncManager;
import com.galtalor.Tiles.MobileSync.MobileSyncDetails;
import com.galtalor.Tiles.MobileSync.MobileSyncFragment;
import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.CPU.CPUUsageService;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.BaseFragment;
import com.telrodor.simplitecapp.GUI.ListController;
import com.telrodor.simplitecapp.GUI.PopupType;
import com.telrodor.simplitecapp.GUI.ResultRating;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SettingsFragment;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.SplashController;
import com.telrodor.simplitecapp.GUI.ThumbnailCache;
import com.telrodor.simplitecapp.GUI.TileScreenManager;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.BitmapUtils;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.data.SystemInfoLoader;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.BrowserListFragment;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.CallListFragment;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.GpsListMapFragment;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.PrivacyCleanerFragment;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.PrivacyCleanerTile;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.CacheListFragment;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.DownloadListFragment;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.LargeFileFragment;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.MediaViewerFragment;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageCleanerFragment;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageDetailListFragment;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageTileFragment;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.WhatsAppCleanerFragment;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.ProcessListFragment;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.SystemBoosterTileFragment;
import com.telrodor.simplitecapp.Tiles.BoosterController;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileCategory;
import com.telrodor.simplitecapp.Tiles.TileContainerFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts both as the host for the tile dashboard and as the ListController and ThumbnailCache that
 * the overriding methods below implement. Most state lives in fields so that lifecycle callbacks,
 * which can run many times, can tell first-time setup from later passes.
 */
public class MainActivity  extends BaseActivity implements ListController, ThumbnailCache  {

	/**
	 * Created lazily in the first onPostResume and kept for the life of the activity; most routing
	 * methods below do nothing while it is still null.
	 */
	private TileScreenManager tileScreenManager = null;

    /**
     * Splash overlay layout, looked up once in setupLayout; every splash show, hide and fade in
     * this class targets it, and a null value makes animateAlpha do nothing.
     */
    RelativeLayout splashHelper = null;
    private ImageView settingsIcon = null;
    private ImageView backgroundView = null;

    /**
     * Tracking values replaced as a group, together with trackingEnabled, on each showMessage
     * call.
     */
    String trackCategory = "";
    String trackAction = "";
    String trackLabel = "";

    /**
     * Target of the promotion link opened by trimCache; only checkNewsfeed sets it, and only for a
     * newsfeed row whose channel and mime type values are both non-empty.
     */
    private String promoUrl = "";
    /**
     * Pixel height used for generated background bitmaps; 0 means not yet measured, and
     * applyRating computes it once and reuses it afterwards.
     */
    private int contentHeight = 0;

	/**
	 * Holds the expanded, highlighted, background and icon state of the tiles. onPause sets the
	 * expanded flag, onStart and onResume clear it, and back presses are ignored while it is set.
	 */
	final TileStateManager tileStateManager = new TileStateManager();
	/**
	 * These three managers and the sync manager below are created with the activity, wired to
	 * fragments in onListTypeChanged, started in initManagers with mainEventListener and torn down
	 * in onDestroy.
	 */
	final PrivacyCleanManager privacyCleanManager = new PrivacyCleanManager();
	final StorageTileManager storageTileManager = new StorageTileManager();
    final BoosterController                   boosterController             = new BoosterController();
	final MobileSyncManager mobileSyncManager = new MobileSyncManager();

	/**
	 * A single listener passed to every manager and to the system info loader, so all their
	 * results come back through one object that holds this activity.
	 */
	final MainEventListener mainEventListener = new MainEventListener(this);
    
    DatabaseHelper database = null;
    /**
     * Newsfeed row whose promotion is currently on screen. It is set only after checkNewsfeed has
     * marked the row shown in the database, and cleared after trimCache records the click, so each
     * shown promotion counts at most one click.
     */
    private PendingNotification pendingNotification = null;
    
    MainAppService appService = null;
    private ServiceConnection appServiceConnection = null;

    /**
     * Created in initSplash during the first setupLayout. checkNewsfeed and checkWhatsNew use it
     * without a null check, so they rely on setupLayout having run first, which both setup paths
     * ensure before initManagers.
     */
    private SplashController splashController = null;
    
    /**
     * Rating behind the current background; applyRating skips any rating equal to it, so resetting
     * it to NOTHING forces a redraw.
     */
    private ResultRating currentRating = ResultRating.NOTHING;
    
    /**
     * Bitmap cache keyed by drawable resource id, holding both thumbnails and generated
     * backgrounds; it is emptied in onDestroy.
     */
    private LruCache bitmapCache = null;
    
    SystemInfoLoader systemInfoLoader = null;
    
    boolean dataReady = false;

    boolean paused = false;
    boolean destroyed = false;

    /**
     * Request code for the runtime permission request; onRequestPermissionsResult continues setup
     * only for this code.
     */
    private static final int MY_PERMISSIONS_REQUEST = 2;
    /**
     * Set before the first permission check, so permissions are requested at most once per
     * activity instance, even when the user denies them and the activity resumes again.
     */
    private boolean permissionsRequested = false;
    /**
     * This flag and the next limit the what's-new popup and the newsfeed check to one run each per
     * activity instance.
     */
    private boolean whatsNewShown = false;
    private boolean newsfeedChecked = false;

    boolean trackingEnabled = true;
    boolean startTracked = false;
    boolean rooted = false;
    boolean cleanMasterInstalled = false;

    /**
     * Becomes true the first time setupLayout is called; later passes through onPostResume reapply
     * the rating instead of rebuilding the layout.
     */
    private boolean setupDone = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.relLayout_actionbar_root);
        toolbar.setTitle("");

        // From KitKat on, the toolbar is pushed down by the status bar height; applyRating adds
        // the same height to its background on those versions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = AppUtils.getStatusBarHeight(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, statusHeight, 0, 0);
            toolbar.setLayoutParams(params);
        }

        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Get max available VM memory in kilobytes.
        final int memClass = (int) (Runtime.getRuntime().maxMemory()/1024);
        final int freeMemory = (int) (Runtime.getRuntime().freeMemory()/1024);
        final int totalMemory = (int) (Runtime.getRuntime().totalMemory()/1024);

        // Use 1/5th of the available memory for this memory cache.
        final int cacheSize = (memClass - (totalMemory-freeMemory)) / 5;
        // Example: with a 262144 KB heap limit, 65536 KB allocated and 16384 KB of that free, the
        // cache gets (262144 - 49152) / 5 = 42598 KB. That is one fifth of the heap not yet in
        // use, not one fifth of the whole limit.
        bitmapCache = new BitmapCache(this, cacheSize);

        CPUUsageService.start(this);

    }

	@Override
	protected void onStart() {
        super.onStart();

        // The expanded flag set in onPause is cleared here and in onResume, and sync updates are
        // resumed.
        if (tileStateManager != null && tileStateManager.isExpanded()) {

            tileStateManager.setExpanded(false);
        }

        if (mobileSyncManager != null) {

            mobileSyncManager.setPaused(false);
        }
	}

	@Override
	protected void onResume() {
        super.onResume();

        // Unlike onStart, this also drops the highlight that openSettings sets.
        if (tileStateManager != null && tileStateManager.isExpanded()) {

            tileStateManager.setExpanded(false);
            tileStateManager.setHighlighted(false);
        }

        // Handle service messages
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(TelrodorApp.getContext())) {

            // Mode 0 opens the preference file in private mode.
            SharedPreferences pref = this.getSharedPreferences("SHOWPOPUP", 0);

            // A pending deviceId is handled first, and at most one popup is handled per resume.
            // Clearing writes an empty string, which counts as no pending deviceId.
            if (!pref.getString("deviceId", "").isEmpty()) {

                String deviceId = pref.getString("deviceId", "");

                if (!deviceId.isEmpty()) {

                    // The stored value goes to the sync manager through setEmail. The key is then
                    // overwritten with an empty string, so the same value is not applied on the
                    // next resume.
                    mobileSyncManager.setEmail(deviceId);

                    SharedPreferences.Editor prefEditor = pref.edit();
                    prefEditor.putString("deviceId", "");
                    prefEditor.commit();
                }
            }
            else if (pref.contains("leftOverSize")) {

                // The size string is read only once the key exists; a present but empty value does
                // nothing and is left in place.
                String leftOverSize = pref.getString("leftOverSize", "");

                if (!leftOverSize.isEmpty()) {

                    // The receiver gets the removed package, so its clean step can find the leftovers.
                    ServiceBroadcastReceiver receiver = new ServiceBroadcastReceiver();
                    receiver.packageName = pref.getString("leftOverPackage", "");
                    receiver.showPopup(this, leftOverSize);

                    // Only the size key is cleared here; leftOverPackage is left as it is.
                    SharedPreferences.Editor prefEditor = pref.edit();
                    prefEditor.putString("leftOverSize", "");
                    prefEditor.commit();
                }
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Created here rather than in onCreate, and only once; the state manager is given it as
        // its host.
        if (tileScreenManager == null && tileStateManager != null) {

            tileScreenManager = new TileScreenManager(this, tileStateManager);
            tileStateManager.setHost(tileScreenManager);
        }

        // Stays empty on every pass after the first, so later resumes skip the request and go
        // straight to the setup branch below.
        String[] permissions = new String[0];

        if (!permissionsRequested) {

            permissionsRequested = true;

            String[] psmns = new String[]{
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
                    Manifest.permission.READ_SYNC_STATS
            };

            for (int i = 0; i < psmns.length; i++) {

                if (ContextCompat.checkSelfPermission(this, psmns[i]) != PackageManager.PERMISSION_GRANTED) {

                    // The array grows by one slot for each permission not yet granted and keeps
                    // list order. For example, if only WRITE_CALL_LOG and READ_CONTACTS are
                    // missing, permissions ends as those two, with length 2.
                    permissions = Arrays.copyOfRange(permissions, 0, permissions.length + 1);
                    permissions[permissions.length - 1] = psmns[i];
                }
            }
        }

        // Below API 23 a non-empty list is not requested; setup then runs at once, just as when
        // nothing is missing.
        if (permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST);
        }
        else {

            // First pass: build the layout, which also creates the splash controller that
            // initManagers depends on.
            if (!setupDone) {

                setupDone = true;

                setupLayout();
            }
            else {

                // Later passes: applyRating returns early when the rating equals currentRating, so
                // the field is reset to NOTHING and the saved rating is applied again. Example:
                // with GOOD saved, currentRating becomes NOTHING, then applyRating(GOOD) sees a
                // change and reloads the background.
                ResultRating rating = currentRating;

                currentRating = ResultRating.NOTHING;

                applyRating(rating);
            }

            // Runs on every resume that takes this branch. Only the newsfeed check and the system
            // info request are guarded against repeating; the table loads and manager starts run
            // again each time.
            initManagers();
        }
    }

	@Override
	protected void onPause() {

        // Marks the tiles expanded while the activity is away. onBackPressed ignores back presses
        // while this flag is set, and onStart and onResume clear it.
        if (tileStateManager != null && !tileStateManager.isExpanded()) {

            tileStateManager.setExpanded(true);
        }

        // The booster stays busy after a pause; only a back press that closes the last open
        // fragment, or a setBusy call, clears it.
        if (boosterController != null) {

            boosterController.setBusy(true);
        }

           // Pending system info work is cancelled but the loader is kept, so initManagers does
           // not request system data again on the next resume.
           if (systemInfoLoader != null) {

               systemInfoLoader.cancelTasks();
           }

           // The splash overlay's content is cleared before the activity goes to the background.
           if (splashController != null) {

               splashController.clearLayout(splashHelper);
           }

           super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

        // checkNewsfeed bound the connection through the application context, so it is unbound
        // through that same context.
        if (appServiceConnection != null) {

            TelrodorApp.getContext().unbindService(appServiceConnection);
            appServiceConnection = null;
            appService = null;
        }

        if (mobileSyncManager != null) {

            mobileSyncManager.disconnect();
            mobileSyncManager.setAutoStart(false);
        }

        if (boosterController != null) {

            // The process list category is cancelled before the controller is released.
            boosterController.cancelCategory(TileCategory.PROCESSLIST);
            boosterController.release();
        }

        if (storageTileManager != null) {

            storageTileManager.release();
        }

		if (privacyCleanManager != null) {
			
			privacyCleanManager.release();
		}
		
		// The background bitmap is detached from its view before the cache is emptied, so the view
		// no longer points at a bitmap the cache has dropped.
		if (backgroundView != null) {

            backgroundView.setImageBitmap(null);
            backgroundView = null;
		}
		
		if (bitmapCache != null) {
			
			bitmapCache.evictAll();
		}

        // All child views of the root layout are removed before the superclass tears down the
        // activity.
        RelativeLayout rootView = (RelativeLayout)findViewById(R.id.relLayout_root_zero);

        if (rootView != null) {

            rootView.removeAllViews();
        }

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 1, whatever its result code, cancels the storage manager's
        // pending uninstall.
        if (requestCode == 1) {
        	
            if (storageTileManager != null) {

                storageTileManager.cancelUninstall();
            }
        }
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Answers the request made in onPostResume. Setup continues whether or not any permission
        // was granted, since grantResults is not read.
        if (requestCode == MY_PERMISSIONS_REQUEST) {

            // Whichever of this callback and the next onPostResume runs first builds the layout;
            // the flag keeps the other from building it again.
            if (!setupDone) {

                setupDone = true;

                setupLayout();
            }

            initManagers();
        }
    }

    @Override
    public void onBackPressed() {
    	
    	// Back presses are ignored while the activity is finishing and while the tiles are marked
    	// expanded.
    	if (!this.isFinishing()) {

            if (tileStateManager != null && !tileStateManager.isExpanded()) {

                // goBack returns true when a fragment was closed. Once no fragment
                // remains open, the booster is released from its busy state, which onPause set.
                if (tileScreenManager != null && tileScreenManager.goBack()) {

                    if (!tileScreenManager.isScrollable()) {

                        if (boosterController != null) {
                            boosterController.setBusy(false);
                        }
                    }

                    BaseActivity.trackEvent(true, "SystemTracking", "Close_Fragment", "Close_Fragment_Button");
                } else {

                    // No fragment was closed, so the press falls through to the default handling,
                    // which finishes the activity.
                    BaseActivity.trackEvent(true, "SystemTracking", "Close_App", "Close_App_Button");

                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed, so no options menu opens; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBusy(boolean isBusy) {

        // Forwards the busy flag to the booster controller only.
        if (boosterController != null) {

            boosterController.setBusy(isBusy);
        }
    }

    @Override
    public void setTitle(String url) {

        // The argument is parsed as a URI and opened with a view intent; if starting it throws,
        // the exception is printed and nothing else happens.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        try {

            startActivity(i);
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }

	@Override
	public void onItemChanged(ResultRating rating) {

        // A rating equal to the current one causes no redraw.
        applyRating(rating);
	}

    @Override
    public void onClose() {

        if (tileStateManager != null) {

            // Takes two snapshots for the tile state manager: the whole full-screen root as its
            // background and the scroll view as its icon. The container snapshot is also shown in
            // the snapshot image view. A capture that returns null is skipped, and nothing happens
            // if either view is missing.
            final ScrollView scrollView = (ScrollView)this.findViewById(R.id.scrollView_container);
            final RelativeLayout relLayoutRoot = (RelativeLayout)this.findViewById(R.id.relLayout_fullscreen_root);

            if (scrollView != null && relLayoutRoot != null) {

                // Prepare for snapshoot
                Bitmap background = AppUtils.captureView(relLayoutRoot);

                if (background != null) {

                    tileStateManager.setBackground(background);
                }

                Bitmap container = AppUtils.captureView(scrollView);

                if (container != null) {

                    tileStateManager.setIcon(container);

                    ImageView imageView = (ImageView)this.findViewById(R.id.imageView_snapshoot);

                    if (imageView != null) {

                        imageView.setImageBitmap(container);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

	@Override
	public boolean putThumbnail(int resourceId, Bitmap bitmap) {
		
		// A new bitmap is stored only when its id has no entry. Otherwise the passed bitmap is
		// recycled and false is returned, so callers must not use it after a false result. The
		// cache must already exist, which onCreate ensures.
		if (getThumbnail(resourceId) == null) {
			
			bitmapCache.put(resourceId, bitmap);
			
			return true;
		}
		else {
			
			bitmap.recycle();
			
			return false;
		}
	}

	@Override
	public Bitmap getThumbnail(int resourceId) {
		
		// Returns null both before the cache exists and on a miss, so callers cannot tell the two
		// apart.
		if (bitmapCache != null) {

            return (Bitmap) bitmapCache.get(resourceId);
        }
		
		return null;
	}

	@Override
	public void setThumbnail(ImageView imageView, int thumbNailId) {
		
		if (imageView != null) {
			
			Bitmap bitmap = getThumbnail(thumbNailId);

            if (bitmap != null) {

                imageView.setImageBitmap(bitmap);
            } else {

                // On a miss the resource is decoded, shown and then cached. The lookup above has
                // just missed, so the put succeeds and the bitmap now on screen is not recycled.
                bitmap = BitmapUtils.loadBitmap(null, null, thumbNailId, null);

                if (bitmap != null) {

                    imageView.setImageBitmap(bitmap);

                    putThumbnail(thumbNailId, bitmap);
                }
            }
        }
    }

    @Override
    public void onListTypeChanged(ScreenType listType) {

        // tileScreenManager is used without a null check, so this must not run before onPostResume
        // has created it. A type with no fragment does nothing.
        BaseFragment fragment = tileScreenManager.findFragment(listType);

        if (fragment != null) {

            // The screen manager becomes the data provider, and it is set only once per fragment.
            if (!fragment.hasDataProvider()) {

                fragment.setDataProvider(tileScreenManager);
            }

            // Each case casts to the fragment class for its screen type, so the fragment found for
            // a type must be of that class or the cast throws. Privacy screens get the privacy
            // manager, storage screens the storage manager, booster screens the booster
            // controller, sync screens the sync manager, and settings the tile state manager.
            switch (listType) {

                case PRIVACYCLEANERTILE: {

                    PrivacyCleanerTile obj = (PrivacyCleanerTile) fragment;

                    obj.setTileManager(privacyCleanManager);

                    break;
                }
                case PRIVACYCLEANERLIST: {

                    PrivacyCleanerFragment obj = (PrivacyCleanerFragment) fragment;

                    obj.setCleaner(privacyCleanManager);

                    break;
                }
                case CALLLIST: {

                    CallListFragment obj = (CallListFragment) fragment;

                    obj.setTileManager(privacyCleanManager);

                    break;
                }
                case ACTIVEBROWSERLIST: {

                    BrowserListFragment obj = (BrowserListFragment) fragment;

                    obj.setTile(privacyCleanManager);

                    break;
                }
                // The GPS list is the one privacy screen that also gets the storage manager, as
                // its cleaner listener.
                case GPSDATALIST: {

                    GpsListMapFragment obj = (GpsListMapFragment) fragment;

                    obj.setTileController(privacyCleanManager);
                    ((GpsListMapFragment) fragment).setCleanerListener(storageTileManager);

                    break;
                }
                case STORAGECLEANERTILE: {

                    StorageTileFragment obj = (StorageTileFragment) fragment;

                    obj.setTileManager(storageTileManager);

                    break;
                }
                case STORAGECLEANERLIST: {

                    StorageCleanerFragment obj = (StorageCleanerFragment) fragment;

                    obj.setCleanerModel(storageTileManager);

                    break;
                }
                case CACHELIST: {

                    CacheListFragment obj = (CacheListFragment) fragment;

                    obj.setStorageController(storageTileManager);

                    break;
                }
                case DOWNLOADLIST: {

                    DownloadListFragment obj = (DownloadListFragment) fragment;

                    obj.setTileController(storageTileManager);

                    break;
                }
                case WHATSAPPLIST: {

                    WhatsAppCleanerFragment obj = (WhatsAppCleanerFragment) fragment;

                    obj.setTileController(storageTileManager);

                    break;
                }
                case LARGEFILELIST: {

                    LargeFileFragment obj = (LargeFileFragment) fragment;

                    obj.setCleanManager(storageTileManager);

                    break;
                }
                case UNINSTALLLIST: {

                    StorageDetailListFragment obj = (StorageDetailListFragment) fragment;

                    obj.setTileManager(storageTileManager);

                    break;
                }
                case MEDIAVIEWER: {

                    MediaViewerFragment obj = (MediaViewerFragment) fragment;

                    obj.setCleanerState(storageTileManager);

                    break;
                }
                case SYSTEMBOOSTERTILE: {

                    SystemBoosterTileFragment obj = (SystemBoosterTileFragment) fragment;

                    obj.setController(boosterController);

                    break;
                }
                case SYSTEMBOOSTERLIST: {

                    ProcessListFragment obj = (ProcessListFragment) fragment;

                    obj.setController(boosterController);

                    break;
                }
                case MOBILESYNCTILE: {

                    MobileSyncFragment obj = (MobileSyncFragment) fragment;

                    obj.setManager(mobileSyncManager);

                    break;
                }
                case MOBILESYNCDETAILS: {

                    MobileSyncDetails obj = (MobileSyncDetails) fragment;

                    obj.setMobileSyncManager(mobileSyncManager);

                    break;
                }
                case SETTINGS: {

                    SettingsFragment obj = (SettingsFragment) fragment;

                    obj.setTileResolver(tileStateManager);

                    break;
                }
                // The dashboard container gets all four managers at once.
                case TILECONTAINER: {

                    TileContainerFragment obj = (TileContainerFragment) fragment;
                    obj.setBoosterController(boosterController);
                    obj.setStorageCleanerListener(storageTileManager);
                    obj.setPrivacyCleanerListener(privacyCleanManager);
                    obj.setMobileSyncListener(mobileSyncManager);

                    break;
                }
                default:
                    break;
            }

            // Called after the dependencies are set, so they are in place when the fragment reacts
            // to its state.
            fragment.onStateChanged(listType);
        }
    }

    @Override
    public void onRefresh() {

        // Tiles store their states and then ask for this refresh: fold them into the summary
        // text and overall state before the dashboard reads them.
        tileStateManager.updateTileState(ScreenType.TILECONTAINER, tileStateManager.getOverallState());
        refreshScreen(ScreenType.TILECONTAINER);
    }

    @Override
    public void onDismiss() {

        // isScrollable is true while a fragment is open, as the back handling shows, so the back
        // bar is shown exactly then. The title text is left as it is because force is false.
        if (tileScreenManager != null && tileScreenManager.isScrollable()) {

            updateChrome(false, true);
        } else {

            updateChrome(false, false);
        }
    }

    @Override
    public void showMessage(boolean archive, String category, String action, String label) {

        // Only stores the four values; nothing is shown or sent here.
        trackingEnabled = archive;
        trackCategory = category;
        trackAction = action;
        trackLabel = label;
    }

    @Override
    public void clearCache() {

        // Fades the splash overlay from opaque to hidden over 250 ms, after a 100 ms delay.
        animateAlpha(splashHelper, 1.0f, 0.0f, 250, 100);
    }

    @Override
    public void trimCache() {

        // Same fade as clearCache. Then, unless the activity is finishing or the tiles are
        // expanded, it opens promoUrl in a view activity.
        animateAlpha(splashHelper, 1.0f, 0.0f, 250, 100);

        if (!this.isFinishing()) {

            if (tileStateManager != null && !tileStateManager.isExpanded()) {

                try {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(promoUrl));

                    try {

                        startActivity(i);

                        if (pendingNotification != null) {

                            // Promo was clicked, set statistics
                            BaseActivity.trackEvent(true, "Promotion", "Click_Campaign_" + pendingNotification.getIconResId(), "Newsfeed_" + pendingNotification.getNotificationId());

                            // Cleared once the click is counted, so a second tap on the same
                            // promotion opens the link without another click event.
                            pendingNotification = null;
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } catch (RuntimeException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    private void initManagers() {

        // Order: main table first, then the newsfeed check, which may show the splash, then the
        // startup data. The managers start after that, each reporting through mainEventListener.
        loadMainTable();
        checkNewsfeed();

        loadStartupData();

        if (privacyCleanManager != null) {

            privacyCleanManager.startCleanAll(this, mainEventListener, null);
        }

        if (storageTileManager != null) {

            storageTileManager.loadAllLists(this, mainEventListener, null, null);
        }

        if (boosterController != null) {

            boosterController.init(this, mainEventListener, null);

            // Auto scan and auto clean are switched off after each init call.
            boosterController.setAutoScan(false);
            boosterController.setAutoClean(false);
        }

        if (mobileSyncManager != null) {

            mobileSyncManager.start(this, mainEventListener);
        }

        // Created only once; after onPause cancels its tasks, it is not asked for data again.
        if (systemInfoLoader == null) {

            systemInfoLoader = new SystemInfoLoader(this);
            systemInfoLoader.requestSystemData(mainEventListener);
        }
    }

    private void setupLayout() {

        // The tile container is laid out only when no container fragment exists yet.
        if (tileScreenManager != null && tileScreenManager.findFragment(ScreenType.TILECONTAINER) == null) {

            tileScreenManager.layoutTileContainer(R.id.relLayout_fullscreen_root, R.id.linLayout_tile_container, 2, 2, 0.5f);
        }

        // Views and their click listeners are looked up once and kept in fields, so repeated calls
        // do not attach new listeners.
        if (splashHelper == null) {

            splashHelper = (RelativeLayout) this.findViewById(R.id.relLayout_splash_helper);

            if (splashHelper != null) {

                splashHelper.setOnClickListener(new NoOpClickListener(this));
            }
        }

        // Must run before initManagers, because checkNewsfeed uses the splash controller created
        // here.
        initSplash();

        // Forced so the title text is set, with the back bar hidden for the dashboard.
        updateChrome(true, false);

        if (settingsIcon == null) {

            settingsIcon = (ImageView)this.findViewById(R.id.imageView_settings_icon);

            if (settingsIcon != null) {

                settingsIcon.setOnClickListener(new DismissClickListener(this));
            }
        }
    }

    /**
     * Finds the fragment for the old state, or for the new state when the old one is NONE, and
     * tells it the new state. Example: going from CACHELIST to STORAGECLEANERLIST, the cache list
     * fragment receives STORAGECLEANERLIST; going from NONE to SETTINGS, the settings fragment
     * receives SETTINGS.
     */
    void notifyStateChanged(ScreenType oldState, ScreenType newState) {

        if (tileScreenManager != null) {

            BaseFragment fragment = null;

            if (oldState != ScreenType.NONE) {

                fragment = tileScreenManager.findFragment(oldState);
            } else {

                fragment = tileScreenManager.findFragment(newState);
            }

            if (fragment != null) {

                fragment.onStateChanged(newState);
            }
        }
    }

    /**
     * Pushes data to the fragment for the given type through onDataUpdated; without a screen
     * manager or a matching fragment, the data is dropped.
     */
    void updateData(ScreenType listType, Object data) {

        if (tileScreenManager != null) {

            BaseFragment fragment = tileScreenManager.findFragment(listType);

            if (fragment != null) {

                fragment.onDataUpdated(data);
            }
        }
    }

    /**
     * Same lookup as updateData, but the fragment receives the data through onDataReceived
     * instead.
     */
    final void deliverData(ScreenType listType, Object data) {

        if (tileScreenManager != null) {

            BaseFragment fragment = tileScreenManager.findFragment(listType);

            if (fragment != null) {

                fragment.onDataReceived(data);
            }
        }
    }

    /**
     * Makes the view visible and fully opaque, then animates from fromAlpha to toAlpha; every
     * caller here passes 1.0 to 0.0. The update listener gets each animated value, and the other
     * listener gets the animation's start and end. A null view does nothing.
     */
    final void animateAlpha(View view, float fromAlpha, float toAlpha, int duration, int delay) {

        if (view != null) {

            view.setVisibility(View.VISIBLE);

            view.setAlpha(1.0f);

            ValueAnimator animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new AlphaUpdateListener(this, view));
            animator.addListener(new HideOnAnimationEndListener(this, view));
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.start();
        }
    }

    /**
     * force only sets the title text; fragmentVisible decides which controls show. With a fragment
     * open, the back bar appears and the settings icon hides. On the dashboard, the back bar hides
     * and the settings icon and a centred logo show. Hidden image views lose their bitmaps.
     */
    private void updateChrome(boolean force, boolean fragmentVisible) {

        RelativeLayout relLayoutBack = (RelativeLayout)this.findViewById(R.id.relLayout_moveback);
        ImageView imageViewBackIcon = (ImageView)this.findViewById(R.id.imageView_moveback_icon);
        TextView textViewBackTitle = (TextView)this.findViewById(R.id.textView_moveback_title);

        if (relLayoutBack != null && imageViewBackIcon != null && textViewBackTitle != null) {

            if (force) {

                textViewBackTitle.setText(getResources().getString(R.string.main_activity_name));
            }

            if (fragmentVisible) {

                setThumbnail(imageViewBackIcon, R.drawable.main_back);
                textViewBackTitle.setVisibility(View.VISIBLE);
                imageViewBackIcon.setVisibility(View.VISIBLE);
                relLayoutBack.setVisibility(View.VISIBLE);

                relLayoutBack.setOnClickListener(new BackClickListener(this));
            } else {

                textViewBackTitle.setVisibility(View.GONE);
                imageViewBackIcon.setImageBitmap(null);
                imageViewBackIcon.setVisibility(View.GONE);
                relLayoutBack.setVisibility(View.GONE);
            }
        }

        ImageView imageViewSettings = (ImageView)this.findViewById(R.id.imageView_settings_icon);
        ImageView imageViewIcon = (ImageView)this.findViewById(R.id.imageView_company_name);

        if (imageViewSettings != null && imageViewIcon != null) {

            if (fragmentVisible) {

                imageViewSettings.setImageBitmap(null);
                imageViewSettings.setVisibility(View.GONE);

                // With a fragment open, the logo moves to the right edge, except on the settings
                // screen, where it is hidden. tileScreenManager is used unchecked here; callers
                // pass true only when it exists.
                if (tileScreenManager.findFragment(ScreenType.SETTINGS) == null) {

                    setThumbnail(imageViewIcon, R.drawable.company_logo);
                    imageViewIcon.setVisibility(View.VISIBLE);

                    // addRule with 0 removes CENTER_HORIZONTAL before ALIGN_PARENT_RIGHT is added,
                    // so the two placements never apply together; the dashboard branch below does
                    // the reverse.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageViewIcon.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    imageViewIcon.setLayoutParams(params);
                }
                else {

                    imageViewIcon.setImageBitmap(null);
                    imageViewIcon.setVisibility(View.GONE);
                }
            } else {

                setThumbnail(imageViewSettings, R.drawable.settings);
                setThumbnail(imageViewIcon, R.drawable.company_logo);
                imageViewSettings.setVisibility(View.VISIBLE);
                imageViewIcon.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageViewIcon.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageViewIcon.setLayoutParams(params);
            }
        }
    }

    /**
     * Creates the database helper on first use and makes sure the main table exists, then loads
     * the main table on every call. The rows go to an ItemCallback that holds this activity.
     */
    private void loadMainTable() {

        if (database == null) {

            database = new DatabaseHelper(activity);

            database.ensureTable(PageType.MAINTABLE, 5);
        }

        database.loadAll(new ItemCallback(this), PageType.MAINTABLE, 5);
    }

    private void checkNewsfeed() {

        // Runs once per activity instance. It picks a newsfeed row, marks it shown and fills the
        // splash from it. If no row is picked, it binds the app service and fades the splash after
        // three seconds; if the row update fails, it only fades the splash.
        if (!newsfeedChecked) {

            newsfeedChecked = true;

            // This local shadows the field of the same name. The field is only set once the row
            // update below succeeds, so a failed update leaves no promotion for trimCache
            // to count.
            PendingNotification pendingNotification = null;

            if (database == null) {

                database = new DatabaseHelper(activity);

                database.ensureTable(PageType.NEWSFEED, 5);
                database.ensureTable(PageType.MAINTABLE, 5);
            }

            ArrayList<PendingNotification> mNotificationsList = (ArrayList<PendingNotification>) database.selectAll(PageType.NEWSFEED, 5);

            if (mNotificationsList != null && !mNotificationsList.isEmpty()) {

                // The first NOTIFIED row wins at once; otherwise the last DOWNLOADED row seen is
                // kept. Example: DOWNLOADED a, DOWNLOADED b, NOTIFIED c picks c; DOWNLOADED a,
                // SHOWN d, DOWNLOADED b picks b. Rows in other states are never picked.
                for (PendingNotification item : mNotificationsList) {

                    if (item != null) {

                        if (item.getState() == NotificationState.NOTIFIED) {

                            pendingNotification = item;

                            break;
                        } else if (item.getState() == NotificationState.DOWNLOADED) {

                            pendingNotification = item;
                        }
                    }
                }

                // The list is cleared after the scan; only the chosen row is kept.
                mNotificationsList.clear();
            }

            // Start service
            if (pendingNotification == null) {

                // Bound only when no service is held and the activity is not finishing; onDestroy
                // unbinds it.
                if (appService == null && !this.isFinishing()) {

                    // Bind to the service
                    appServiceConnection = new AppServiceConnection(this);

                    Intent intent = new Intent(TelrodorApp.getContext(), MainAppService.class);
                    TelrodorApp.getContext().bindService(intent, appServiceConnection, Context.BIND_AUTO_CREATE);
                }

                final String whatsnew = getResources().getString(R.string.whats_new_msg);

                if (!whatsNewShown && !"skin_main".equals("skin_main") && !"skin_main".equals("skin_alt") && whatsnew != null && !whatsnew.isEmpty()) {

                    whatsNewShown = true;

                    // Load main table
                    database.loadAll(new ResultCallback(this, whatsnew), PageType.MAINTABLE, 5);
                }
                else {

                    // No popup to show: the splash fades out after a 3000 ms delay.
                    animateAlpha(splashHelper, 1.0f, 0.0f, 250, 3000);
                }
            }
            else {

                if (database != null ) {

                    // Store splash background
                    String tempLink = pendingNotification.getPath();
                    // The row's fields are reused for the popup: path as content text, mime type
                    // as the more-button text, channel as the promotion URL, and max retries and
                    // retry count as the ok and more button sizes.
                    String tempPackageName = pendingNotification.getMimeType();
                    String tempURL = pendingNotification.getChannel();
                    int colorBackground = pendingNotification.getMaxRetries();
                    int colorFont = pendingNotification.getRetryCount();

                    byte[] back = pendingNotification.getThumbnail();

                    // Update timestamp
                    pendingNotification.setCreatedAt(System.currentTimeMillis());
                    // The row is stored as SHOWN with the current time, so later checks, which
                    // pick only NOTIFIED or DOWNLOADED rows, skip it.
                    pendingNotification.setState(NotificationState.SHOWN);
                    int updatedID = database.updateRow(pendingNotification, PageType.NEWSFEED, 5);

                    // Only a positive updated id counts as success; otherwise no popup is shown
                    // and the splash fades as if no row had been found.
                    if (updatedID > 0) {

                        MainActivity.this.pendingNotification = pendingNotification;

                        // Notification was shown, set statistics
                        BaseActivity.trackEvent(true, "Promotion", "Show_Campaign_" + MainActivity.this.pendingNotification.getIconResId(), "Newsfeed_" + MainActivity.this.pendingNotification.getNotificationId());

                        if (colorBackground < 1) {

                            splashController.setOkButtonSize(colorBackground);
                        }

                        if (colorFont < 1) {

                            splashController.setMoreButtonSize(colorFont);
                        }

                        if (back != null && back.length > 0) {

                            splashController.setBackgroundData(back);
                        }

                        if (tempLink != null && !tempLink.isEmpty()) {

                            splashController.setContentText(tempLink);
                        }

                        // Both values must be non-empty for a newsfeed popup with a link;
                        // otherwise the popup is shown as what's new and promoUrl keeps its
                        // earlier value.
                        if (tempPackageName != null && tempURL != null && !tempPackageName.isEmpty() && !tempURL.isEmpty()) {

                            promoUrl = tempURL;

                            splashController.setMoreButtonText(tempPackageName);

                            splashController.setType(PopupType.NEWSFEED);
                        }
                        else {

                            splashController.setType(PopupType.WHATSNEW);
                        }

                        // Show splash
                        splashController.show(this, splashHelper);

                        // Returns so the fade below does not run while the popup is shown.
                        return;
                    }
                }

                animateAlpha(splashHelper, 1.0f, 0.0f, 250, 3000);
            }
        }
    }

    /**
     * Writes the message's hash into the row's label on every call, and shows the what's-new popup
     * only when that hash differs from the label read before. Example: the first call after the
     * message text changes shows the popup and returns true; a later call with the same text finds
     * an equal hash and returns false. message must not be null.
     */
    boolean checkWhatsNew(CleanupStats cleanupStats, String message) {

        if (cleanupStats != null) {

            final String lastHash = cleanupStats.getLabel();
            final String messageHash = Integer.toString(message.hashCode());

            // The row is updated before the comparison, so the same text does not bring the popup
            // back on a later call.
            cleanupStats.setLabel(messageHash);
            database.updateRow(cleanupStats, PageType.MAINTABLE, 5);

            if (!messageHash.equals(lastHash)) {

                splashController.setContentText(AppUtils.resolvePlaceholders(TelrodorApp.getContext(), R.string.whats_new_msg));
                splashController.setMoreButtonSize(TelrodorApp.getContext().getResources().getColor(R.color.FONTBUTTON));
                splashController.setOkButtonText(TelrodorApp.getContext().getResources().getString(R.string.button_next_text));

                splashController.setType(PopupType.WHATSNEW);

                // Show splash
                splashController.show(this, splashHelper);

                return true;
            }
        }

        return false;
    }

	/**
	 * Does nothing when the rating equals currentRating. Otherwise it stores the rating, measures
	 * the header height on first use, picks a background drawable and shows its bitmap. The bitmap
	 * comes from the cache, is built and cached, or is replaced by a plain colour.
	 */
	private void applyRating(ResultRating rating) {

        if (currentRating != rating) {

            int bg = -1;
            int appBackgroundHeight = contentHeight;

            currentRating = rating;

            // Example: with a 56 px action bar, a 24 px status bar and a 200 px overhead, KitKat
            // and later get 280 px. Earlier versions leave out the status bar and get 256 px,
            // matching the toolbar margin that onCreate adds only from KitKat.
            if (contentHeight == 0) {

                int actionBarHeight = TelrodorApp.getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
                int overheadHeight = TelrodorApp.getContext().getResources().getDimensionPixelSize(R.dimen.overhead_height1);
                int statusBarHeight = AppUtils.getStatusBarHeight(TelrodorApp.getContext());

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                    contentHeight = actionBarHeight + overheadHeight;
                } else {

                    contentHeight = actionBarHeight + statusBarHeight + overheadHeight;
                }

                appBackgroundHeight = contentHeight;
            }

            if ("skin_main".equals("skin_main") || "skin_main".equals("skin_alt")) {

                bg = R.drawable.app_bg;
            } else if (currentRating == ResultRating.GOOD) {

                bg = R.drawable.app_bg_green;
            } else if (currentRating == ResultRating.NORMAL) {

                bg = R.drawable.app_bg_yellow;
            } else if (currentRating == ResultRating.BAD) {

                bg = R.drawable.app_bg_red;
            }

            if (backgroundView == null) {

                backgroundView = (ImageView) findViewById(R.id.imageView_app_background);
            }

            if (backgroundView != null) {

                // Backgrounds are cached under the chosen drawable id, so each one is built only
                // once while it stays in the cache.
                Bitmap bitmap = getThumbnail(bg);

                if (bitmap != null) {

                    backgroundView.setImageBitmap(bitmap);
                } else {

                    // The background is built from app_bg and the chosen drawable at the measured
                    // height; if that fails, a solid background colour is used and nothing is
                    // cached.
                    bitmap = BitmapUtils.createBackground(R.drawable.app_bg, bg, appBackgroundHeight);

                    if (bitmap != null) {

                        putThumbnail(bg, bitmap);

                        backgroundView.setImageBitmap(bitmap);
                    } else {

                        backgroundView.setBackgroundColor(getResources().getColor(R.color.APPBACKGROUND));
                    }
                }
            }
        }
    }

    /**
     * The controller is created once, but its layout is set up again on every call.
     */
    private void initSplash() {

        if (splashController == null) {

            splashController = new SplashController(this);
        }

        splashController.initLayout(splashHelper);
    }

    /**
     * Hides the splash overlay through the controller; does nothing before initSplash has run.
     */
    final void hideSplash() {

        if (splashController != null) {

            splashController.hide(this, splashHelper);
        }
    }

    /**
     * Works like loadMainTable, but the rows go to a StartupCallback. Whichever of the three
     * database methods runs first creates the shared helper.
     */
    private void loadStartupData() {

        if (database == null) {

            database = new DatabaseHelper(activity);

            database.ensureTable(PageType.MAINTABLE, 5);
        }

        database.loadAll(new StartupCallback(this), PageType.MAINTABLE, 5);
    }

    /**
     * Highlights the tile state, records the event, takes the snapshots in onClose, then switches
     * to the settings screen with no previous screen type. Does nothing unless both managers
     * exist.
     */
    final void openSettings() {

        if (tileScreenManager != null && tileStateManager != null) {

            tileStateManager.setHighlighted(true);

            BaseActivity.trackEvent(true, "SystemTracking", "Open_SettingsFragment", "Settings_Button");

            onClose();

            tileScreenManager.onSortChanged((ScreenType) null, ScreenType.SETTINGS);
        }
    }

    /**
     * Asks the fragment for the given type to refresh; nothing happens without a matching
     * fragment.
     */
    private void refreshScreen(ScreenType listType) {

        if (tileScreenManager != null) {

            BaseFragment fragment = tileScreenManager.findFragment(listType);

            if (fragment != null) {

                fragment.onRefresh();
            }
        }
    }

    /**
     * Hands a named event and its payload to the fragment for the given type; events for types
     * with no fragment are dropped.
     */
    final void dispatchEvent(ScreenType listType, String event, Object obj) {

        if (tileScreenManager != null) {

            BaseFragment fragment = tileScreenManager.findFragment(listType);

            if (fragment != null) {

                fragment.onEvent(event, obj);
            }
        }
    }
}
