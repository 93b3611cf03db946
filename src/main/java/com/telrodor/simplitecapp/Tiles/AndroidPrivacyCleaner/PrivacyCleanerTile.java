/*
 * Shows a tile that counts cleanable call, browser and GPS items and picks its icon from the
 * resulting tile state. When the screen state changes and the PrivacyCleanManager is ready,
 * updateTile runs the three count methods. Each sets a per-list state on tileResolver and adds
 * into the shared totalCount; updateTile then reads this tile's level from the resolver, swaps the
 * icon, pushes the level to the list screen and shows the total. A tap marks the host busy and
 * hands this tile's state to dataProvider. Without setTileManager no count ever runs.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.DisplayMode;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TileFragment;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.BitmapUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Tile showing the number of call, browser and GPS items that can be cleaned.
 * <br>
 */
public class PrivacyCleanerTile extends TileFragment
{
    /**
     * Source of the call, GPS and browser lists. While it is null or not ready, onStateChanged
     * leaves the tile untouched.
     */
    protected PrivacyCleanManager tileManager = null;
    /**
     * Running sum built by the three count methods during one updateTile. It must be zeroed before
     * each pass, because every method only adds to it.
     */
    protected int totalCount = 0;

    /**
     * Fills the inherited tile settings. The state set here is also the source screen that
     * onTileClick passes to dataProvider.
     */
    public PrivacyCleanerTile()
    {
        super();
        state = ScreenType.PRIVACYCLEANERTILE;
        layoutResId = R.layout.fragmenttile_android_privacy_cleaner;
        helper = DisplayMode.TILE;
        analyticsCategory = "PrivacyCleaner";
    }

    /**
     * Calls super first, so rootView is in place before the icon lookup, and returns rootView
     * rather than the super result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        super.onCreateView(inflater, container, bundle);
        // A layout without this ImageView simply keeps no icon; no error is raised.
        ImageView icon = (ImageView) rootView.findViewById(R.id.imageView_tile_icon);
        if (icon != null)
        {
            try
            {
                icon.setImageResource(R.drawable.tile_privacy_icon_01);
            }
            catch (OutOfMemoryError oome)
            {
                // If decoding the icon runs out of memory, the same drawable is loaded again
                // through BitmapUtils.
                icon.setImageBitmap(BitmapUtils.loadBitmap(null, null, R.drawable.tile_privacy_icon_01, null));
            }
        }
        return rootView;
    }

    @Override
    public void onTileClick()
    {
        // The host is marked busy whenever it exists, even if no dataProvider is set and no screen
        // opens.
        if (host != null) host.setBusy(true);
        if (dataProvider != null)
        {
            BaseActivity.trackEvent(true,analyticsCategory, "Open_PrivacyCleanerFragment", "PrivacyTile_Fragment");
            dataProvider.onSortChanged(state, ScreenType.PRIVACYCLEANERLIST);
        }
    }

    /**
     * The type argument is not examined: any state change refreshes the tile once the manager
     * reports ready.
     */
    @Override
    public void onStateChanged(ScreenType type)
    {
        if (tileManager != null && tileManager.isReady())
        {
            // Without this reset the totals would pile up. For example, two refreshes over 4 items
            // would show 8.
            totalCount = 0;
            updateTile();
        }
    }

    /** Sets the tile manager data source.
     * <br>
     * @param manager Cleanup manager to supply data.
     */
    public void setTileManager(PrivacyCleanManager manager)
    {
        tileManager = manager;
    }

    /**
     * Counts first, so each list's state is already set on tileResolver before this tile's level
     * is read back. The icon, the list screen's state and the shown total are then updated from
     * that pass.
     */
    private void updateTile()
    {
        countCallItems();
        countBrowserItems();
        countGpsItems();

        // With no resolver, tileLevel keeps whatever value it held before this call.
        if (tileResolver != null)
        {
            tileLevel = tileResolver.getTileState(ScreenType.PRIVACYCLEANERTILE);
        }

        ImageView icon = (ImageView) rootView.findViewById(R.id.imageView_tile_icon);
        if (icon != null)
        {
            try
            {
                // TileState here is the imported Tiles.TileState, which shadows this package's
                // TileState enum. BAD maps to icon 02, NORMAL to icon 03, and any other level to
                // icon 01.
                if (tileLevel == TileState.BAD)
                {icon.setImageResource(R.drawable.tile_privacy_icon_02);}
                else if (tileLevel == TileState.NORMAL)
                {icon.setImageResource(R.drawable.tile_privacy_icon_03);}
                else
                {icon.setImageResource(R.drawable.tile_privacy_icon_01);}
            }
            catch (OutOfMemoryError oome)
            {
                // Same icon choice as above, decoded through BitmapUtils after an out-of-memory
                // error.
                if (tileLevel == TileState.BAD)
                {icon.setImageBitmap(BitmapUtils.loadBitmap(null, null, R.drawable.tile_privacy_icon_02, null));}
                else if (tileLevel == TileState.NORMAL)
                {icon.setImageBitmap(BitmapUtils.loadBitmap(null, null, R.drawable.tile_privacy_icon_03, null));}
                else
                {icon.setImageBitmap(BitmapUtils.loadBitmap(null, null, R.drawable.tile_privacy_icon_01, null));}
            }
        }
        // Both the resolver and the host are required. If either is missing, the list screen's
        // state is not updated and the host is not refreshed, but the total below is still shown.
        if (host != null && tileResolver !=  null)
        {
            tileResolver.updateTileState(ScreenType.PRIVACYCLEANERLIST, tileLevel);
            host.onRefresh();
        }
        // For example, call counts of 2 and 3, one browser entry holding 4 items and 1 GPS item
        // show "10".
        showImprovements(true, Integer.toString(totalCount));
        showDescription(true, "");
        showProgress(false);
    }

    /**
     * Needs both the manager and the resolver. A null call list adds nothing and leaves CALLLIST's
     * state unchanged.
     */
    private void countCallItems()
    {
        if (tileManager != null && tileResolver != null)
        {
            ArrayList<ParcelableObject> callItems = tileManager.getItems(CleanListType.CALLLIST);
            if (callItems != null)
            {
                int callItemCount = 0;
                for (ParcelableObject po : callItems)
                {
                    // Sums each object's own count rather than the list size. Objects with counts
                    // 2 and 3 give 5, which sets CALLLIST to BAD.
                    callItemCount += ((ParcelableCallObject)po).getCount();
                }
                // A negative sum matches neither branch, so the state is left as it was, but the
                // sum is still added to totalCount.
                if (callItemCount > 0 && tileResolver != null)
                    tileResolver.setTileState(ScreenType.CALLLIST, TileState.BAD);
                else if (callItemCount == 0 && tileResolver != null)
                    tileResolver.setTileState(ScreenType.CALLLIST, TileState.GOOD);
                totalCount += callItemCount;
            }
        }
    }

    /**
     * Unlike the call and GPS counts, only tileManager is required here. Without a resolver the
     * items still add to totalCount, but no state is set.
     */
    private void countBrowserItems()
    {
        if (tileManager != null)
        {
            int i=0;
            Collection<CleanerItem> browserItems = (Collection<CleanerItem>) tileManager.getBrowserObjects();
            // getItemCount is the size of each entry's items list, not its separate count field.
            // Entries holding 3 and 0 items give 3.
            for (CleanerItem item : browserItems)
            {
                int sz = item.getItemCount();
                i += sz;
            }
            if (i > 0 && tileResolver != null)
                tileResolver.setTileState(ScreenType.ABSTRACTBROWSERLIST, TileState.BAD);
            else if (i == 0 && tileResolver != null)
                tileResolver.setTileState(ScreenType.ABSTRACTBROWSERLIST, TileState.GOOD);
            totalCount += i;
        }
    }

    /**
     * Requires the manager and the resolver. A null GPS list leaves both GPSDATALIST's state and
     * totalCount unchanged.
     */
    private void countGpsItems()
    {
        if (tileManager != null && tileResolver != null)
        {
            ArrayList<ParcelableObject> gpsItems = tileManager.getItems(CleanListType.GPSDATALIST);
            if (gpsItems != null)
            {
                // Counts list entries, one per GPS object, unlike the call count, which sums
                // per-object counts.
                int gpsItemCount = gpsItems.size();
                if (gpsItemCount > 0 && tileResolver != null)
                    tileResolver.setTileState(ScreenType.GPSDATALIST, TileState.BAD);
                else if (gpsItemCount == 0 && tileResolver != null)
                    tileResolver.setTileState(ScreenType.GPSDATALIST, TileState.GOOD);
                totalCount += gpsItemCount;
            }
        }
    }
}
