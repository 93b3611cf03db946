/*
 * Creates fragments for each ScreenType and places them in the host activity's containers through
 * the FragmentManager. It also acts as the ScreenInfo data provider that reports the tile content
 * size. layoutTileContainer must run first: it stores the container ids, computes contentSize,
 * clears the old back stack and tile fragments, and adds a fresh tile container. openScreen then
 * replaces the content of containerId with a detail screen on the back stack, and goBack pops it.
 * fragmentsByType remembers the last fragment created for each type, and findFragment,
 * getVisibleFragment and removeCurrentFragment search it.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

import com.galtalor.Tiles.AffiliateAdvertise.AffiliateAdvertiseFragment;
import com.galtalor.Tiles.MobileSync.MobileSyncDetails;
import com.galtalor.Tiles.MobileSync.MobileSyncFragment;
import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.TileStateManager;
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
import com.telrodor.simplitecapp.Tiles.TileContainerFragment;
import com.telrodor.simplitecapp.data.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TileScreenManager implements ScreenInfo {

    /**
     * A non-null context must be a FragmentActivity for the constructor and a MainActivity for the
     * transaction methods, because both casts are applied to it.
     */
    private Context context = null;
    private FragmentManager fragmentManager = null;
    private TileStateManager callback = null;
    private int primaryContainerId = -1;
    /**
     * Container view id that holds the tile container and every screen that openScreen shows. It
     * stays -1 until layoutTileContainer runs, and ids of 0 or less stop openScreen and
     * layoutTileContainer from adding anything.
     */
    private int containerId = -1;

    // sizes for containers
    private Point screenSize = null;
    /**
     * Area available to tile content, computed in layoutTileContainer and returned by
     * getScreenSize; it is null before that call.
     */
    private Point contentSize = null;
    private int leftMargin = 0;
    private int topMargin = 0;

    /**
     * True after openScreen has shown a screen and until layoutTileContainer or the last goBack
     * clears it; isScrollable reports this value.
     */
    private boolean hasBackEntry = false;

    private final ArrayList pendingFragments = new ArrayList();
    /**
     * Maps container view ids to ContainerState; addFragment marks the entry for its container as
     * attached when one exists.
     */
    private final HashMap containerStates = new HashMap();
    /**
     * Holds the last fragment created for each ScreenType. Entries are only replaced and never
     * removed, so a fragment can stay listed after the FragmentManager has dropped it, which is
     * why the lookups below recheck state and visibility.
     */
    private final HashMap fragmentsByType = new HashMap();

    public TileScreenManager(Context context, TileStateManager callback) {
        this.context = context;
        if (this.context != null) {
            // With a null context, fragmentManager stays null, and the methods guarded by it then
            // do nothing and return false or null.
            this.fragmentManager = ((android.support.v4.app.FragmentActivity) this.context).getFragmentManager();
        }
        this.callback = callback;
    }

    // ScreenInfo interface functions
    @Override
    public void onSortChanged(ScreenType sortedTile, ScreenType firstTile) {

        // Opens firstTile like any detail screen, adding a back stack entry; System.gc is only a
        // hint to the VM.
        System.gc();
        openScreen(firstTile, true);
    }

    /**
     * Sets containerId, which every later openScreen needs. It stores the ids and margins, sizes
     * the content area, tears down any previous tile layout and back stack, and then adds a new
     * TileContainerFragment to tileId.
     */
    public void layoutTileContainer(int tileId, int primaryId, int xMargin, int yMargin, float percentage) {

        containerId = tileId;
        primaryContainerId = primaryId;
        leftMargin = xMargin;
        topMargin = yMargin;
        screenSize = AppUtils.getScreenSize(context);
        // here we have to calculate the sizes
        int actionbarMargin = TelrodorApp.getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        int overheadMargin = TelrodorApp.getContext().getResources().getDimensionPixelSize(R.dimen.overhead_height1);
        int statusbarMargin = AppUtils.getStatusBarHeight(TelrodorApp.getContext());
        int dashboardMargin = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.dashboard_border);
        int topspaceMargin = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.tile_border_top);
        int tilespaceMargin = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.tile_border);

        // The width is the screen width minus two dashboard borders and one tile border. For
        // example, a 1080 px screen with a 16 px dashboard border and an 8 px tile border gives
        // 1080 - (32 + 8) = 1040.
        int width = (int) ((float) screenSize.x - ((2 * dashboardMargin) + tilespaceMargin));
        // The height is the screen height minus the action bar, status bar, overhead, top space,
        // tile border and one dashboard border, scaled by percentage and truncated. For example,
        // 1920 - (168 + 72 + 300 + 24 + 8 + 16) = 1332, and a percentage of 0.5 gives 666.
        int height = (int) (((float) screenSize.y - (actionbarMargin + statusbarMargin + overheadMargin + topspaceMargin + tilespaceMargin + dashboardMargin)) * percentage);
        contentSize = new Point(width, height);
        if (fragmentManager != null) {

            // clear the whole back stack
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so no detail screen
                // stays stacked over the rebuilt tiles. The pop runs asynchronously.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                hasBackEntry = false;
            }

            // if a tileContainer already exists we have to remove it
            Fragment oldTileContainer = fragmentManager.findFragmentByTag(ScreenType.TILECONTAINER.toString());
            if (oldTileContainer != null) {

                // Tile fragments are removed before their container, each in its own transaction.
                removeTileFragments();

                MainActivity activity = (MainActivity) context;
                if (activity != null && !activity.isFinishing()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(oldTileContainer);
                    transaction.commit();
                }
            }
        }

        // and here we place in layout
        BaseFragment baseFragment = createFragment(ScreenType.TILECONTAINER);
        if (baseFragment != null && containerId > 0) {
            addFragment(baseFragment, ScreenType.TILECONTAINER, containerId);
        }

    }

    /**
     * Removes every fragment whose ScreenType name contains "TILE", other than the tile container,
     * by looking each one up by the tag that addFragment gave it. Only the enum's naming decides
     * which types count as tiles, so a new tile type must keep "TILE" in its name to be cleared
     * here. fragmentsByType is left unchanged.
     */
    public void removeTileFragments() {

        // here we should remove all savely
        ScreenType[] tileScreenTypes = ScreenType.values();
        for (ScreenType screenType : tileScreenTypes) {
            String tag = screenType.toString();
            if (tag.contains("TILE")) {
                if (!tag.equals(ScreenType.TILECONTAINER.toString())) {
                    Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
                    if (oldFragment != null) {
                        MainActivity activity = (MainActivity) context;
                        if (activity != null && !activity.isFinishing()) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.remove(oldFragment);
                            transaction.commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the content area computed in layoutTileContainer, not the physical screen size, and
     * null before that call.
     */
    @Override
    public Point getScreenSize() {
        return contentSize;
    }

    /**
     * Adds basefragment to container viewId, tagged with the enum name and without a back stack
     * entry, and records it under screenType. It returns true whenever both a manager and a
     * fragment exist, even when the commit was skipped because the activity is finishing.
     */
    public boolean addFragment(BaseFragment basefragment, ScreenType screenType, int viewId) {

        boolean result = false;
        if ((fragmentManager != null) && (basefragment != null)) {
            ContainerState containerState = (ContainerState) containerStates.get(viewId);
            if (containerState != null) {
                containerState.attached = true;
            }
            // The tile index holds the container id, and findFragment later looks the fragment up
            // by that id.
            basefragment.setTileIndex(viewId);
            fragmentsByType.put(screenType, basefragment);
            MainActivity activity = (MainActivity) context;
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(viewId, basefragment, screenType.toString());
                transaction.commit();
            }
            result = true;
        }
        return result;
    }

    /**
     * Removes the fragment that getVisibleFragment reports, which is the open detail screen, since
     * the tile types are skipped there. When the back stack has entries, the removal uses
     * animators opposite to showFragment's, with separate ones for the settings screen. It returns
     * true whenever a visible fragment was found.
     */
    public boolean removeCurrentFragment() {

        boolean result = false;
        BaseFragment fragment = getVisibleFragment();
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragment.animationFinished = false;
                if (fragment.getState() == ScreenType.SETTINGS) {
                    transaction.setCustomAnimations(R.animator.slide_in_right_settings, R.animator.slide_out_left_settings, R.animator.slide_in_left_settings, R.animator.slide_out_right_settings);
                } else {
                    transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, R.animator.slide_in_right, R.animator.slide_out_left);
                }
            }

            MainActivity activity = (MainActivity) context;
            if (activity != null && !activity.isFinishing()) {
                transaction.remove(fragment);
                transaction.commit();
            }
            result = true;
        }
        return result;
    }

    /**
     * Replaces whatever is in containerId with basefragment and records the transaction on the
     * back stack, so popping it restores the previous content, tiles included. It returns false
     * when the activity is finishing, but by then fragmentsByType has already been updated.
     */
    public boolean showFragment(BaseFragment basefragment, ScreenType screenType) {
        boolean result = false;
        if ((fragmentManager != null) && (basefragment != null)) {
            // Every shown screen shares containerId, so only the most recent one occupies it.
            basefragment.setTileIndex(containerId);
            fragmentsByType.put(screenType, basefragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            basefragment.animationFinished = false;

            // The settings screen enters from the side opposite to other screens. The third and
            // fourth animators run when this entry is popped.
            if (basefragment.getState() == ScreenType.SETTINGS) {
                transaction.setCustomAnimations(R.animator.slide_in_left_settings, R.animator.slide_out_right_settings, R.animator.slide_in_right_settings, R.animator.slide_out_left_settings);
            } else {
                transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, R.animator.slide_in_left, R.animator.slide_out_right);
            }

            MainActivity activity = (MainActivity) context;
            if (activity != null && !activity.isFinishing()) {
                transaction.replace(containerId, basefragment, screenType.toString());
                transaction.addToBackStack(null);
                transaction.commit();
                result = true;
            }
        }
        return result;
    }

    /**
     * Looks up the fragment currently in the container recorded for screenType and returns it only
     * if its state matches. For example, after openScreen(CACHELIST), findFragment(CACHELIST)
     * returns the cache list while it is on top; once another screen replaces it, the state
     * differs and the method returns null.
     */
    public BaseFragment findFragment(ScreenType screenType) {

        BaseFragment result = null;

        if ((fragmentManager != null)) {
            // A type that was never recorded leaves position at 0, and the state check below still
            // rejects a fragment of another type.
            int position = 0;
            if (fragmentsByType.containsKey(screenType)) {
                BaseFragment baseFragment = (BaseFragment) fragmentsByType.get(screenType);
                position = baseFragment.getTileIndex();
            }
            result = (BaseFragment) fragmentManager.findFragmentById(position);
            if (result != null && result.state != screenType) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns a visible recorded fragment that is not one of the six listed tile types, so an open
     * detail screen is found even while tiles are on screen. HashMap iteration order is
     * unspecified, so if several fragments qualify, the one picked is arbitrary.
     */
    public BaseFragment getVisibleFragment() {

        BaseFragment result = null;
        if (fragmentManager != null) {

            // search trough all fragments and check the isVisible() function
            for (Object aVal : fragmentsByType.values()) {
                BaseFragment baseFragment = (BaseFragment) aVal;
                if (baseFragment.isVisible()) {
                    if (baseFragment.getState() != ScreenType.SYSTEMBOOSTERTILE && baseFragment.getState() != ScreenType.STORAGECLEANERTILE && baseFragment.getState() != ScreenType.PRIVACYCLEANERTILE && baseFragment.getState() != ScreenType.AFFILIATETILE && baseFragment.getState() != ScreenType.MOBILESYNCTILE && baseFragment.getState() != ScreenType.FACEBOOKTILE) {

                        result = baseFragment;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Creates a new fragment on every call and shows it through showFragment, so opening the same
     * screen twice stacks two instances. It returns false while containerId is still unset or the
     * type has no fragment.
     */
    public boolean openScreen(ScreenType screenType, boolean useAnimation) {

        boolean result = false;
        if (fragmentManager != null) {

            BaseFragment fragmentToOpen = createFragment(screenType);
            // if a fragment was created then we have to show it
            if (fragmentToOpen != null && containerId > 0) {
                if (showFragment(fragmentToOpen, screenType)) {
                    // Records that at least one opened screen can be popped by goBack.
                    hasBackEntry = true;
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Pops one detail screen. With more than one back stack entry, it removes the visible fragment
     * and pops. With one entry, or none while hasBackEntry is still set, it also shows the
     * fullscreen layout and clears hasBackEntry. It returns false when neither case applies.
     */
    public boolean goBack() {

        boolean result = false;

        if (fragmentManager != null) {

            if (fragmentManager.getBackStackEntryCount() > 1) {
                // The visible screen is removed in its own transaction before the entry is popped.
                removeCurrentFragment();
                fragmentManager.popBackStack();
                result = true;
            } else if (hasBackEntry) {
                removeCurrentFragment();
                fragmentManager.popBackStack();
                // hasBackEntry is always true in this branch, so this call makes the fullscreen
                // root visible.
                setFullscreenVisible(hasBackEntry);
                hasBackEntry = false;
                result = true;
            }
        }
        return result;
    }

    /**
     * Reports whether a screen was opened and not yet backed out of.
     */
    @Override
    public boolean isScrollable() {
        return hasBackEntry;
    }

    /**
     * Maps each ScreenType to a new fragment instance. The tile container, the five tile fragments
     * and the privacy and storage cleaner lists get this manager as their data provider, while the
     * other detail screens do not. Types without a case, such as FACEBOOKTILE, yield null, which
     * both callers treat as nothing to show.
     */
    private BaseFragment createFragment(ScreenType screenType) {

        BaseFragment baseFragment = null;

        switch (screenType) {

            case TILECONTAINER:
                baseFragment = new TileContainerFragment();
                baseFragment.setDataProvider(this);
                break;
            case MOBILESYNCTILE:
                baseFragment = new MobileSyncFragment();
                baseFragment.setDataProvider(this);
                break;
            case AFFILIATETILE:
                baseFragment = new AffiliateAdvertiseFragment();
                baseFragment.setDataProvider(this);
                break;
            case SYSTEMBOOSTERTILE:
                baseFragment = new SystemBoosterTileFragment();
                baseFragment.setDataProvider(this);
                break;
            case PRIVACYCLEANERTILE:
                baseFragment = new PrivacyCleanerTile();
                baseFragment.setDataProvider(this);
                break;
            case STORAGECLEANERTILE:
                baseFragment = new StorageTileFragment();
                baseFragment.setDataProvider(this);
                break;
            case PRIVACYCLEANERLIST:
                baseFragment = new PrivacyCleanerFragment();
                baseFragment.setDataProvider(this);
                break;
            case STORAGECLEANERLIST:
                baseFragment = new StorageCleanerFragment();
                baseFragment.setDataProvider(this);
                break;
            case SYSTEMBOOSTERLIST:
                baseFragment = new ProcessListFragment();
                break;
            case CALLLIST:
                baseFragment = new CallListFragment();
                break;
            case ACTIVEBROWSERLIST:
                baseFragment = new BrowserListFragment();
                break;
            case CACHELIST:
                baseFragment = new CacheListFragment();
                break;
            case GPSDATALIST:
                baseFragment = new GpsListMapFragment();
                break;
            case DOWNLOADLIST:
                baseFragment = new DownloadListFragment();
                break;
            case WHATSAPPLIST:
                baseFragment = new WhatsAppCleanerFragment();
                break;
            case LARGEFILELIST:
                baseFragment = new LargeFileFragment();
                break;
            case UNINSTALLLIST:
                baseFragment = new StorageDetailListFragment();
                break;
            case MOBILESYNCDETAILS:
                baseFragment = new MobileSyncDetails();
                break;
            case MEDIAVIEWER:
                baseFragment = new MediaViewerFragment();
                break;
            case SETTINGS:
                baseFragment = new SettingsFragment();
                break;
        }

        if (baseFragment != null) {
            // Every created fragment receives the constructor's TileStateManager as its tile
            // resolver.
            baseFragment.setTileResolver(callback);
        }
        return baseFragment;
    }

    /**
     * Finds the fullscreen root in the activity's layout and does nothing if the layout lacks it.
     * INVISIBLE, unlike GONE, keeps the view's space in the layout.
     */
    private void setFullscreenVisible(boolean setVisible) {

        RelativeLayout fullscreenLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.relLayout_fullscreen_root);
        if (fullscreenLayout != null) {
            if (setVisible) {
                fullscreenLayout.setVisibility(View.VISIBLE);
            } else {
                fullscreenLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
