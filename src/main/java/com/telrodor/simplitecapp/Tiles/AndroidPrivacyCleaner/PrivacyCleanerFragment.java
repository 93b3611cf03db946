/*
 * Shows a list of privacy data in segments and runs cleaning through a PrivacyCleanManager: one
 * call-log segment at adapter position 0, one GPS segment at position 1, and one segment per
 * browser from position 2 on. onCreateView builds the two fixed segments and setCleaner appends
 * the browser segments. updateCallData, updateGpsData and updateBrowserData fill in the counts
 * when onStateChanged finds a list idle, or when a progress animation ends. A clean starts either
 * from the overhead action (isActionEnabled, which covers call and browser data together) or from
 * a long click on one segment; the manager then reports progress through onDataUpdated and results
 * through onDataReceived. The cached sizes set the tile level, the action button text and whether
 * anything can be cleaned, while animating, cleanAllRunning and refreshPending stop a second clean
 * from starting during a running one.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.BaseListFragment;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.ListItemConfig;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ParcelableSegmentObject;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SegmentAdapter;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.UninstallController;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.Tiles.CleanProgress;
import com.telrodor.simplitecapp.Tiles.CleanResult;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

@SuppressWarnings("unchecked")
public class PrivacyCleanerFragment extends BaseListFragment
{
	/**
	 * Assigned through setCleaner. While it is null, most handlers here do nothing and
	 * onCreateView only builds the two fixed segments.
	 */
	protected PrivacyCleanManager cleaner = null;
	/**
	 * Sum of getCount over all call objects, not the number of objects. Zero means either nothing
	 * found or not loaded yet, and onStateChanged reloads the call list only while it is zero.
	 */
	private int callDataSize = 0;
	/**
	 * Total item count over all browser segments. It counts toward the action button and the
	 * clean-all, and is reset to zero whenever the browser list is loaded, cleaned or requested.
	 */
	private int browserDataSize = 0;
	/**
	 * Number of GPS entries. It is shown in its segment and affects the tile level, but is left
	 * out of the action button count and the clean-all.
	 */
	private int gpsDataSize = 0;
	/**
	 * True from isActionEnabled until the AnimationFinished event. It makes onDataUpdated show a
	 * combined percentage and onDataReceived add up results across segments.
	 */
	private boolean cleanAllRunning = false;
	/**
	 * Running total of cleaned entries from every result received during one clean-all, shown once
	 * the last expected segment finishes.
	 */
	private int cleanedSoFar = 0;
	/**
	 * Number of segments a clean-all waits for. It is the divisor in onDataUpdated and the finish
	 * target in onDataReceived, and is set up by isActionEnabled and cleanBrowserData.
	 */
	private int totalSegmentCount = 0;
	/**
	 * Refers to this fragment and is passed to UninstallController.openAppSettings when an empty
	 * browser is opened.
	 */
	private Fragment ownerFragment = null;
	private PopupDialog popup = null;
	/**
	 * Created on the first pending table load and reused afterwards.
	 */
	DatabaseHelper mainTableAnimator = null;
	/**
	 * Set by cleanBrowserData when the com.android.chrome segment had items to clean. It is
	 * consumed, and cleared, by the next ProgressAnimationFinished event.
	 */
	private boolean chromeCleanPending = false;

	/**
	 * Only sets the inherited identity fields. Items, adapter and popup are created later in
	 * onCreateView.
	 */
	public PrivacyCleanerFragment()
	{
		ownerFragment = this;
		state = ScreenType.PRIVACYCLEANERLIST;
		layoutResId = R.layout.fragment_segmentlist;
		fragmentId = "PrivacyCleaner";
		analyticsCategory = "PrivacyCleaner";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The base setup runs first. The rest of this method works on rootView and returns it.
		super.onCreateView(inflater, container, savedInstanceState);
		// A rebuilt view starts without a clean-all, so progress and results are handled per
		// segment until isActionEnabled runs again.
		cleanAllRunning = false;

		// With a cleaner already set, the segments already exist. Each list that is loaded,
		// cleaned or requested gets its count zeroed and its segment put back to the placeholder
		// with "0", so that onStateChanged recounts it later.
		if(cleaner != null)
		{
			// update size informations
			if(cleaner.isLoaded(CleanListType.CALLLIST) ||
			   cleaner.isCleaned(CleanListType.CALLLIST) ||
			   cleaner.isRequested(CleanListType.CALLLIST))
			{
				callDataSize = 0;

				// set text message to unknown
				if(adapter != null)
					((SegmentAdapter)adapter).updateSegment(0, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
														     "0", "", "", true, true);
			}

			if(cleaner.isLoaded(CleanListType.BROWSERLIST) ||
			   cleaner.isCleaned(CleanListType.BROWSERLIST) ||
			   cleaner.isRequested(CleanListType.BROWSERLIST))
			{
				browserDataSize = 0;

				if(adapter != null)
				{
					for(int i = 2; i < adapter.getCount(); i++)
					{
						// On API 23 and higher (above LOLLIPOP_MR1), browser segments get blank
						// texts instead of the placeholder and "0", the same way setCleaner
						// creates them.
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
							((SegmentAdapter)adapter).updateSegment(i, "", "", "", "", true, true);
						else
							((SegmentAdapter)adapter).updateSegment(i, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
																	"0", "", "", true, true);
					}
				}
			}

			if(cleaner.isLoaded(CleanListType.GPSDATALIST) ||
			   cleaner.isCleaned(CleanListType.GPSDATALIST) ||
			   cleaner.isRequested(CleanListType.GPSDATALIST))
			{
				gpsDataSize = 0;

				// set text message to unknown
				if(adapter != null)
					((SegmentAdapter)adapter).updateSegment(1, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
															"0", "", "", true, true);
			}
		}
		else if(items.size() == 0)
		{
			// Adds the call segment at position 0 and the GPS segment at position 1. The empty
			// check stops a recreated view from adding them twice, and setCleaner appends the
			// browsers after them.
			items.add(new ParcelableSegmentObject(ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.icon_telephone), "call",
												  TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header1),
												  getResources().getString(R.string.textView_android_privacy_cleanerlist_item_description1),
												  TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
												  "0",
												  "", "", true, true));
	
			items.add(new ParcelableSegmentObject(ContextCompat.getDrawable(TelrodorApp.getApplication(), R.drawable.icon_gps_cleaner), "GPS",
												  TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header3),
												  getResources().getString(R.string.textView_android_privacy_cleanerlist_item_description5),
												  TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
												  "0",
												  "", "", true, true));
		}

		ListItemConfig config = new ListItemConfig(R.layout.listitem_mainlist, R.id.relLayout_listitem, R.id.imageView_listitem_image, -1,
												   new HeaderIdList(this), new OwnedDescriptionIdList(this),
												   R.id.relLayout_listitem_action, R.id.imageButton_listitem_actionimage, R.id.progressBar_listitem_actionprogress, R.id.imageView_listitem_details,
												   R.id.textView_listitem_contentheader1, R.id.textView_listitem_contentdescription1,
												   R.id.textView_listitem_contentheader2, R.id.textView_listitem_contentdescription2,
												   -1, -1);
		Activity activity = getActivity();

		if(activity != null)
		{
			// The adapter gets its own list holding the same elements, so later additions to items
			// reach it only through replaceItems, as in setCleaner.
			ArrayList<ParcelableObject> items2 = new ArrayList<>(items); 
			// itemClickListener is a field initializer, so it is already set when the adapter is
			// built here.
			adapter = new SegmentAdapter(activity, config, items2, itemClickListener);
			adapter.setColumnWidths(getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_3), getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_5), 0);
			addListHeader(R.layout.listview_segmentheader);
			setListAdapter(adapter);

			// create explanation popup
			popup = new PopupDialog(activity, R.id.relLayout_popup_container, R.layout.popup_chromemanual_dialog, this.presenter, new ArrayList<PopupPart>(Arrays.asList(
						PopupPart.POPUP_HEADERLEFT, PopupPart.POPUP_HEADERMIDDLE, PopupPart.POPUP_HEADERRIGHT, PopupPart.POPUP_CONTENTTOP, PopupPart.POPUP_CONTENTTOPMIDDLE, PopupPart.POPUP_CONTENTBOTTOM1)));
			// The popup is built hidden. setPopupVisible shows or hides it, and it is hidden on
			// refresh, on onDestroy and on the matching ClickPopUpItem event.
			popup.setPartText(PopupPart.POPUP_HEADERMIDDLE, R.string.textView_privacy_cleaner_chromepopup_header);
			popup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.chrome_manual_clean);
			View view = popup.getContentView();

			if(view != null)
			{
				// Both buttons are looked up in the popup content; if the layout lacks one, that
				// button is simply not wired.
				ButtonView button = (ButtonView)view.findViewById(R.id.buttonview_popup_chromebutton);

				if(button != null)
					button.setOnClickListener(new RefreshCallback(this));

				button = (ButtonView)view.findViewById(R.id.buttonview_disablechrome_btn);

				if(button != null)
					button.setOnClickListener(new TableLoadCallback(this, activity));
			}
		}

		return rootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Unmarks the three lists while paused. onStateChanged only reloads data for lists
		// that are ready again.
		if(cleaner != null)
		{
			// unmark the lists
			cleaner.unmarkSelected(CleanListType.CALLLIST);
			cleaner.unmarkSelected(CleanListType.GPSDATALIST);
			cleaner.unmarkSelected(CleanListType.BROWSERLIST);
		}
	}

	@Override
	public void onDestroy()
	{
		// Hides the popup so it does not stay on screen after the fragment is gone.
		super.onDestroy();

		// hide popup
		if(popup != null)
			popup.setVisible(false);
	}

	@Override
	public void onStateChanged(ScreenType nextState)
	{
		// Does nothing until a cleaner is set and the entry animation has finished. A list is
		// reloaded only when it is initialized and idle (not loaded, requested or cleaned) and its
		// cached count is still zero, so counted data is not read again on every state change.
		if(cleaner != null && animationFinished)
		{
			if(cleaner.isInitialized(CleanListType.CALLLIST) && !cleaner.isLoaded(CleanListType.CALLLIST) &&
			   !cleaner.isRequested(CleanListType.CALLLIST) && !cleaner.isCleaned(CleanListType.CALLLIST))
			{
				if(callDataSize == 0)
					updateCallData();
			}

			if(cleaner.isInitialized(CleanListType.GPSDATALIST) && !cleaner.isLoaded(CleanListType.GPSDATALIST) &&
			   !cleaner.isRequested(CleanListType.GPSDATALIST) && !cleaner.isCleaned(CleanListType.GPSDATALIST))
			{
				if(gpsDataSize == 0)
					updateGpsData();
			}

			if(cleaner.isInitialized(CleanListType.BROWSERLIST) && !cleaner.isLoaded(CleanListType.BROWSERLIST) &&
			   !cleaner.isRequested(CleanListType.BROWSERLIST) && !cleaner.isCleaned(CleanListType.BROWSERLIST))
			{
				if(browserDataSize == 0)
					updateBrowserData();
			}

			// update Tile state
			if(tileResolver != null)
				tileResolver.setTileState(ScreenType.PRIVACYCLEANERLIST, tileLevel);

			if(animationFinished)
				updateOverheadTile();

			// handle overheadview state
			if(!cleaner.isRequested(CleanListType.CALLLIST) &&
			   !cleaner.isRequested(CleanListType.BROWSERLIST) &&
			   !cleaner.isRequested(CleanListType.GPSDATALIST))
				refreshPending = false;

			// Runs last so the button text uses the counts refreshed just above.
			updateActionButton();
		}
	}

	// clean progress update
	@Override
	public void onDataUpdated(Object data)
	{
		// Expects a CleanProgress from the cleaner. A null value, or a missing overhead view,
		// skips the update.
		CleanProgress progress = (CleanProgress)data;

		if(progress != null && overheadView != null)
		{
			// update progress animation
			int percentage = progress.getProgress();

			// During clean-all the overall progress is the sum of the segment progresses divided
			// by totalSegmentCount. This is integer division, so 100 + 100 + 50 over 3 segments
			// gives 83. The call segment adds its latest value; browser segments keep their
			// highest value seen.
			if(cleanAllRunning)
			{
				// composite status for all entries
				int size = 0;

				// use current progress of call data
				if(progress.getType() == CleanListType.CALLLIST)
				{
					// Only the call segment takes the latest value without a comparison. Position
					// 0 is then read for every update, so the sum includes the call progress even
					// when the update is for a browser.
					ParcelableSegmentObject segment = ((ParcelableSegmentObject)adapter.getItem(0));
					segment.setProgress(progress.getProgress());
				}

				size += ((ParcelableSegmentObject)adapter.getItem(0)).getProgress();

				// Starts at position 2, so the GPS segment at position 1 is never summed;
				// isActionEnabled also leaves it out of totalSegmentCount.
				for(int i = 2; i < adapter.getCount(); i++)
				{
					ParcelableSegmentObject segment = ((ParcelableSegmentObject)adapter.getItem(i));

					if(segment.getId().equals(progress.getTarget()))
						if(segment.getProgress() < progress.getProgress())
							segment.setProgress(progress.getProgress());

					// use current or last progress value
					if(segment.getProgress() > 0)
						size += segment.getProgress();
				}

				percentage = Math.round(size / totalSegmentCount);
			}
			
			// Outside a clean-all, the percentage reported for the single task is shown unchanged.
			overheadView.setProgressValue((double)percentage);
		}
	}

	// clean task finished
	@Override
	public void onDataReceived(Object data)
	{
		// Outside a clean-all, each result is shown right away. After such a single clean, if no
		// animation is running, onStateChanged(NONE) refreshes the lists and the tile.
		CleanResult result = (CleanResult)data;

		if(result != null)
		{
			if(cleanAllRunning)
			{
				// show result if last segment was processed
				cleanedSoFar += result.getCleanedCount();
				// A segment counts as finished when its progress is 100. A segment whose id equals
				// the result target is set to 100 first. Example: call data plus one non-empty
				// browser gives a total of 2, so the summed result appears only after both have
				// reached 100.
				int finished = 0;

				for(int i = 0; i < adapter.getCount(); i++)
				{
					ParcelableSegmentObject segment = ((ParcelableSegmentObject)adapter.getItem(i));

					if(segment.getId().equals(result.getTarget()))
						segment.setProgress(100);

					if(segment.getProgress() == 100)
						finished++;
				}

				if(finished == totalSegmentCount)
					showCleanResult(cleanedSoFar);
			}
			else
				showCleanResult(result.getCleanedCount());

			// cleanup animation overlay
			if(!animating && !cleanAllRunning)
				onStateChanged(ScreenType.NONE);
		}
	}

	// catch events from other fragments
	@Override
	public void onEvent(String message, Object data)
	{
		// Re-reads all three counts without the idle checks that onStateChanged uses, so the
		// segments show the cleaner's current numbers after a clean.
		if(message.equals("ProgressAnimationFinished"))
		{
			updateCallData();
			updateGpsData();
			updateBrowserData();

			// check if a clean action for history is pending
			if(chromeCleanPending)
			{
				// Cleared before the load so a later ProgressAnimationFinished event does not
				// start the load again.
				chromeCleanPending = false;

				if(mainTableAnimator == null)
				{
					mainTableAnimator = new DatabaseHelper(TelrodorApp.getContext());
					mainTableAnimator.ensureTable(PageType.MAINTABLE, 5);
				}

				// Loads the same table and argument that were passed to ensureTable, with
				// BrowserSelectionCallback receiving the rows.
				mainTableAnimator.loadAll(new BrowserSelectionCallback(this), PageType.MAINTABLE, 5);
			}
		}
		else if(message.equals("ColorAnimationFinished"))
		{
		}
		else if(message.equals("AnimationFinished"))
		{
			// A clean-all ends here, not in onDataReceived, so progress and result callbacks up to
			// this event still use the combined handling.
			animating = false;
			cleanAllRunning = false;
		}
		else if(message.equals("ClickPopUpItem") && data.equals("2130903101_2131624193"))
		{
			// Closes the popup only when the event data equals this one fixed item id string.
			setPopupVisible(false);
			BaseActivity.trackEvent(true, null, "Close_PrivacyCleaner_PopUp_Clicked", null);
		}
	}

	@Override
	public void setupRefreshButton()
	{
		// overheadView stays null if the layout has no such view; onDataUpdated, showCleanResult
		// and the clean handlers check for that case.
		overheadView = (OverheadActionView)rootView.findViewById(R.id.overHeadAction_state);

		if(overheadView != null)
		{
			overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type3));
			overheadView.setStatusTexts(rootView.getResources().getString(R.string.textView_overhead_state7), rootView.getResources().getString(R.string.textView_overhead_state8), rootView.getResources().getString(R.string.textView_overhead_state9));
			overheadView.setStatusListener(host);
			overheadView.setCallback(presenter);
			overheadView.setState(1);
		}

		super.setupRefreshButton();
	}

	@Override
	public boolean isRefreshEnabled()
	{
		// Asks the cleaner for a clean request on each of the three lists. Each accepted request
		// zeroes that list's count and resets its segment so onStateChanged reloads it later.
		// Returns true when at least one request was accepted, and hides the popup in every case.
		boolean result = false;
		setPopupVisible(false);
		BaseActivity.trackEvent(true, analyticsCategory, "Refresh_PrivacyListFragment", "Refresh_PrivacyListData_Button");

		if(cleaner != null)
		{
			// clear call and browser list
			if(cleaner.requestClean(CleanListType.CALLLIST))
			{
				callDataSize = 0;

				// set text message to unknown
				if(adapter != null)
					((SegmentAdapter)adapter).updateSegment(0, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
														     "0", "", "", true, true);
				result = true;
			}

			if(cleaner.requestClean(CleanListType.BROWSERLIST))
			{
				browserDataSize = 0;

				// set text message to unknown
				for(int i = 2; i < adapter.getCount(); i++)
				{
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
						((SegmentAdapter)adapter).updateSegment(i, "", "", "", "", true, true);
					else
						((SegmentAdapter)adapter).updateSegment(i, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
																"0", "", "", true, true);
				}

				result = true;
			}

			if(cleaner.requestClean(CleanListType.GPSDATALIST))
			{
				gpsDataSize = 0;

				// set text message to unknown
				if(adapter != null)
					((SegmentAdapter)adapter).updateSegment(1, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
															"0", "", "", true, true);
				result = true;
			}

			// update Tile state change
			if(result)
			{
				// All three sub-list tiles and this screen's tile receive the same current
				// tileLevel.
				if(tileResolver != null)
				{
					tileResolver.updateTileState(ScreenType.CALLLIST, tileLevel);
					tileResolver.updateTileState(ScreenType.GPSDATALIST, tileLevel);
					tileResolver.updateTileState(ScreenType.ABSTRACTBROWSERLIST, tileLevel);
					tileResolver.setTileState(ScreenType.PRIVACYCLEANERLIST, tileLevel);
				}

				updateOverheadTile();
				updateActionButton();
			}
		}

		return result;
	}

	@Override
	public boolean isActionEnabled()
	{
		// Starts a combined clean of call and browser data; GPS data is never part of it.
		boolean result = false;

		// Refused while another clean is animating or a refresh is pending. The flags are set
		// before the checks and rolled back at the end if nothing started.
		if(!animating && !refreshPending)
		{
			animating = true;
			cleanAllRunning = true;
			cleanedSoFar = 0;
			totalSegmentCount = 0;

			if(overheadView != null)
				overheadView.clearResultTexts();

			if(cleaner != null)
			{
				// check if any data is available
				if(callDataSize == 0 && browserDataSize == 0)
					result = false;
				else 
				{
					BaseActivity.trackEvent(true, analyticsCategory, "Clean_All_PrivacyCleanerData", "Clean_All_PrivacyCleaner_Button");

					// totalSegmentCount starts as every segment except GPS, and each of those has
					// its progress reset to 0. Example: call, GPS and two browsers give 3; with no
					// call data it drops to 2; if one browser is empty, cleanBrowserData subtracts
					// one more, leaving 1.
					for (int i = 0; i < adapter.getCount(); i++)
					{
						if(i != 1)
						{
							((ParcelableSegmentObject)adapter.getItem(i)).setProgress(0);
							totalSegmentCount++;
						}
					}

					if(callDataSize > 0)
					{
						// clean call list
						if(cleaner.markSelected(CleanListType.CALLLIST))
						{
							cleanCallData();
							result = true;
						}
					}
					else
						totalSegmentCount--;

					if(browserDataSize > 0)
					{
						// clean browser list
						if(cleaner.markSelected(CleanListType.BROWSERLIST))
						{
							// -1 tells cleanBrowserData to clean every non-empty browser in one
							// task.
							cleanBrowserData(-1);
							result = true;
						}
					}
					else
					{
						// With no browser data, every browser segment is subtracted, so only the
						// call segment remains expected.
						for(int i = 2; i < adapter.getCount(); i++)
							totalSegmentCount--;
					}
				}
			}

			if(!result)
			{
				animating = false;
				cleanAllRunning = false;
			}
		}

		return result;
	}

	// click listener for list items
	private View.OnClickListener itemClickListener = new SegmentClickListener(this);

	@Override
	public void onItemClick(View view, int index)
	{
		// Here index is one above the adapter position: 1 opens the call list, 2 the GPS list, and
		// 3 or more the browser at position index - 1. Clicks are ignored while animating.
		String browserName = null;
		ParcelableSegmentObject segment = null;

		if(!animating)
		{
			if(index == 1)
			{
				// Zeroing the count lets onStateChanged reload the call data once the list screen
				// is left.
				callDataSize = 0;
				BaseActivity.trackEvent(true, analyticsCategory, "Open_CallFragment", "Open_CallList_Button");

				// open call fragment to show or clean entries
				if(dataProvider != null)
					dataProvider.onSortChanged(state, ScreenType.CALLLIST);
			}
			else if(index == 2)
			{
				gpsDataSize = 0;
				BaseActivity.trackEvent(true, analyticsCategory, "Open_GPSFragment", "Open_GPSList_Button");

				// open gps fragment to show or clean entries
				if(dataProvider != null)
					dataProvider.onSortChanged(state, ScreenType.GPSDATALIST);
			}
			else if(index >= 3)
			{
				segment = (ParcelableSegmentObject)adapter.getItem(index - 1);
				browserName = segment.getId();
				// A browser the cleaner does not know is ignored.
				CleanerItem browserObject = cleaner.getBrowserObject(browserName);

				if(browserObject != null)
				{
					int dataSize = browserObject.getItemCount();

					// While the browser list is idle, a browser with items opens the browser list
					// screen labelled with its id. A browser with no items opens the history view
					// for com.android.chrome, or the app settings for any other browser.
					if(cleaner.isInitialized(CleanListType.BROWSERLIST) && !cleaner.isLoaded(CleanListType.BROWSERLIST) &&
					   !cleaner.isRequested(CleanListType.BROWSERLIST) && !cleaner.isCleaned(CleanListType.BROWSERLIST) &&
					   dataSize > 0)
					{
						browserDataSize = 0;
						BaseActivity.trackEvent(true, analyticsCategory, "Open_BrowserFragment", "Open_BrowserList_Button");

						if(cleaner != null)
							cleaner.setLabel(segment.getId());

						// open browser fragment to show or clean entries
						if(dataProvider != null)
							dataProvider.onSortChanged(state, ScreenType.ACTIVEBROWSERLIST);
					}
					else if(cleaner.isInitialized(CleanListType.BROWSERLIST) && !cleaner.isLoaded(CleanListType.BROWSERLIST) &&
							!cleaner.isRequested(CleanListType.BROWSERLIST) && !cleaner.isCleaned(CleanListType.BROWSERLIST) &&
							dataSize == 0)
					{
						if(browserName.equals("com.android.chrome"))
							PrivacyCleaner.openBrowserHistory(getActivity(), tileResolver);
						else
							UninstallController.openAppSettings(ownerFragment, browserName);
					}
				}
			}
		}
	}

	@Override
	public void onItemLongClick(View view, int index)
	{
		// Here index is the adapter position itself: 0 cleans calls, 1 (GPS) does nothing, and any
		// other value cleans that single browser.
		boolean success = false;

		if(!animating && !refreshPending)
		{
			// Set before the checks and cleared again below when no clean started, so a failed
			// long click does not block later actions.
			animating = true;

			if(cleaner != null)
			{
				// clean call list
				if(index == 0)
				{
					BaseActivity.trackEvent(true, analyticsCategory, "Clean_Call_Data", "Clean_CallData_PrivacyCleaner_Button");

					// Call data is cleaned only when the cached count is positive and markSelected
					// accepts the list.
					if(callDataSize > 0)
					{
						// clean call list
						if(cleaner.markSelected(CleanListType.CALLLIST))
						{
							cleanCallData();
							success = true;
						}
					}
				}
				else if(index == 1)
				{
					// dont clean gps data
				}
				else
				{
					BaseActivity.trackEvent(true, analyticsCategory, "Clean_Browser_Data", "Clean_BrowserData_PrivacyCleaner_Button");
					ParcelableSegmentObject segment = (ParcelableSegmentObject)adapter.getItem(index);
					String browserName = segment.getId();
					ArrayList<ParcelableObject> items = cleaner.getBrowserItems(browserName);

					// A browser with items is cleaned on its own. An empty one, while the browser
					// list is idle, opens its history or app settings, the same as a short click.
					if(items.size() > 0)
					{
						// clean browser list
						if(cleaner.markSelected(CleanListType.BROWSERLIST))
						{
							cleanBrowserData(index);
							success = true;
						}
					}
					else if(cleaner.isInitialized(CleanListType.BROWSERLIST) && !cleaner.isLoaded(CleanListType.BROWSERLIST) &&
							!cleaner.isRequested(CleanListType.BROWSERLIST) && !cleaner.isCleaned(CleanListType.BROWSERLIST))
					{
						if(items.size() == 0)
						{
							if(browserName.equals("com.android.chrome"))
								PrivacyCleaner.openBrowserHistory(getActivity(), tileResolver);
							else
								UninstallController.openAppSettings(ownerFragment, browserName);
						}
					}
				}
			}

			if(!success)
				animating = false;

			// Clears the previous result text whether or not a clean started.
			if(overheadView != null)
				overheadView.clearResultTexts();
		}
	}

	/**
	 * Appends browser segments only when items holds exactly the two fixed segments. Repeated
	 * calls therefore add nothing, and a call made before onCreateView has built the fixed
	 * segments adds no browsers.
	 */
	public void setCleaner(PrivacyCleanManager clean)
	{
		cleaner = clean;

		if(cleaner != null && items.size() == 2)
		{
			Collection<CleanerItem> source = cleaner.getBrowserObjects();

			for(CleanerItem clean2 : source)
			{
				// On API 23 and higher, browser segments start with blank texts; below that they
				// show the placeholder with "0".
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
					items.add(new ParcelableSegmentObject(clean2.getIcon(), clean2.getSubtitle(),
														  TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header1),
														  clean2.getTitle(),
														  "", "", "", "", true, true));
				else
					items.add(new ParcelableSegmentObject(clean2.getIcon(), clean2.getSubtitle(),
														  TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header1),
														  clean2.getTitle(),
														  TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
														  "0",
														  "", "", true, true));
			}

			// copy new items to adapter
			if(adapter != null)
				adapter.replaceItems(items);
		}
	}

	/**
	 * Example: two call objects with counts 3 and 4 give callDataSize 7. A null list leaves the
	 * count and the segment unchanged, but the action button is refreshed anyway.
	 */
	private void updateCallData()
	{
		if(cleaner != null)
		{
			ArrayList<ParcelableObject> callObjects = cleaner.getItems(CleanListType.CALLLIST);

			if(callObjects != null)
			{
				callDataSize = 0;

				// count all list items
				for(ParcelableObject item : callObjects)
					callDataSize += ((ParcelableCallObject)item).getCount();

				// Call data raises GOOD to NORMAL but never lowers BAD. With no call data, the
				// level follows the other lists: browser data gives BAD, otherwise GPS data gives
				// NORMAL, otherwise GOOD.
				if(callDataSize > 0)
				{
					// update cleaner tile state
					if(tileLevel == TileState.GOOD)
						tileLevel = TileState.NORMAL;

					if(tileResolver != null)
						tileResolver.updateTileState(ScreenType.CALLLIST, TileState.NORMAL);
				}
				else
				{
					// check if browser data available
					if(gpsDataSize == 0 && browserDataSize == 0)
						tileLevel = TileState.GOOD;
					else if(browserDataSize > 0)
						tileLevel = TileState.BAD;
					else if(gpsDataSize > 0)
						tileLevel = TileState.NORMAL;
					else if(browserDataSize == 0)
						tileLevel = TileState.GOOD;

					// The call sub-tile is GOOD whenever no call data is left, whatever tileLevel
					// became.
					if(tileResolver != null)
						tileResolver.updateTileState(ScreenType.CALLLIST, TileState.GOOD);
				}

				// set text message to callDataSize
				if(adapter != null)
					((SegmentAdapter)adapter).updateSegment(0, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
														     Integer.toString(callDataSize), "", "", false, true);
			}

			updateActionButton();
		}
	}

	// update or show default browser data
	private void updateBrowserData()
	{
		// browserDataSize accumulates across the loop, so every check inside it sees a running
		// total. Example on API 23 and higher with browsers holding 3 and 0 items: the first shows
		// "3", the second shows "0" instead of blank because the total is already 3, and both
		// passes set BAD.
		if(cleaner != null)
		{
			browserDataSize = 0;

			for(int i = 2; i < adapter.getCount(); i++)
			{
				ParcelableSegmentObject segment = (ParcelableSegmentObject)adapter.getItem(i);
				String browserName = segment.getId();
				CleanerItem browserObject = cleaner.getBrowserObject(browserName);

				browserDataSize += browserObject.getItemCount();
	
				// set text message to browser data size
				if(browserDataSize == 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
					((SegmentAdapter)adapter).updateSegment(i, "", "", "", "", false, false);
				else
					((SegmentAdapter)adapter).updateSegment(i, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
															Integer.toString(browserObject.getItemCount()), "", "", false, true);
	
				if(browserDataSize > 0)
				{
					// update cleaner tile state
					if(tileLevel != TileState.BAD)
						tileLevel = TileState.BAD;
	
					if(tileResolver != null)
						tileResolver.updateTileState(ScreenType.ABSTRACTBROWSERLIST, tileLevel);
				}
				else
				{
					// check if call data available
					if(callDataSize == 0 && gpsDataSize == 0)
						tileLevel = TileState.GOOD;
					else if(callDataSize > 0 || gpsDataSize > 0)
						tileLevel = TileState.NORMAL;
	
					if(tileResolver != null)
						tileResolver.updateTileState(ScreenType.ABSTRACTBROWSERLIST, TileState.GOOD);
				}
			}

			// The action button is refreshed once, after all browser segments are counted.
			updateActionButton();
		}
	}

	/**
	 * gpsDataSize is the number of GPS entries. Its segment is updated with the last flag false,
	 * whereas the call segment passes true.
	 */
	private void updateGpsData()
	{
		if(cleaner != null)
		{
			ArrayList<ParcelableObject> gpsObjects = cleaner.getItems(CleanListType.GPSDATALIST);

			if(gpsObjects != null)
			{
				gpsDataSize = gpsObjects.size();

				// GPS data raises GOOD to NORMAL. Without it, browser data gives BAD, then call
				// data gives NORMAL, and with none of them the level is GOOD.
				if(gpsDataSize > 0)
				{
					// update cleaner tile state
					if(tileLevel == TileState.GOOD)
						tileLevel = TileState.NORMAL;

					if(tileResolver != null)
						tileResolver.updateTileState(ScreenType.GPSDATALIST, TileState.NORMAL);
				}
				else
				{
					// check if browser data available
					if(callDataSize == 0 && browserDataSize == 0)
						tileLevel = TileState.GOOD;
					else if(browserDataSize > 0)
						tileLevel = TileState.BAD;
					else if(callDataSize > 0)
						tileLevel = TileState.NORMAL;

					if(tileResolver != null)
						tileResolver.updateTileState(ScreenType.GPSDATALIST, TileState.GOOD);
				}

				// set text message to gpsDataSize
				if(adapter != null)
					((SegmentAdapter)adapter).updateSegment(1, TelrodorApp.getApplication().getResources().getString(R.string.textView_android_privacy_cleanerlist_header2),
														     Integer.toString(gpsDataSize), "", "", false, false);
			}

			updateActionButton();
		}
	}

	/**
	 * Example: a call count of 7 and 3 browser items format "10" into the subtitle. When both are
	 * zero, setupButtonText supplies the text instead; GPS data never counts here.
	 */
	private void updateActionButton()
	{
		ButtonView button = (ButtonView)rootView.findViewById(R.id.buttonview_action_button);

		if(button != null)
		{
			int dataSize = callDataSize + browserDataSize;

			if(dataSize > 0)
			{
				button.setButtonText(rootView.getResources().getString(R.string.button_android_cleaner_cleanall));
				button.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_android_cleaner_cleanall2), Integer.toString(dataSize)));
			}
			else
				setupButtonText();
		}
	}

	/**
	 * Exactly 1 uses the singular string, and every other count, 0 included, is formatted into the
	 * plural string. The progress value is then forced to 100.
	 */
	private void showCleanResult(int dataSize)
	{
		String resultString;
		
		if(dataSize == 1)
			resultString = rootView.getResources().getString(R.string.textView_overhead_result4);
		else
			resultString = String.format(rootView.getResources().getString(R.string.textView_overhead_result5), Integer.toString(dataSize));

		if(overheadView != null)
		{
			overheadView.setResult(resultString, "", 0, 0);
			overheadView.setProgressValue(100.0);
		}
	}

	/**
	 * Used by onEvent and isRefreshEnabled to hide the popup; it does nothing before onCreateView
	 * has built the popup.
	 */
	void setPopupVisible(boolean visible)
	{
		if(popup != null)
			popup.setVisible(visible);
	}

	/**
	 * Both callers mark CALLLIST selected first. Every call item is selected, and the task starts
	 * with target "call", which onDataReceived compares with segment ids.
	 */
	private void cleanCallData()
	{
		tileLevel = TileState.NORMAL;
		updateOverheadValue(2);
		ArrayList<ParcelableObject> items = cleaner.getItems(CleanListType.CALLLIST);

		for(ParcelableObject obj : items)
			obj.setSelected(true);

		cleaner.startCleanTask(CleanListType.CALLLIST, true, "call");
	}

	/**
	 * index is an adapter position, or -1 for all browsers. In the all case, each empty browser is
	 * skipped and subtracted from totalSegmentCount, and one task with target "all" covers the
	 * rest.
	 */
	private void cleanBrowserData(int index)
	{
		tileLevel = TileState.NORMAL;
		updateOverheadValue(2);

		// clean selected browser history
		if(index != -1)
		{
			ParcelableSegmentObject segment = (ParcelableSegmentObject)adapter.getItem(index);
			String browserName = segment.getId();
			ArrayList<ParcelableObject> items = cleaner.getBrowserItems(browserName);

			for(ParcelableObject obj : items)
				obj.setSelected(true);

			// check if a clean action for browser history is set
			if(browserName.equals("com.android.chrome") && items.size() > 0)
				chromeCleanPending = true;

			cleaner.startCleanTask(CleanListType.BROWSERLIST, true, browserName);
		}
		else
		{
			// skip empty browsers and clean all browser lists
			for(int i = 2; i < adapter.getCount(); i++)
			{
				ParcelableSegmentObject segment = (ParcelableSegmentObject)adapter.getItem(i);
				String browserName = segment.getId();
				ArrayList<ParcelableObject> items2 = cleaner.getBrowserItems(browserName);

				// mark all selected browser items for clean
				if(items2.size() > 0)
				{
					for(ParcelableObject obj : items2)
						obj.setSelected(true);

					// check if a clean action for browser history is set
					if(browserName.equals("com.android.chrome") && items2.size() > 0)
						chromeCleanPending = true;
				}
				else
					totalSegmentCount--;
			}

			cleaner.startCleanTask(CleanListType.BROWSERLIST, true, "all");
		}
	}

	/**
	 * Does nothing without an activity or a list view, or when id is -1. Only the segment header
	 * layout is inflated here.
	 */
	private void addListHeader(int id)
	{
		Activity activity = getActivity();
		ListView listView = (ListView)rootView.findViewById(R.id.listView_content);

		if(activity != null && listView != null && id != -1)
		{
			View headerView = null;
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if(id == R.layout.listview_segmentheader)
				headerView = inflater.inflate(R.layout.listview_segmentheader, null);
			else
				headerView = null;

			listView.addHeaderView(headerView);
		}
	}
}
