/*
 * Drives the booster tile: when the screen state changes and the controller is ready, it reads the
 * process count and available memory from the controller and shows them as text. From the
 * controller's scaled total memory it picks one of 30 icons and a GOOD, NORMAL or BAD tile level,
 * which it pushes to the tile resolver. A tap opens the process list and sets boosting, which
 * blocks these refreshes and icon changes until onResume clears it.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.Tiles.BoosterController;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.DisplayMode;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TileFragment;
import com.telrodor.simplitecapp.data.BitmapUtils;
import com.telrodor.simplitecapp.data.SizeFormatter;

public class SystemBoosterTileFragment extends TileFragment {
    protected BoosterController controller = null;
    private long availableMemory = 0;
    private int processCount = 0;
    private int iconLevel = 0;
    private boolean boosting = false;
    private volatile boolean hasRunOnce = false;
    private volatile boolean hasPending = false;
    /**
     * Icons 0 to 29, chosen by updateIcon from the scaled level divided by 3.33.
     */
    private int[] iconIds = {
        R.drawable.tile_booster_icon_01,
        R.drawable.tile_booster_icon_02,
        R.drawable.tile_booster_icon_03,
        R.drawable.tile_booster_icon_04,
        R.drawable.tile_booster_icon_05,
        R.drawable.tile_booster_icon_06,
        R.drawable.tile_booster_icon_07,
        R.drawable.tile_booster_icon_08,
        R.drawable.tile_booster_icon_09,
        R.drawable.tile_booster_icon_10,
        R.drawable.tile_booster_icon_11,
        R.drawable.tile_booster_icon_12,
        R.drawable.tile_booster_icon_13,
        R.drawable.tile_booster_icon_14,
        R.drawable.tile_booster_icon_15,
        R.drawable.tile_booster_icon_16,
        R.drawable.tile_booster_icon_17,
        R.drawable.tile_booster_icon_18,
        R.drawable.tile_booster_icon_19,
        R.drawable.tile_booster_icon_20,
        R.drawable.tile_booster_icon_21,
        R.drawable.tile_booster_icon_22,
        R.drawable.tile_booster_icon_23,
        R.drawable.tile_booster_icon_24,
        R.drawable.tile_booster_icon_25,
        R.drawable.tile_booster_icon_26,
        R.drawable.tile_booster_icon_27,
        R.drawable.tile_booster_icon_28,
        R.drawable.tile_booster_icon_29,
        R.drawable.tile_booster_icon_30,};

    public SystemBoosterTileFragment() {
        state = ScreenType.SYSTEMBOOSTERTILE;
        layoutResId = R.layout.fragmenttile_android_system_booster;
        helper = DisplayMode.TILE;

        analyticsCategory = "SystemBooster";
    }

     /**
      * Resets the run flags for each new view and shows the first icon, loading it as a bitmap if
      * setImageResource throws.
      */
     @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        hasRunOnce = false;
        hasPending = false;
        
        ImageView icon = (ImageView) rootView.findViewById(R.id.imageView_tile_icon);
         if(icon != null) {
               try {
                 icon.setImageResource(iconIds[0]);
               }
               catch( Exception ex ) {
                 icon.setImageBitmap( BitmapUtils.loadBitmap(null,null, iconIds[0], null));
               }
         }
         
        return rootView;
    }
    
    /**
     * Clears boosting on return, so state changes refresh the tile again.
     */
    @Override
    public void onResume() {
        super.onResume();
        boosting = false;
    }
    
    /**
     * Only acts when a dataProvider is attached; boosting then stays true until onResume.
     */
    @Override
    public void onTileClick() {
        if (dataProvider != null) {
            BaseActivity.trackEvent(true, analyticsCategory, "Open_ProcessFragment", "BoosterTile_Fragment");
            dataProvider.onSortChanged(state, ScreenType.SYSTEMBOOSTERLIST);
            boosting = true;
        }
    }

    /**
     * Refreshes only when the controller is ready, no tap is pending and the fragment is not
     * paused. The flags give busy false on the first such call, true on the second and false on
     * every call after that.
     */
    @Override
    public void onStateChanged(final ScreenType newState) {
        if(controller != null && controller.isReady() && !boosting && !paused) {
            boostAndUpdate();
            
            if(!hasRunOnce && hasPending) {
                hasRunOnce = true;
                controller.setBusy(true);
            }
            else {
               hasPending = true;
               controller.setBusy(false);
            }
         
            
        }
    }

    public void setController(final BoosterController controller) {
        this.controller = controller;
    }

    /**
     * Updates the text only when refreshStatus succeeded, showing the process count followed by
     * the formatted available memory in parentheses.
     */
    private void boostAndUpdate() {
        if (refreshStatus()) {
            // Show the process count and available memory
            SizeFormatter availableFormatter = new SizeFormatter(availableMemory, 0, 1024);
            showImprovements(true, Integer.toString(processCount) + " (" + availableFormatter.format() + ")");
                
            showDescription(true, "");
            showProgress(false);
        }
    }

    /**
     * Returns false, changing nothing, while the data provider scrolls or when count or memory is
     * 0 or less. Otherwise the controller's scale of total memory divided by 3.33, truncated, sets
     * the level: up to 8 is GOOD, up to 19 NORMAL, above that BAD; for example 29 gives 8 (GOOD),
     * 66 gives 19 (NORMAL) and 67 gives 20 (BAD).
     */
    private boolean refreshStatus() {
        boolean result = false;
        if (controller != null && dataProvider != null && !dataProvider.isScrollable()) {
            processCount = controller.getProcessCount();
            availableMemory = controller.getAvailableMemory();
            
            if (processCount > 0 && availableMemory > 0) {
                long divider = controller.getTotalMemory();
                int colorDivider = controller.scale(divider);

                float fDivider = colorDivider / 3.33F;
                int ranger = (int) fDivider;

                // Update the icon each time it is shown
                updateIcon(colorDivider);

                // Without a resolver the icon is still updated and true returned, but no tile
                // level is pushed.
                if (tileResolver != null) {
                    if (ranger <= 8) {
                        tileLevel = TileState.GOOD;
                    } else if (ranger <= 19) {
                        tileLevel = TileState.NORMAL;
                    } else {
                        tileLevel = TileState.BAD;
                    }
                    tileResolver.setTileState(ScreenType.SYSTEMBOOSTERLIST, tileLevel);
                    tileResolver.updateTileState(ScreenType.SYSTEMBOOSTERTILE, tileLevel);
                    host.onRefresh();
                }
                result = true;
            }
        }
        
        return result;
    }

    /**
     * Same division by 3.33 as refreshStatus, clamped to the array: level 50 gives index 15, level
     * 100 gives 30 which becomes 29, and a negative level gives 0. Skipped while boosting.
     */
    private void updateIcon(final long level) {
        if (!boosting) {
            // Map the level to an icon index
            iconLevel = (int) (level / 3.33F);
            final int lastIndex = iconIds.length - 1;
            if (iconLevel > lastIndex) {
                iconLevel = lastIndex;
            } else if (iconLevel < 0) {
                iconLevel = 0;
            }

            ImageView icon = (ImageView) rootView.findViewById(R.id.imageView_tile_icon);
            if(icon != null) {
               
               try {
                 icon.setImageResource(iconIds[iconLevel]);
               }
               catch( Exception ex ) {
                 icon.setImageBitmap( BitmapUtils.loadBitmap(null,null, iconIds[iconLevel], null));
               }
               
            }
        }
    }
}
