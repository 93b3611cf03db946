/*
 * Tile fragment for the MobileSync screen. The constructor sets screen type MOBILESYNCTILE, the
 * privacy cleaner tile layout, tile display mode and analytics category "MobileSync". onCreateView
 * defers to TileFragment and returns rootView. State changes, clicks and setManager do nothing
 * here.
 */
package com.galtalor.Tiles.MobileSync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalor.Tiles.MobileSyncManager;
import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.DisplayMode;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TileFragment;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;

public class MobileSyncFragment extends TileFragment {
    protected PrivacyCleanManager tile = null;

    public MobileSyncFragment() {
        super();
        this.state = ScreenType.MOBILESYNCTILE;
        this.layoutResId = R.layout.fragmenttile_android_privacy_cleaner;
        this.helper = DisplayMode.TILE;
        this.analyticsCategory = "MobileSync";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onStateChanged(ScreenType newState) {
    }

    @Override
    public void onTileClick() {
    }

    public void setManager(MobileSyncManager manager) {
    }
}
