/*
 * Hosts the dashboard screen with the system booster, storage cleaner and privacy cleaner tiles,
 * one further tile chosen by a fixed string comparison, and an overhead status view above them.
 * Tiles are looked up once from the inflated layout and wired to the shared data provider, the
 * tile resolver and their managers. They are made visible and initialized on resume, and hidden
 * and released on pause. Each manager setter stores its manager and passes it on if the tile
 * already exists; setUpTileViews hands stored managers to tiles it binds later, so the order does
 * not matter. onRefresh repaints the overhead view from the resolver's overall state and summary
 * text.
 */
package com.telrodor.simplitecapp.Tiles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtalor.Tiles.AffiliateAdvertise.AffiliateAdvertiseTileView;
import com.galtalor.Tiles.MobileSync.MobileSyncTileView;
import com.galtalor.Tiles.MobileSyncManager;
import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseFragment;
import com.telrodor.simplitecapp.GUI.DisplayMode;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner.PrivacyCleanerTileView;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageCleanerTileView;
import com.telrodor.simplitecapp.Tiles.AndroidSystemBooster.SystemBoosterTileView;

public class TileContainerFragment extends BaseFragment {
    /**
     * References into the current view tree; onDestroyView clears them so setUpTileViews looks
     * them up afresh in the next view.
     */
    SystemBoosterTileView systemBoosterTile = null;
    StorageCleanerTileView storageCleanerTile = null;
    PrivacyCleanerTileView privacyCleanerTile = null;
    MobileSyncTileView mobileSyncTile = null;
    AffiliateAdvertiseTileView affiliateAdvertiseTile = null;
    /**
     * Looked up in the host activity rather than in this fragment's view; the snapshot image is
     * shown only when it was found.
     */
    RelativeLayout fullscreenRoot = null;
    /**
     * Last summary text painted on the overhead view; onRefresh compares against it to skip
     * repaints when nothing changed.
     */
    String title = "";

    /**
     * Managers supplied through the setters below; they may arrive before the tiles exist and are
     * kept here until setUpTileViews binds them.
     */
    BoosterController boosterController = null;
    StorageTileManager storageTileManager = null;
    PrivacyCleanManager privacyCleanManager = null;
    MobileSyncManager mobileSyncManager = null;

    /**
     * Sets the inherited screen settings for this dashboard: screen type, layout, full-screen
     * display mode, fragment id and analytics category.
     */
    public TileContainerFragment() {
        super();
        state = ScreenType.TILECONTAINER;
        layoutResId = R.layout.fragment_tilecontainer;
        helper = DisplayMode.FULLSCREEN;
        fragmentId = "TileContainer";
        analyticsCategory = "SystemTracking";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the tile setup, which looks views up in rootView.
        super.onCreateView(inflater, container, savedInstanceState);

        setUpTileViews();

        // onRefresh hides the snapshot image, so it runs before the snapshot is shown below; the
        // image then stays visible until the next refresh.
        onRefresh();

        if (tileResolver != null) {
            // The resolver's icon bitmap is shown as a snapshot only when both the full-screen
            // root and the bitmap exist.
            Bitmap map = tileResolver.getIcon();

            if (fullscreenRoot != null && map != null) {
                ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_snapshoot);

                if (imageView != null) {
                    imageView.setImageBitmap(map);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting the level makes the next onRefresh repaint the overhead view, unless the
        // resolver again reports NONE with the same summary text.
        tileLevel = TileState.NONE;

        // onPause leaves every tile invisible and released, so this visibility check initializes
        // each tile again once per resume. A tile that is already visible is not initialized here.
        if (systemBoosterTile != null && systemBoosterTile.getVisibility() != View.VISIBLE) {
            systemBoosterTile.setVisibility(View.VISIBLE);
            systemBoosterTile.ensureInitialized();
        }

        if (storageCleanerTile != null && storageCleanerTile.getVisibility() != View.VISIBLE) {
            storageCleanerTile.setVisibility(View.VISIBLE);
            storageCleanerTile.ensureInitialized();
        }

        if (privacyCleanerTile != null && privacyCleanerTile.getVisibility() != View.VISIBLE) {
            privacyCleanerTile.setVisibility(View.VISIBLE);
            privacyCleanerTile.ensureInitialized();
        }
        // if flavor telrodor
        if ("fsecure".equals("telrodor")) {
            if (mobileSyncTile != null && mobileSyncTile.getVisibility() != View.VISIBLE) {
                mobileSyncTile.setVisibility(View.VISIBLE);
                mobileSyncTile.ensureInitialized();
            }
        }
        // if flavor fsecure
        else {

            // This branch is the one that runs: the condition above compares two different string
            // literals, so it is false and the mobile sync tile is not set up here.
            if (affiliateAdvertiseTile != null && affiliateAdvertiseTile.getVisibility() != View.VISIBLE) {
                affiliateAdvertiseTile.setVisibility(View.VISIBLE);
                affiliateAdvertiseTile.ensureInitialized();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Tiles are hidden and released on every pause; onResume relies on the hidden state to
        // know it must initialize them again.
        if (systemBoosterTile != null) {
            systemBoosterTile.setVisibility(View.INVISIBLE);
            systemBoosterTile.release();
        }

        if (storageCleanerTile != null) {
            storageCleanerTile.setVisibility(View.INVISIBLE);
            storageCleanerTile.release();
        }

        if (privacyCleanerTile != null) {
            privacyCleanerTile.setVisibility(View.INVISIBLE);
            privacyCleanerTile.release();
        }
        // if flavor telrodor
        if ("fsecure".equals("telrodor")) {
            if (mobileSyncTile != null) {
                mobileSyncTile.setVisibility(View.INVISIBLE);
                mobileSyncTile.release();
            }
        }
        // if flavor fsecure
        else {
            if (affiliateAdvertiseTile != null) {
                affiliateAdvertiseTile.setVisibility(View.INVISIBLE);
                affiliateAdvertiseTile.release();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references makes setUpTileViews find and wire the tiles again in the next
        // created view; the overhead view is dropped for the same reason.
        if (systemBoosterTile != null) {
            systemBoosterTile = null;
        }

        if (storageCleanerTile != null) {
            storageCleanerTile = null;
        }

        if (privacyCleanerTile != null) {
            privacyCleanerTile = null;
        }
        if (mobileSyncTile != null) {
            mobileSyncTile = null;
        }
        if (affiliateAdvertiseTile != null) {
            affiliateAdvertiseTile = null;
        }
        if (overheadView != null) {
            overheadView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStateChanged(ScreenType state) {
        Activity hostActivity = getActivity();
        // Tiles are rebound only once data is available, the animation has finished and the
        // activity is present and not finishing. Only the tile whose screen type matches the state
        // rebinds; the others keep their current content.
        if (dataProvider != null && animationFinished && hostActivity != null && !hostActivity.isFinishing()) {
            if (systemBoosterTile != null && state == ScreenType.SYSTEMBOOSTERTILE) {
                systemBoosterTile.bindViews();
            }
            if (storageCleanerTile != null && state == ScreenType.STORAGECLEANERTILE) {
                storageCleanerTile.bindViews();
            }
            if (privacyCleanerTile != null && state == ScreenType.PRIVACYCLEANERTILE) {
                privacyCleanerTile.bindViews();
            }
            //if flavor telrodor
            if ("fsecure".equals("telrodor")) {
                if (mobileSyncTile != null && state == ScreenType.MOBILESYNCTILE) {
                    mobileSyncTile.bindViews();
                }
            }
            // if flavor fsecure
            else {
                if (affiliateAdvertiseTile != null && state == ScreenType.AFFILIATETILE) {
                    // The affiliate tile refreshes instead of rebinding its views.
                    affiliateAdvertiseTile.refresh();
                }
            }
        }
    }

    @Override
    public void onAnimationStarted() {

    }

    @Override
    public void onRefresh() {
        if (overheadView != null) {
            if (tileResolver != null) {
                // Example: if the level is still NORMAL but the summary text changed, the texts,
                // overhead value and overhead tile are repainted; if both are unchanged, nothing
                // is repainted.
                TileState newLevel = tileResolver.getOverallState();
                String newMessage = tileResolver.getSummaryText();

                // Repaints only when the level or the text changed. getSummaryText must not return
                // null here.
                if (newLevel != tileLevel || !newMessage.equals(title)) {

                    tileLevel = newLevel;
                    title = newMessage;

                    // One summary fills all three status texts, replacing the three defaults set
                    // in setUpOverheadView.
                    overheadView.setStatusTexts(title, title, title);
                    updateOverheadValue(1);
                    updateOverheadTile();
                }
            }
        }

        // hide the snapshoot image
        ImageView snapshoot = (ImageView) rootView.findViewById(R.id.imageView_snapshoot);

        // The snapshot shown in onCreateView is hidden on every refresh, whether or not the
        // overhead view changed.
        if (snapshoot != null && snapshoot.getVisibility() != View.GONE) {
            snapshoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(String eventName, Object data) {
        // eventName must not be null. Each listed event is routed on as a state change for the
        // mobile sync screen type.
        if (eventName.equals("FilesEnumerated") ||
                eventName.equals("ConnectionLost") ||
                eventName.equals("ConnectionEstablishedLost") ||
                eventName.equals("UpdateTransferState") ||
                eventName.equals("TransferFinished") ||
                eventName.equals("ServersFound")) {
            onStateChanged(ScreenType.MOBILESYNCTILE);
        }
    }

    private void setUpTileViews() {
        // The overhead view is set up once per view; onDestroyView clears it, so a new view sets
        // it up again.
        if (overheadView == null) {
            setUpOverheadView();
        }

        if (fullscreenRoot == null) {
            // If the fragment is not attached yet there is no activity, and the lookup is tried
            // again on the next call.
            Activity hostActivity = getActivity();
            if (hostActivity != null) {
                fullscreenRoot = (RelativeLayout) hostActivity.findViewById(R.id.relLayout_fullscreen_root);
            }
        }

        // Each tile is looked up and wired only while its reference is empty, so calling this
        // again after wiring changes nothing. A tile missing from the layout stays null, and every
        // later use checks for that.
        if (systemBoosterTile == null) {
            systemBoosterTile = (SystemBoosterTileView) rootView.findViewById(R.id.tileView_systembooser);

            if (systemBoosterTile != null) {
                // Each tile gets the shared data provider, the resolver as its listener, the
                // activity, and the data source or manager stored so far.
                systemBoosterTile.setTileData(dataProvider);
                systemBoosterTile.setListener(tileResolver);
                systemBoosterTile.setActivity(getActivity());
                systemBoosterTile.setDataSource(boosterController);
            }
        }

        if (storageCleanerTile == null) {
            storageCleanerTile = (StorageCleanerTileView) rootView.findViewById(R.id.tileView_storagecleaner);

            if (storageCleanerTile != null) {
                storageCleanerTile.setTileData(dataProvider);
                storageCleanerTile.setListener(tileResolver);
                storageCleanerTile.setActivity(getActivity());
                storageCleanerTile.setDataSource(storageTileManager);
            }
        }

        if (privacyCleanerTile == null) {
            privacyCleanerTile = (PrivacyCleanerTileView) rootView.findViewById(R.id.tileView_privacycleaner);

            if (privacyCleanerTile != null) {
                privacyCleanerTile.setTileData(dataProvider);
                privacyCleanerTile.setListener(tileResolver);
                privacyCleanerTile.setActivity(getActivity());
                privacyCleanerTile.setDataSource(privacyCleanManager);
            }
        }
        // if flavor telrodor
        if ("fsecure".equals("telrodor")) {
            if (mobileSyncTile == null) {
                mobileSyncTile = (MobileSyncTileView) rootView.findViewById(R.id.tileView_mobilesync);

                if (mobileSyncTile != null) {
                    mobileSyncTile.setTileData(dataProvider);
                    mobileSyncTile.setListener(tileResolver);
                    mobileSyncTile.setActivity(getActivity());
                    mobileSyncTile.setManager(mobileSyncManager);
                }
            }
        }
        // if flavor fsecure
        else {
            if (affiliateAdvertiseTile == null) {
                affiliateAdvertiseTile = (AffiliateAdvertiseTileView) rootView.findViewById(R.id.tileView_affiliateadvertise);

                if (affiliateAdvertiseTile != null) {
                    affiliateAdvertiseTile.setTileData(dataProvider);
                    affiliateAdvertiseTile.setListener(tileResolver);
                    affiliateAdvertiseTile.setActivity(getActivity());
                }
            }
        }
    }

    private void setUpOverheadView() {
        // The three default status texts stay until the first onRefresh that sees a change
        // replaces them with the summary.
        overheadView = (OverheadActionView) rootView.findViewById(R.id.overHeadAction_state);
        if (overheadView != null) {
            overheadView.setStatusTexts(getResources().getString(R.string.textView_overhead_state4),
                    getResources().getString(R.string.textView_overhead_state5),
                    getResources().getString(R.string.textView_overhead_state6));

            // Status events go to the host, and the overhead view's own refresh control is turned
            // off.
            overheadView.setStatusListener(host);
            overheadView.setRefreshEnabled(false);
        }

        updateOverheadValue(1);
    }

    /**
     * Works before or after the views exist: the controller is stored for setUpTileViews and
     * passed to the booster tile at once if that tile is already bound. The three setters below
     * follow the same pattern.
     */
    public void setBoosterController(BoosterController controller) {
        boosterController = controller;

        if (systemBoosterTile != null) {
            systemBoosterTile.setDataSource(boosterController);
        }
    }

    public void setStorageCleanerListener(StorageTileManager manager) {
        storageTileManager = manager;

        if (storageCleanerTile != null) {
            storageCleanerTile.setDataSource(storageTileManager);
        }
    }

    public void setPrivacyCleanerListener(PrivacyCleanManager manager) {
        privacyCleanManager = manager;

        if (privacyCleanerTile != null) {
            privacyCleanerTile.setDataSource(privacyCleanManager);
        }
    }

    public void setMobileSyncListener(MobileSyncManager manager) {
        mobileSyncManager = manager;

        if (mobileSyncTile != null) {
            mobileSyncTile.setManager(mobileSyncManager);
        }
    }
}
