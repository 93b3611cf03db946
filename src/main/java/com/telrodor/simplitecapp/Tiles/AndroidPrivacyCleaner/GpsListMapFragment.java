package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.galtalor.Tiles.MobileSync.NetworkChecker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SortMode;
import com.telrodor.simplitecapp.GUI.SortedListFragment;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.Tiles.CleanProgress;
import com.telrodor.simplitecapp.Tiles.CleanResult;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.BackgroundTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Detail screen listing found GPS data items next to a map of their positions. Items can be
 * selected and deleted through a confirmation popup.
 */
public class GpsListMapFragment extends SortedListFragment implements OnMapReadyCallback
{
	protected PrivacyCleanManager tileController = null;
	protected StorageTileManager cleanerListener = null;
	ImageView mapToggleButton = null;
	GoogleMap googleMap = null;
	private BackgroundTask mapLoader = null;
	/**
	 * Reset whenever a map load starts and set by the first item click after that.
	 */
	boolean listTouched = false;
	PolylineOptions routeOptions = null;
	/**
	 * Holds the items that got a marker since the last clearMarkers call; it is emptied together
	 * with the map markers.
	 */
	ArrayList<ParcelableGPSObject> markedObjects = new ArrayList<ParcelableGPSObject>();
	private PopupDialog deletePopup = null;
	public View.OnClickListener itemClickListener = new DetailItemClickListener(this);
	public AdapterView.OnItemSelectedListener sortSelectedListener = new SortSpinnerListener(this);
	
	//--------------------------------------------------------------
	// called when the map is ready
	//--------------------------------------------------------------
	@Override
	public void onMapReady(GoogleMap map)
	{
		googleMap = map;
		
		// pass on a fresh map state
		onStateChanged(ScreenType.NONE);
		
		if (mapToggleButton == null)
			mapToggleButton = (ImageView) rootView.findViewById(R.id.imageView_map_toggle);

		if (mapToggleButton != null)
			mapToggleButton.setOnClickListener(new MapHeightToggleListener(this));		
	}
	
	//--------------------------------------------------------------
	// called to create our view
	//--------------------------------------------------------------
    public GpsListMapFragment()
	{		
		// Screen identity and layout for the base list fragment are fixed here, before any view
		// exists.
		state = ScreenType.GPSDATALIST;
		layoutResId = R.layout.fragment_detaillist_maps;
		fragmentId = "GPSDataList";
        analyticsCategory = "PrivacyCleaner";
	}
    
    //--------------------------------------------------------------
    // called to create our view
    //--------------------------------------------------------------
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
    	// get rootview
    	super.onCreateView(inflater, container, savedInstanceState);
		
    	setNoResultText(R.string.textView_gpslist_no_founds);
		
		// attach ourself to the map object
		attachMapCallback();
		// The map view starts hidden and is only shown once items are found.
		setMapHidden(true);
		
		// init popup
		Activity activity = getActivity();
		// Without an activity no delete popup is created, and updateDeletePopup then does nothing.
		if (activity != null)
		{
			// create popup
			deletePopup = new PopupDialog(activity, R.id.relLayout_popup_container, R.layout.popup_deletedownloads_dialog,
				presenter, new ArrayList<PopupPart>(Arrays.asList(PopupPart.POPUP_HEADERLEFT, PopupPart.POPUP_HEADERMIDDLE,
				PopupPart.POPUP_HEADERRIGHT, PopupPart.POPUP_CONTENTTOP, PopupPart.POPUP_CONTENTTOPMIDDLE,
				PopupPart.POPUP_CONTENTBOTTOM1)));		
			deletePopup.setPartText(PopupPart.POPUP_HEADERMIDDLE, R.string.textView_privacy_cleaner_popup_header);
		
			// add click handlers to popup
			View popupView = deletePopup.getContentView();
			if (popupView != null)
			{
				// add click handler to ok-button
				ButtonView okButton = (ButtonView)popupView.findViewById(R.id.buttonview_popup_deldownloadsbutton);
				if (okButton != null)
					okButton.setOnClickListener(new DeleteAllListener(this));
			
				// add click handler to cancel-button
				ButtonView cancelButton = (ButtonView)popupView.findViewById(R.id.buttonview_canceldownloads_btn);
				if (cancelButton != null)
					cancelButton.setOnClickListener(new CancelDeleteListener(this));
			}
		}
		
		return rootView;
	}
	
    //--------------------------------------------------------------
    // pause the visuals
    //--------------------------------------------------------------
    @Override
	public void onPause()
	{
    	// Leaving the screen drops the controller's selection mark for the GPS list.
    	super.onPause();
    	
    	// we're hiding ourself
    	if (tileController != null)
    		tileController.unmarkSelected(CleanListType.GPSDATALIST);
	}
    
    //--------------------------------------------------------------
    // resume to get back into sync
    //--------------------------------------------------------------
    @Override
	public void onResume()
	{
    	// The state change is ignored until a tile controller has been set.
    	super.onResume();
    	
    	// send a state change to restore the state
    	onStateChanged(ScreenType.NONE);
    }
    
    //--------------------------------------------------------------
    // a view is being destroyed
    //--------------------------------------------------------------
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		// disconnect a map, if we have one
		removeMapFragment();
	}
    
    //--------------------------------------------------------------
    // get notified when the state changed
    //--------------------------------------------------------------
    @Override
	public void onStateChanged(ScreenType state)
    {
    	// if we don't have a tile controller yet, the UI is still being
    	// initialized --> wait until it's a bit more settled
    	if (tileController != null)
		{
    		super.onStateChanged(state);
		}
    }
    
    //--------------------------------------------------------------
    // called when we receive the "can go back" event
    //--------------------------------------------------------------
    @Override
	public boolean canGoBack()
    {
    	// Going back is only allowed when the list is initialised and no clean request is pending.
    	// The captions are refreshed before returning true.
    	if ((tileController != null) && tileController.isInitialized(CleanListType.GPSDATALIST) && !tileController.isRequested(CleanListType.GPSDATALIST))
    	{
    		onProgressUpdated();
    		return true;
    	}
    	
    	return false;
    }
    
	//--------------------------------------------------------------
    // called to update the scan progress
    //--------------------------------------------------------------
	@Override
	public void onDataUpdated(Object data)
	{
		// update scan progress
		CleanProgress progressInfo = (CleanProgress)data;
		// Progress is dropped when there is no overhead view.
		if ((progressInfo != null) && (overheadView != null))
			overheadView.setProgressValue((double) progressInfo.getProgress());
	}
	
    //--------------------------------------------------------------
    // called when we get a result object from the tile tracker
    //--------------------------------------------------------------
	@Override
	public void onDataReceived(Object data)
	{
		// Stays empty when no result arrives, so updateProgress gets an empty caption.
		String resultString = "";

		// get our result object
		CleanResult result = (CleanResult)data;
		// Exactly one cleaned item gets the singular text. Any other count is formatted into the
		// plural text, e.g. 5 cleaned puts "5" into the string.
		if (result != null)
		{
			// pick the result text
			if (result.getCleanedCount() == 1)
				resultString = rootView.getResources().getString(R.string.textView_overhead_result4);
			else
				resultString = String.format(rootView.getResources().getString(R.string.textView_overhead_result5), Integer.toString(result.getCleanedCount()));
			
			// The chosen text is also written back into the result object.
			result.setDetail(resultString);
		}

		// update captions
		updateProgress(resultString, "", 0, 0);
	}
    
    //--------------------------------------------------------------
    // receive our local event
    //--------------------------------------------------------------
    @Override
	public void onEvent(String eventName, Object data)
	{
    	super.onEvent(eventName, data);
		
    	// The map is only loaded after the entry animation has finished, and only when the list
    	// has at least one item.
    	if (eventName.equals("AnimationFinished"))
		{
			// show the map if we have item
    		if ((adapter != null) && (adapter.getCount() != 0))
			{
				setMapHidden(false);
				startMapLoad();
			}
		}
    	else if (eventName.equals("ClickPopUpItem") && data.equals("2130903102_2131624193"))
    	{
    		// This popup item acts like the cancel button: the action lock is released, the
    		// selection mark dropped and the popup hidden.
    		animating = false;
    		if (tileController != null)
    			tileController.unmarkSelected(CleanListType.GPSDATALIST);
			updateDeletePopup(false);
			BaseActivity.trackEvent(true, null, "Close_GPS_PopUp", null);
    	}
	}
	
	//--------------------------------------------------------------
	// set up our overhead action bar
	//--------------------------------------------------------------
	@Override
	public void setupRefreshButton()
	{
		overheadView = (OverheadActionView) rootView.findViewById(R.id.overHeadAction_state);
		if (overheadView != null)
		{
			overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type3));
			overheadView.setStatusTexts(rootView.getResources().getString(R.string.textView_overhead_state7),
				rootView.getResources().getString(R.string.textView_overhead_state8),
				rootView.getResources().getString(R.string.textView_overhead_state8));
			overheadView.setStatusListener(host);
			overheadView.setCallback(presenter);
			overheadView.setState(1);
		}
		
		// The base setup runs after the overhead view has been configured here.
		super.setupRefreshButton();
	}
	
    //--------------------------------------------------------------
    // can the scan be refreshed?
    //--------------------------------------------------------------
	@Override
	public boolean isRefreshEnabled()
	{
		// Starts a new clean request when the controller accepts one. On success the selection
		// count drops to zero, the tile state and views are refreshed and all markers are removed.
		if (tileController != null)
		{
			deselectAll();
			if (tileController.requestClean(CleanListType.GPSDATALIST))
			{
				// remove old informations
				if (tileResolver != null)
					tileResolver.updateTileState(ScreenType.GPSDATALIST, tileLevel);

				updateOverheadValue(1);
				selectedIndex = 0;
				updateViews(true);
				clearMarkers();
				return true;
			}
		}
		
		return false;
	}
	
	//--------------------------------------------------------------
	// callback for action button
	//--------------------------------------------------------------
	@Override
	public boolean isActionEnabled()
	{
		// no double processing
		if (animating || refreshPending || actionRunning)
			return false;
		
		// Set before the checks so that a second call returns early. Every failing path resets it.
		animating = true;
		updateDeletePopup(false);
		
		// The popup is only shown when the list is non-empty, at least one item is selected and
		// the controller accepts the selection mark.
		if ((tileController == null) || (items == null) || (items.size() <= 0) ||
					(selectedIndex <= 0) || !tileController.markSelected(CleanListType.GPSDATALIST))
		{
			animating = false;
			return false;
		}
		
		updateDeletePopup(true);
		return true;
	}
	
    //--------------------------------------------------------------
    // button item clicked
    //--------------------------------------------------------------
	@Override
	public void onItemClick(View v, int position)
	{
		// Records that the user touched the list since the last map load.
		if (!listTouched)
			listTouched = true;
		
		// get our position
		if ((googleMap != null) && (adapter != null))
		{
			// The list position is one ahead of the adapter index.
			ParcelableGPSObject item = (ParcelableGPSObject) adapter.getItem(position-1);
			if (item != null)
			{
				// selected or not selected?
				moveIndex(!item.isSelected());
				((ItemAdapter)adapter).setItemBackground(position-1, v, !item.isSelected());
			
				// zoom to our position
				LatLng markerPosition = new LatLng(item.getCoordinates()[0], item.getCoordinates()[1]);
				// After toggling, a selected item zooms the map in on it at level 12 and a
				// deselected one zooms out to level 2. Both camera moves are posted to the main
				// looper.
				if (item.isSelected())
				{
					// move to the selected item
					Handler mainHandler = new Handler(Looper.getMainLooper());
					Runnable myRunnable = new ZoomToMarkerRunnable(this, markerPosition);
					mainHandler.post(myRunnable);
				}
				else
				{
					// zoom out to the selected item
					Handler mainHandler = new Handler(Looper.getMainLooper());
					Runnable myRunnable = new ZoomOutToMarkerRunnable(this, markerPosition);
					mainHandler.post(myRunnable);
				}
			}	
		}
	}
    
	//--------------------------------------------------------------
    // can the scan be refreshed?
    //--------------------------------------------------------------
    @Override
	protected boolean canRefresh()
    {
    	// only request when the list is ready and not requested yet
    	if (!tileController.isInitialized(CleanListType.GPSDATALIST) || tileController.isRequested(CleanListType.GPSDATALIST))
    	{
    		// call the progress counter
    		onProgressUpdated();
    		// Returns false while the list is uninitialised or a request is pending, but the
    		// captions are still refreshed.
    		return false;
    	}
    	
    	// load data from tracker
    	loadGpsData();
    	
    	// update the overhead and load the map
    	updateOverheadValue(1);
    	startMapLoad();
    	
    	// call the progress counter
    	onProgressUpdated();
    	return true;
    }
	
	//--------------------------------------------------------------
    // set our tile controller class
    //--------------------------------------------------------------
	public void setTileController(PrivacyCleanManager manager)
	{
		tileController = manager;
	}
	
    //--------------------------------------------------------------
    // set our cleaner listener class
    //--------------------------------------------------------------
	public void setCleanerListener(final StorageTileManager manager)
	{
		cleanerListener = manager;
	}
	
    //--------------------------------------------------------------
    // called when our progress changes
    //--------------------------------------------------------------	
    @Override
	protected void onProgressUpdated()
    {	
		// Caption rules: missing views, an empty list or no selection fall back to the default
		// captions, and an empty list also shows the no-result text. All items selected uses the
		// clean-all subtitle with the count. One selected uses the singular subtitle. Otherwise
		// the count is formatted in, e.g. 3 of 10 gives "3".
		ButtonView actionButton = (ButtonView)rootView.findViewById(R.id.buttonview_action_button);
		if ((actionButton == null) || (adapter == null))
		{
			setupButtonText();
			return;
		}
		
		// select clean all?
		if (adapter.getCount() == 0)
		{
			setNoResultVisible(true);
			setupButtonText();
			return;			
		}
		else if (selectedIndex == 0)
		{
			setupButtonText();			
			return;
		}
		else if (selectedIndex == adapter.getCount())
		{
			// update button captions
			actionButton.setButtonText(rootView.getResources().getString(R.string.button_gpslist_cleanall));
			actionButton.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_gpslist_cleanall3), Integer.toString(selectedIndex)));
		}
		else if (selectedIndex == 1)
		{
			// update button captions
			actionButton.setButtonText(rootView.getResources().getString(R.string.button_gpslist_cleanall));
			actionButton.setSubtitleText(rootView.getResources().getString(R.string.button_gpslist_cleanall1));
		}
		else
		{
			// update button captions
			actionButton.setButtonText(rootView.getResources().getString(R.string.button_gpslist_cleanall));
			actionButton.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_gpslist_cleanall2), Integer.toString(selectedIndex)));	
		}
    }

    //--------------------------------------------------------------
    // transfer the item data from the result set to a local variable
    //--------------------------------------------------------------
    private void loadGpsData()
    {
    	// load the gps items
    	if (tileController == null)
    		return;
    	
		// Items are fetched fresh on every load. A null result leaves the previous list and
		// adapter untouched.
		items = tileController.getItems(CleanListType.GPSDATALIST);
    	if (items == null)
    		return;
    	
    	//---------------------------
    	// update scan information
    	//---------------------------
    	
    	// calculate our tile level
    	if (host != null)
    	{
    		// use normal tile level, if there are any items found
    		if (items.size() > 0)
    			tileLevel = TileState.NORMAL;
    		else
    			tileLevel = TileState.GOOD;
    		
    		// pass on to our tile resolver
    		if (tileResolver != null)
				tileResolver.updateTileState(ScreenType.GPSDATALIST, tileLevel);

    		updateOverheadValue(1);
    	}
		
    	//---------------------------
    	// create our listview
    	//---------------------------
    	
    	// make sure we have a context
		Activity activity = getActivity();
		// The tile state, NORMAL with items and GOOD without, is updated even without an activity;
		// only building the list needs one.
		if (activity == null)
			return;
		
		// (re)create our adapter
		if (items.size() > 0)
		{
			// The first load builds the adapter and header. Later loads only re-sort the existing
			// adapter with the new items.
			if (adapter == null)
			{
				selectedIndex = items.size();
				for (ParcelableObject po : (ArrayList<ParcelableObject>) items)
				{
					if (po.isSelected())
						po.setSelected(false);
				}
				
				// While the controller is not cleaning, the map appears only after an internet
				// check. Once cleaning is set, the check is skipped and the map is shown directly.
				if (tileController.getCleaning() == false)
					(new NetworkChecker()).checkInternet(new PrivacySyncCallback(this));
				else
					setMapHidden(false);
				
				// create a new adapter
				ArrayList gpsArray = new ArrayList(items);
				// The adapter gets its own list holding the same item objects, so selection flags
				// are shared with items.
				adapter = new GpsListAdapter(activity, gpsArray, itemClickListener, tileController.isDataReady());
				applySort();
				
				// create a header to go with it
				List spinnerValues = new ArrayList();
				// These eight entries must stay in the order of the cases in updateSortOrder,
				// index 0 to 7.
				spinnerValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue1));
				spinnerValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue2));
				spinnerValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue36));
				spinnerValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue37));
				spinnerValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue38));
				spinnerValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue39));
				spinnerValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue40));
				spinnerValues.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue41));
				// The header starts with index 0 selected, which matches the initial name sort.
				addSortHeader(R.layout.listview_sortheader, spinnerValues, 0, sortSelectedListener);
				
				// set to our adapter
				setListAdapter(adapter);
			}
			else
			{
				// update our adapter
				adapter.sortItems(true, items);
			}
			
			// show the listview
			setHeaderVisible(true);
		}
    }
    
    //--------------------------------------------------------------
    // called when sort order changed
    //--------------------------------------------------------------
    void updateSortOrder(int sortValue)
    {
		// update global value
		switch (sortValue)
		{
			// Values outside 0 to 7 leave sortMode unchanged.
			case 0:	sortMode = SortMode.NAMEUP;		break;
			case 1:	sortMode = SortMode.NAMEDOWN;	break;
			case 2:	sortMode = SortMode.COUNTRYUP;	break;
			case 3:	sortMode = SortMode.COUNTRYDOWN;break;
			case 4:	sortMode = SortMode.CITYUP;		break;
			case 5:	sortMode = SortMode.CITYDOWN;	break;
			case 6:	sortMode = SortMode.STREETUP;	break;
			case 7:	sortMode = SortMode.STREETDOWN;	break;
		}
    }

	//--------------------------------------------------------------
    // apply the current sort settings
    //--------------------------------------------------------------
    final void applySort()
    {
		if (adapter != null)
		{
			// we passed our item references on to the adapter,
			// so pass our sort requests as well
			GpsListAdapter gpsAdapter = (GpsListAdapter) adapter;
			switch (sortMode)
			{
				// The country, city and street modes map to the adapter's name, type and date
				// sorts respectively.
				case NAMEUP:	gpsAdapter.sortItems(true, items);		break;
				case NAMEDOWN:	gpsAdapter.sortItems(false, items);		break;
				case COUNTRYUP:	gpsAdapter.sortByName(true, items);		break;
				case COUNTRYDOWN:	gpsAdapter.sortByName(false, items);	break;
				case CITYUP:	gpsAdapter.sortByType(true, items);		break;
				case CITYDOWN:	gpsAdapter.sortByType(false, items);	break;
				case STREETUP:	gpsAdapter.sortByDate(true, items);		break;
				case STREETDOWN:	gpsAdapter.sortByDate(false, items);		break;
			}
			
			// make sure our items have the correct colors
			((GpsListAdapter) adapter).applyItemColors(items);
		}
    }
    
    //--------------------------------------------------------------
    // set the popup content and show or hide the popup
    //--------------------------------------------------------------
	final void updateDeletePopup(boolean visible)
	{
		if (deletePopup != null)
		{
			// The content text is set on every call, including when hiding.
			deletePopup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.textView_delete_gpspopup_content);
			deletePopup.setVisible(visible);
		}
	}
	
    //--------------------------------------------------------------
    // remove all markers
    //--------------------------------------------------------------
	final void clearMarkers()
	{
		if (googleMap != null)
			googleMap.a();
		
		// The record of marked items is emptied together with the map.
		if (markedObjects != null)
			markedObjects.clear();
	}
	
    //--------------------------------------------------------------
    // start the loading process to complete map loading
    //--------------------------------------------------------------
	private void startMapLoad()
	{
		// Each load resets listTouched, starts a new route and replaces the previous loader reference.
		listTouched = false;
		routeOptions = new PolylineOptions();
		mapLoader = new MarkerIconTask(this, MarkerTaskType.MAP);
		mapLoader.start(new MapEventListener(this));
	}
	
    //--------------------------------------------------------------
    // show a marker on the map
    //--------------------------------------------------------------	
	void showMarker(ParcelableGPSObject item)
	{
		// No marker is added without a map or without an icon from the background loader.
		if ((googleMap == null) || (item == null))
			return;
		
		// get the map icon we created in our background loader
		Bitmap markerBitmap = item.getMap();
		if (markerBitmap == null)
			return;
		
		// create a bitmap for further modification
		Bitmap bmp = Bitmap.createBitmap(markerBitmap.getWidth(), markerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		// get our opaque icon
		Canvas canvas = new Canvas(bmp);
		// The icon is copied into a new ARGB_8888 bitmap of the same size, and the copy is handed
		// to the map.
		Paint paint = new Paint();
		paint.setTextSize(2);
		paint.setColor(Color.WHITE);
		LatLng markerPosition = new LatLng(item.getCoordinates()[0], item.getCoordinates()[1]);
		
		// copy the bitmap
		canvas.drawBitmap(markerBitmap, 0, 0, paint);
		
		// select caption with the best quality
		String mainCaption = item.getCaption();
		// Falls back from caption to alternate caption to fallback caption when a caption is
		// empty. getCaption and getAlternateCaption must not return null.
		if (mainCaption.isEmpty())
		{
			mainCaption = item.getAlternateCaption();
			if (mainCaption.isEmpty())
				mainCaption = item.getFallbackCaption();
		}
		
		// record marker and add it
		if (markedObjects != null)
			markedObjects.add(item);
		// The item is recorded before the marker is added, and its icon is recycled afterwards.
		googleMap.addMarker(new MarkerOptions().a(mainCaption)
			.icon(BitmapDescriptorFactory.fromBitmap(bmp)).
			position(markerPosition));
		item.recycleMap();
	}

    //--------------------------------------------------------------
    // remove the map fragment
    //--------------------------------------------------------------
    final void removeMapFragment()
	{
    	// cast to map fragment
    	MapFragment mapFragment = findMapFragment();
    	if (mapFragment == null)
    		return;
		
    	// remove the markers
    	clearMarkers();
		
    	// make sure we have a context
    	Activity activity = getActivity();
    	// Markers are cleared even when the activity is finishing. Only the fragment removal and
    	// the view update are skipped in that case.
    	if ((activity == null) || activity.isFinishing())
    		return;
    	
    	// delete ourself
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
    		getFragmentManager().beginTransaction().remove(mapFragment).commit();
    	else
    		getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
		
    	// show our non-map views
    	setMapHidden(true);
	}
	
    //--------------------------------------------------------------
    // show or hide the map
    //--------------------------------------------------------------
	final void setMapHidden(boolean hidden)
	{
		// get our map fragment
    	MapFragment mapFragment = findMapFragment();
    	// No effect until the map fragment and its view exist.
    	if (mapFragment == null)
    		return;		
		
    	// cast it to our base view
    	View mapView = mapFragment.getView();
    	if (mapView == null)
    		return;
    	
    	// hide or show the view
    	if (hidden)
			mapView.setVisibility(View.GONE);
    	else
			mapView.setVisibility(View.VISIBLE);
	}
	
    //--------------------------------------------------------------
    // attach ourself to the map fragment
    //--------------------------------------------------------------
	private void attachMapCallback()
	{
		// get our map fragment
    	MapFragment mapFragment = findMapFragment();
    	
    	// attach ourself to the fragment to receive notifications
    	// when the map is loaded
    	if (mapFragment != null)
    		mapFragment.getMapAsync(this);		
	}
	
    //--------------------------------------------------------------
    // get the map fragment
    //--------------------------------------------------------------
	private MapFragment findMapFragment()
	{
		// Below API 20 the map fragment is looked up in the fragment manager, otherwise in the
		// child fragment manager. removeMapFragment follows the same split.
		MapFragment mapFragment = null;
    	
    	// get the map fragment
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
    	{
    		FragmentManager fragmentManager = getFragmentManager();
    		if (fragmentManager != null)
    			mapFragment = (MapFragment) fragmentManager.findFragmentById(R.id.mapFragment_gps);
    	}
    	else
    	{
    		FragmentManager fragmentManager = getChildFragmentManager();
    		if (fragmentManager != null)
    			mapFragment = (MapFragment) fragmentManager.findFragmentById(R.id.mapFragment_gps);
    	}
    	
    	return mapFragment;
	}
	
    //--------------------------------------------------------------
    // sort the current list
    //--------------------------------------------------------------
	protected void sortList(boolean forward, ArrayList objects)
	{
		// sort our items
    	Collections.sort(objects, new GpsObjectComparator(this, forward));		
	}
	
    //--------------------------------------------------------------
    // compare two long-values
    //--------------------------------------------------------------
	protected int compareLongs(long item0, long item1, boolean forward)
	{
    	// compare by sign, so distant values do not overflow an int
		if (forward)
			return Long.compare(item0, item1);
		else
			return -Long.compare(item0, item1);		
	}
}
