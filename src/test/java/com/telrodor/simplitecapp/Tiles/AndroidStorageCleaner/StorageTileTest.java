package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.TileStateManager;
import com.telrodor.simplitecapp.Tiles.TileState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The storage tile on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StorageTileTest extends StorageAppTestBase {

    @Test
    public void tileShowsUsedStorageLevelAndIcon() throws Exception {
        startApp();

        View tile = activity.findViewById(R.id.tileView_storagecleaner);
        // 400 of 1000 blocks free: 1638400 bytes = 1.6 MB, as the overview's "Free:" line; 60 % used
        // is GOOD and icon band 4
        assertEquals("1.6 MB", text(tile, R.id.textView_improvements_content));
        TileStateManager states = (TileStateManager) field(activity, "tileStateManager");
        assertEquals(TileState.GOOD, states.getTileState(ScreenType.STORAGECLEANERTILE));
        ImageView icon = tile.findViewById(R.id.imageView_tile_icon);
        assertSame(activity.getThumbnail(R.drawable.tile_storage_icon_05), ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }
}
