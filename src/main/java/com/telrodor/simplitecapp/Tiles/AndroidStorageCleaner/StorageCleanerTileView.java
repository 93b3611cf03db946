/*
 * A dashboard tile for the storage cleaner. Once its StorageTileManager reports STORAGEINFO ready,
 * it reads the capacity and available figures, turns them into a percentage, picks one of ten
 * icons, and derives a tile state. That state is pushed to several list screens, and the tile
 * shows the free bytes as text. A tap opens the storage cleaner list through tileData.
 * setDataSource must be called before binding, or bindViews does nothing.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.content.Context;
import android.util.AttributeSet;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.TileView;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.SizeFormatter;
import com.telrodor.simplitecapp.storage.StorageStats;

public class StorageCleanerTileView extends TileView {

	protected StorageTileManager dataSource = null;
	protected int level = 0;
	private long totalBytes = 0;
	private long usedBytes = 0;
	/**
	 * Keeps its previous value, starting at 0, when the stats contain a zero.
	 */
	private long usedPercent = 0;
	/**
	 * Indexes 0 to 8 are fill levels chosen by percentage; index 9 is used when the data source is
	 * dirty.
	 */
	private int iconIds[] = new int[] {
			R.drawable.tile_storage_icon_01,
			R.drawable.tile_storage_icon_02,
			R.drawable.tile_storage_icon_03,
			R.drawable.tile_storage_icon_04,
			R.drawable.tile_storage_icon_05,
			R.drawable.tile_storage_icon_06,
			R.drawable.tile_storage_icon_07,
			R.drawable.tile_storage_icon_08,
			R.drawable.tile_storage_icon_09,
			R.drawable.tile_storage_icon_00 };

	public StorageCleanerTileView(Context context) {
		super(context, null, ScreenType.STORAGECLEANERTILE, "StorageCleaner");
	}	
	public StorageCleanerTileView(Context context, AttributeSet attrs) {
		super(context, attrs, ScreenType.STORAGECLEANERTILE, "StorageCleaner");
	}
	public StorageCleanerTileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, ScreenType.STORAGECLEANERTILE, "StorageCleaner");
	}

	/**
	 * Only with tileData present does a tap mark the host busy, log the event and switch to the
	 * storage cleaner list, returning true; otherwise it returns false.
	 */
	@Override
	public boolean allowsClick() {
		boolean result = false;
		if(super.tileData != null) {
			if (super.host != null) {
				super.host.setBusy(true);
			}
			BaseActivity.trackEvent(true, super.name, "Open_StorageCleanerFragment", "StorageTile_Fragment");
			super.tileData.onSortChanged(super.tileInfo, ScreenType.STORAGECLEANERLIST);
			result = true;
		}
		return result;
	}

	@Override
	public void ensureInitialized() {
		super.ensureInitialized();
		setIconResource(iconIds[0]);

		bindViews();
	}
	
	public void bindViews(){
		if (dataSource != null) {
			if (dataSource.isReady(ListType.STORAGEINFO)) {
				level = 0;
				updateFromData();
			}
		}
	}	

	public void setDataSource(StorageTileManager newDataSource) {
		dataSource = newDataSource;
	}

	/**
	 * Example: capacity 100 and available 30 give usedPercent 30 and availablePercent 70, so the
	 * state is GOOD and the icon level is 5. The division is integer division, so 1 of 3 gives 33.
	 */
	private void updateFromData() {
		if (dataSource != null) {
			StorageStats stats = dataSource.getStorageStats();
			totalBytes = stats.capacity;
			usedBytes = stats.available;
			// Skips the division when a value is zero, avoiding division by zero.
			if (totalBytes > 0 && usedBytes > 0) {
				usedPercent = Math.round((usedBytes * 100) / totalBytes);
			}
		}

		long availablePercent = 100 - usedPercent;

		updateIcon(availablePercent);

		// A value above 90 gives BAD, 71 to 90 gives NORMAL, and 70 or less gives GOOD.
		TileState newStatus = TileState.BAD;
		if (availablePercent <=70){
			newStatus = TileState.GOOD;	
		}else if (availablePercent <= 90) {
			newStatus = TileState.NORMAL;
		} 		
		

		// status changes only here, and only when host and listener are set; otherwise the next
		// update tries again. The same state goes to seven screen types before the host refreshes.
		if (status != newStatus && super.host != null && super.listener != null) {
			status = newStatus;
			listener.setTileState(ScreenType.CACHELIST, status);
			listener.setTileState(ScreenType.DOWNLOADLIST, status);
			listener.setTileState(ScreenType.WHATSAPPLIST, status);
			listener.setTileState(ScreenType.LARGEFILELIST, status);
			listener.setTileState(ScreenType.UNINSTALLLIST, status);
			listener.setTileState(ScreenType.STORAGECLEANERLIST, status);
			listener.setTileState(ScreenType.STORAGECLEANERTILE, status);
			host.onRefresh();
		}

		// usedBytes holds stats.available, the free bytes that the overview's "Free:" line shows.
		long availableBytes = usedBytes;
		SizeFormatter formatter = new SizeFormatter(availableBytes, 1, 1024);
		setContent(formatter.format());	
		
		// On the first update after the tile was marked busy, this sets the description and clears
		// busy.
		if(super.isBusy()){
			setDescription(TelrodorApp.getContext().getResources().getString(R.string.textView_android_storage_cleaner_fragment_description));
			setBusy(false);
		}
	}

	/**
	 * Example bands: 50 gives level 4, 93 gives 7 and 96 gives 8; a dirty data source overrides
	 * any of these with 9.
	 */
	private void updateIcon(long percent){
		
		int iconLevel = percent <= 6 ? 0 : percent <= 20 ? 1 : percent <= 34 ? 2 : percent <= 48 ? 3 : percent <= 62 ? 4 : percent <= 76 ? 5 : percent <= 90 ? 6 : percent <= 95 ? 7 : 8;
		if (dataSource != null && dataSource.isDirty()) {
			iconLevel = 9;
		}
		setIconResource(iconIds[iconLevel]);
	}
}
