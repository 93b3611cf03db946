/*
 * Handles a click on a TileView's root layout. It ignores the click when the tile's data is
 * scrollable or the tile refuses clicks; otherwise it asks the host to close.
 */
package com.telrodor.simplitecapp.GUI;

import android.view.View;

class TileClickListener implements View.OnClickListener {
    final TileView tile;
	
	TileClickListener(TileView t) {
		tile = t;
	}

    @Override
    public void onClick(View v) {
        if ((tile.tileData != null && tile.tileData.isScrollable()) || tile.allowsClick() == false) {
            return;
        }

        if (tile.host != null) {
            tile.host.onClose();
        }
    }
}
