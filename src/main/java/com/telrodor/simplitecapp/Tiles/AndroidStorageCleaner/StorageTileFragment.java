package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.DisplayMode;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TileFragment;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.BitmapUtils;
import com.telrodor.simplitecapp.data.SizeFormatter;
import com.telrodor.simplitecapp.storage.StorageStats;

/**
 * @file
 * The StorageTileFragment displays the tile of the storage cleaner.
 *
 */
public class StorageTileFragment extends TileFragment
{
    /**
     * Model reference.
     */
    protected StorageTileManager tileManager = null;

    /**
     * Total space bytes.
     */
    private long totalBytes = 0;

    /**
     * Used space bytes.
     */
    private long usedBytes = 0;


    /**
     * Percentage used.
     */
    private long usagePercent = 0;

    /**
     * Icon resource ids for the usage levels.
     */
    private int iconResIds[] =
    {
        R.drawable.tile_storage_icon_01,
        R.drawable.tile_storage_icon_02,
        R.drawable.tile_storage_icon_03,
        R.drawable.tile_storage_icon_04,
        R.drawable.tile_storage_icon_05,
        R.drawable.tile_storage_icon_06,
        R.drawable.tile_storage_icon_07,
        R.drawable.tile_storage_icon_08,
        R.drawable.tile_storage_icon_09
    };


    /**
     * Constructor. Initializes the class with the corresponding values.
     */
    public StorageTileFragment()
    {
        // state is passed as the source screen in onTileClick, and analyticsCategory labels the
        // tracking event sent there.
        super();
        state = ScreenType.STORAGECLEANERTILE;
        layoutResId = R.layout.fragmenttile_android_storage_cleaner;
        helper = DisplayMode.TILE;
        analyticsCategory = "StorageCleaner";
    }


    /**
     * When creating, retrieve this instance's layout.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState)
    {
        // rootView is read right after this call, so the base call must come first.
        super.onCreateView(inflater, container, savedInstanceState);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_tile_icon);
        if (imageView != null)
        {
            try
            {
                // The lowest-usage icon is shown until storage data is ready and refreshUsage
                // picks a level.
                imageView.setImageResource(iconResIds[0]);
            }
            catch (OutOfMemoryError e)
            {
                // Fall back to a separately loaded bitmap
                imageView.setImageBitmap(
                    BitmapUtils.loadBitmap(null, null, iconResIds[0], null));
            }
        }

        return rootView;
    }


    /**
     * Handles click actions on the tile.
     */
    @Override
    public void onTileClick()
    {
        if (host != null)
        {
            // The host is locked even when there is no dataProvider to switch screens.
            host.setBusy(true);
        }
        if (dataProvider != null)
        {
            BaseActivity.trackEvent(
                true,
                analyticsCategory,
                "Open_StorageCleanerFragment",
                "StorageTile_Fragment");
            dataProvider.onSortChanged(state, ScreenType.STORAGECLEANERLIST);
        }
    }


    /**
     * When the view state has changed.
     *
     * @param newState The new screen state.
     */
    @Override
    public void onStateChanged(final ScreenType newState)
    {
        // Usage is only recomputed once the storage info list is ready, so the tile keeps its last
        // icon and level until then.
        if (tileManager != null && tileManager.isReady(ListType.STORAGEINFO) == true)
        {
            refreshUsage();
        }
    }


    /**
     * Set the storage tile manager reference.
     *
     * @param newManager Reference to the manager.
     */
    public void setTileManager(final StorageTileManager newManager)
    {
        tileManager = newManager;
    }


    /**
     * Refresh memory usage stats for the tile.
     */
    private void refreshUsage()
    {
        // Without a manager the stored usagePercent field is reused, so the icon and level below
        // still follow the last known value.
        if (tileManager != null)
        {
            StorageStats stats = tileManager.getStorageStats();

            totalBytes = stats.capacity;
            usedBytes = stats.available;

            // A zero total or used value keeps the previous usagePercent and also keeps the
            // division from running with a zero divisor.
            if (totalBytes > 0 && usedBytes > 0)
            {
                // Multiplying before dividing keeps precision in long arithmetic, e.g. 30 of 120
                // bytes gives 3000 / 120 = 25.
                usagePercent = Math.round((usedBytes * 100) / totalBytes);
            }
        }

        // This local shadows the field and holds its complement: a field value of 25 gives 75,
        // which drives both the icon and the level.
        long usagePercent = 100 - this.usagePercent;

        updateIcon(usagePercent);

        // Up to 70 is GOOD, 71 to 90 is NORMAL and above 90 is BAD.
        // StorageDetailListFragment.onStateChanged uses the same cut-offs, so change both
        // together.
        if (usagePercent <= 70)
        {
            tileLevel = TileState.GOOD;
        }
        else if (usagePercent <= 90)
        {
            tileLevel = TileState.NORMAL;
        }
        else
        {
            tileLevel = TileState.BAD;
        }

        // Pass the new storage state to other tiles
        if (host != null && tileResolver != null)
        {
            // Every storage list and the storage tile get the same level, so they all show one
            // state.
            tileResolver.setTileState(ScreenType.CACHELIST, tileLevel);
            tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
            tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
            tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
            tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
            tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
            tileResolver.setTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
            // The tiles are refreshed only after all states are set, so they redraw with matching
            // values.
            host.onRefresh();
        }

        long freeBytes = totalBytes - usedBytes;

        String usageString = (new SizeFormatter(freeBytes, 1, 1024)).format();
        showImprovements(true, usageString);
        showDescription(true, "");
        showProgress(false);
    }


    /**
     * Update memory usage icon based on the percentage.
     *
     * @param usage The memory usage percentage.
     */
    private void updateIcon(final long usage)
    {
        // Nine bands map the percentage onto the nine icons, e.g. 50 falls in 49 to 62 and picks
        // index 4. Anything above 95 takes the last icon and anything up to 6, including
        // negatives, takes the first.
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_tile_icon);
        if (imageView != null)
        {
            int index = 0;
            if (usage <= 6)
            {
                index = 0;
            }
            else if (usage <= 20)
            {
                index = 1;
            }
            else if (usage <= 34)
            {
                index = 2;
            }
            else if (usage <= 48)
            {
                index = 3;
            }
            else if (usage <= 62)
            {
                index = 4;
            }
            else if (usage <= 76)
            {
                index = 5;
            }
            else if (usage <= 90)
            {
                index = 6;
            }
            else if (usage <= 95)
            {
                index = 7;
            }
            else
            {
                index = 8;
            }

            try
            {
                // The OutOfMemoryError fallback matches onCreateView.
                imageView.setImageResource(iconResIds[index]);
            }
            catch (OutOfMemoryError e)
            {
                imageView.setImageBitmap(
                    BitmapUtils.loadBitmap(null, null, iconResIds[index], null));
            }
        }
    }
}
