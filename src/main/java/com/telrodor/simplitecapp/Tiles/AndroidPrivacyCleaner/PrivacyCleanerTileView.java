/*
 * Drives the home-screen tile for the privacy cleaner. It totals call, browser and GPS entries
 * from the PrivacyCleanManager, reports a state for each list to the tile listener, picks the tile
 * icon from the resulting overall state, and shows the total as the tile content. bindViews is the
 * entry point: it does nothing until a data source is set and reports ready, and then recounts
 * from zero. Clicking the tile asks the tile data to switch to the privacy cleaner list screen.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.content.Context;
import android.util.AttributeSet;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.TileView;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;
import java.util.Collection;

/*
 * Shows the number and type of privacy related information stored on the device.
 * Can be clicked to open the related list
 */
public class PrivacyCleanerTileView extends TileView {
	/**
	 * Set from outside through setDataSource; while it is null, bindViews and every counter skip
	 * their work.
	 */
	protected PrivacyCleanManager dataSource = null;
	/**
	 * Sum of the three list counts for the current pass; bindViews resets it before
	 * updateTileState adds to it.
	 */
	protected int totalCount = 0;
	
	public PrivacyCleanerTileView(Context context) {
		super(context, null, ScreenType.PRIVACYCLEANERTILE, "PrivacyCleaner");
	}

	public PrivacyCleanerTileView(Context context, AttributeSet attrs) {
		super(context, attrs, ScreenType.PRIVACYCLEANERTILE, "PrivacyCleaner");
	}

	public PrivacyCleanerTileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, ScreenType.PRIVACYCLEANERTILE, "PrivacyCleaner");
	}
	
	/**
	 * A click is refused only when no tile data is attached. Otherwise the host is marked busy,
	 * the open event is tracked, and the tile data is asked to switch to the privacy cleaner list.
	 */
	@Override
	public boolean allowsClick() {
		boolean result = true;
		
		if (this.tileData != null) {
			if (this.host != null) {
				this.host.setBusy(true);
			}
			BaseActivity.trackEvent(true, this.name, "Open_PrivacyCleanerFragment", "PrivacyTile_Fragment");
			this.tileData.onSortChanged(this.tileInfo, ScreenType.PRIVACYCLEANERLIST);
		}
		else {
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void ensureInitialized() {		
		super.ensureInitialized();
		
		// Sets the default icon first; bindViews replaces it once the data source is ready and a
		// listener and host are attached.
		this.setIconResource(R.drawable.tile_privacy_icon_01);
		
		this.bindViews();
	}
	
	public void bindViews() {
		if (this.dataSource != null) {	
			if (this.dataSource.isReady()) {			
				// The reset matters because each counter adds to totalCount; without it, every
				// rebind would add the same entries again.
				this.totalCount = 0;
				this.updateTileState();
			}
		}
	}
	
	public void setDataSource(PrivacyCleanManager dataSource) {
		this.dataSource = dataSource;
	}
	
	private void updateTileState() {
    // The counters run first so that totalCount and the per-list states are current before the
    // overall state is read.
    this.countCallList();
    this.countBrowserList();
		this.countGpsList();
		
		if (this.host != null && this.listener != null) {
			// Passes the status value held before it is reread from the listener below, then lets
			// the host refresh.
			this.listener.updateTileState(ScreenType.PRIVACYCLEANERLIST, this.status);
			this.host.onRefresh();
    
			int resId = R.drawable.tile_privacy_icon_01;

			// The icon follows the overall tile state: BAD picks icon 02, NORMAL picks icon 03,
			// anything else keeps 01. A finished data source overrides all of them with icon 00.
			this.status = this.listener.getTileState(ScreenType.PRIVACYCLEANERTILE);
			
			if (this.status == TileState.BAD) {
        resId = R.drawable.tile_privacy_icon_02;
			} else if (this.status == TileState.NORMAL) {
        resId = R.drawable.tile_privacy_icon_03;
			}
			if (this.dataSource != null && this.dataSource.isFinished()) {
				resId = R.drawable.tile_privacy_icon_00;
			}
			
			this.setIconResource(resId);
    }
		
		// Example: 3 calls, 5 browser items and 2 GPS entries show "10".
		this.setContent(Integer.toString(this.totalCount));	
		
		// The description is set only while the tile is busy, and the busy flag is cleared right
		// after.
		if (this.isBusy()) {
			this.setDescription(TelrodorApp.getContext().getResources().getString(R.string.textView_android_privacy_cleaner_fragment_description));
		  
      this.setBusy(false);
		}
	}
	
	/**
	 * Each call object carries its own count, so the list total is the sum of those counts, not
	 * the number of objects. The cast expects every CALLLIST item to be a ParcelableCallObject.
	 * Any calls mark the call list NORMAL; none mark it GOOD.
	 */
	private void countCallList() {
		if (this.dataSource != null && this.listener != null) {
      ArrayList<ParcelableObject> calls = this.dataSource.getItems(CleanListType.CALLLIST);
			
			if (calls != null) {
        int callCount = 0;
        
        for (ParcelableObject oo : calls) {
					ParcelableCallObject call = (ParcelableCallObject)oo;
					
					callCount += call.getCount();
        }
        if (callCount > 0 && this.listener != null) {
          this.listener.setTileState(ScreenType.CALLLIST, TileState.NORMAL);
        } else if (callCount == 0 && this.listener != null) {
          this.listener.setTileState(ScreenType.CALLLIST, TileState.GOOD);
        }
				
        this.totalCount += callCount;
      }
		}
	}

  private void countBrowserList() {
    if (this.dataSource != null) {
      // Browser data is rated more strictly than the other lists: any browser item marks its list
      // BAD, while calls and GPS data only reach NORMAL. Each item contributes its own item count.
      Collection<CleanerItem> browserObjects = (Collection<CleanerItem>) this.dataSource.getBrowserObjects();
      int browserCount = 0;

      for (CleanerItem item : browserObjects) {
        browserCount += item.getItemCount();
      }
      if (browserCount > 0 && this.listener != null) {
        this.listener.setTileState(ScreenType.ABSTRACTBROWSERLIST, TileState.BAD);
      }
      else if (browserCount == 0 && this.listener != null) {
        this.listener.setTileState(ScreenType.ABSTRACTBROWSERLIST, TileState.GOOD);
      }

      this.totalCount += browserCount;
    }
  }

	private void countGpsList() {
		if (this.dataSource != null && this.listener != null) {
      ArrayList<ParcelableObject> gpsItems = this.dataSource.getItems(CleanListType.GPSDATALIST);
			
			if (gpsItems != null) {
        // Unlike calls, GPS entries count one per object, so the list size is added directly.
        int itemCount = gpsItems.size();
				
        if (itemCount > 0 && this.listener != null) {
          this.listener.setTileState(ScreenType.GPSDATALIST, TileState.NORMAL);
				}
				else if (itemCount == 0 && this.listener != null) {
          this.listener.setTileState(ScreenType.GPSDATALIST, TileState.GOOD);
				}
				
        this.totalCount += itemCount;
			}
		}
	}
}
