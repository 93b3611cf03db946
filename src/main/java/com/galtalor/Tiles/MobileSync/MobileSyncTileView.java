/*
 * Tile view for the MobileSync screen, with screen type MOBILESYNCTILE and the name "MobileSync".
 * It refuses every click. Its manager, view binding, initialization and release hooks are empty,
 * so the superclass ensureInitialized and release are not reached through them.
 */
package com.galtalor.Tiles.MobileSync;

import android.content.Context;
import android.util.AttributeSet;

import com.galtalor.Tiles.MobileSyncManager;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TileView;

public class MobileSyncTileView extends TileView {
    public MobileSyncTileView(Context context) {
        super(context, null, ScreenType.MOBILESYNCTILE, "MobileSync");
    }

    public MobileSyncTileView(Context context, AttributeSet attrs) {
        super(context, attrs, ScreenType.MOBILESYNCTILE, "MobileSync");
    }

    public MobileSyncTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, ScreenType.MOBILESYNCTILE, "MobileSync");
    }

    public void setManager(MobileSyncManager manager) {
    }

    @Override
    public boolean allowsClick() {
        return false;
    }

    public void bindViews() {
    }

    @Override
    public void ensureInitialized() {

    }

    @Override
    public void release() {

    }
}
