/*
 * Shows one cleanable file list from a StorageTileManager as a sortable, selectable list and
 * drives its clean action through an overhead button and a warning popup. loadFiles pulls the
 * items from the tile controller, builds the adapter and sort header once, and only re-sorts on
 * later loads. selectedIndex holds the selection count; onProgressUpdated uses it for the button
 * text, and isActionEnabled uses it to choose between cleaning at once and showing the warning.
 * The flags animating, refreshPending and actionRunning are shared with the sort and popup
 * listeners, and they keep a clean, a refresh and a sort from starting over one another.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SortMode;
import com.telrodor.simplitecapp.GUI.SortedListFragment;
import com.telrodor.simplitecapp.Tiles.CleanRequest;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.ProgressUpdate;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhatsAppCleanerFragment extends SortedListFragment
{
	/**
	 * Source of list items, storage level and clean operations. It is null until setTileController
	 * runs, and most methods skip their work while it is null.
	 */
	protected StorageTileManager tileController = null;
	/**
	 * Created in onCreateView only when an activity is attached; until then showWarningPopup does
	 * nothing.
	 */
	private PopupDialog popupDialog = null;

	/**
	 * Attached to the sort header spinner that loadFiles builds.
	 */
	public AdapterView.OnItemSelectedListener sortListener = new WhatsAppSortListener(this);

	/**
	 * Given to the adapter so each row's detail button can open that item in the viewer.
	 */
	public View.OnClickListener detailClickListener = new WhatsAppDetailClickListener(this);
		
	/**
	 * Fixed identity values read by the base class and the listeners; fragmentId and
	 * analyticsCategory become part of the tracked event names.
	 */
	public WhatsAppCleanerFragment()
	{
		super();

		state = ScreenType.WHATSAPPLIST;
		layoutResId = R.layout.fragment_detaillist;
		fragmentId = "WhatsAppList";
		analyticsCategory = "StorageCleaner";
	}
		
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		super.onCreateView( inflater, container, savedInstanceState );

		setNoResultText( R.string.textView_whatsapplist_no_founds );

		final Activity activity = getActivity();

		if ( activity != null )
		{
			// The dialog is built from these parts; showWarningPopup later fills
			// POPUP_CONTENTTOPMIDDLE with the warning text.
			ArrayList<PopupPart> cleanerPopupParts = new ArrayList<PopupPart>( Arrays.asList( PopupPart.POPUP_HEADERLEFT, PopupPart.POPUP_HEADERMIDDLE, PopupPart.POPUP_HEADERRIGHT,
					PopupPart.POPUP_CONTENTTOP, PopupPart.POPUP_CONTENTTOPMIDDLE, PopupPart.POPUP_CONTENTBOTTOM1 ) );

			popupDialog = new PopupDialog( activity, R.id.relLayout_popup_container,
					R.layout.popup_deletedownloads_dialog, presenter,
					cleanerPopupParts );
			popupDialog.setPartText( PopupPart.POPUP_HEADERMIDDLE, R.string.textView_privacy_cleaner_popup_header );

			View dialogView = popupDialog.getContentView();

			if ( dialogView != null )
			{
				// The buttons are looked up in the dialog's content view, not in rootView. A
				// missing button leaves its action unwired without an error.
				ButtonView deleteDataBtn = (ButtonView) dialogView.findViewById( R.id.buttonview_popup_deldownloadsbutton );

				if ( deleteDataBtn != null )
				{
					deleteDataBtn.setOnClickListener( new CleanConfirmListener(this) );
				}

				ButtonView cancelBtn = (ButtonView) dialogView.findViewById( R.id.buttonview_canceldownloads_btn );

				if ( cancelBtn != null )
				{
					cancelBtn.setOnClickListener( new CancelPopupListener(this) );
				}
			}
		}

		// rootView is assigned by the base onCreateView, which is why super runs first.
		return rootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Releases the selection mark that isActionEnabled set, so it is not held while the
		// fragment is paused.
		if ( tileController != null )
		{
			tileController.unmarkSelected( ListType.WHATSAPPLIST );
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if ( popupDialog != null )
		{
			popupDialog.setVisible( false );
		}
	}

	@Override
	public void onStateChanged( final ScreenType state )
	{
		// Runs only after the entry animation has finished. Otherwise the change is dropped, and
		// super.onStateChanged is not called either.
		if ( tileController != null && animationFinished == true )
		{

			// Available storage is taken as a percentage free. Example: 25 free gives 75 used,
			// which is above 70 but not above 90, so NORMAL; 5 free gives 95 used, so BAD.
			final long usedSpace = 100L - tileController.getAvailableStorage();
			if (usedSpace <= 70)
			{
				tileLevel = TileState.GOOD;
			}
			else if (usedSpace <= 90)
			{
				tileLevel = TileState.NORMAL;
			}
			else
			{
				tileLevel = TileState.BAD;
			}

			if ( tileResolver != null )
			{
				// Every storage list screen gets the same level, and then the storage cleaner tile
				// is updated, so these screens show one level together.
				tileResolver.setTileState( this.state, tileLevel );

				tileResolver.setTileState( ScreenType.DOWNLOADLIST, tileLevel );
				tileResolver.setTileState( ScreenType.WHATSAPPLIST, tileLevel );
				tileResolver.setTileState( ScreenType.LARGEFILELIST, tileLevel );
				tileResolver.setTileState( ScreenType.UNINSTALLLIST, tileLevel );
				tileResolver.setTileState( ScreenType.STORAGECLEANERLIST, tileLevel );

				tileResolver.updateTileState( ScreenType.STORAGECLEANERTILE, tileLevel );
			}

			super.onStateChanged( state );
		}
	}
	
	@Override
	public boolean canGoBack()
	{
		boolean canGoBack = true;
		
		// Leaving is allowed only when the list was requested and is no longer pending, and the
		// button text is refreshed before true is returned. While a scan is pending, the back step
		// is refused.
		if ( tileController != null && tileController.isRequested( ListType.WHATSAPPLIST ) == true && tileController.isListPending( ListType.WHATSAPPLIST ) == false )
		{
			onProgressUpdated();
		}
		else
		{
			canGoBack = false;
		}
		
		return canGoBack;
	}

	@Override
	public void onDataUpdated( Object progressUpdate )
	{
		// A null update, or an overheadView not yet set by setupRefreshButton, leaves the progress
		// value unchanged.
		ProgressUpdate _progressUpdate = (ProgressUpdate)progressUpdate;
		if ( _progressUpdate != null && overheadView != null )
		{
			overheadView.setProgressValue( _progressUpdate.getPercent() );
		}
	}

	@Override
	public void onDataReceived( Object cleanRequest )
	{
		String cleanMessage = "";
		CleanRequest _cleanRequest = (CleanRequest)cleanRequest;
		if ( _cleanRequest != null )
		{
			// The second figure is item count plus selected count. Example: 3 and 2 give "3" and
			// "5" in the result text, which is also stored on the request.
			int count = _cleanRequest.getItemCount() + _cleanRequest.getSelectedCount();
			cleanMessage = String.format( getResources().getString( R.string.textView_overhead_result7 ), Integer.toString( _cleanRequest.getItemCount() ), Integer.toString( count ) );
			_cleanRequest.setMessage( cleanMessage );
		}

		// Runs even for a null request, with an empty message.
		updateProgress( cleanMessage, "", 0, 0 );
	}

	@Override
	public void onEvent( String tag, Object data )
	{
		super.onEvent( tag, data );

		// A popup close that arrives through the event path repeats the steps of
		// CancelPopupListener. data is matched against a fixed identifier string.
		if ( tag.equals( "ClickPopUpItem" ) && data.equals( "2130903102_2131624193" ) )
		{
			animating = false;
			
			if ( tileController != null )
			{
				tileController.unmarkSelected( ListType.WHATSAPPLIST );
			}

			showWarningPopup( false );

			BaseActivity.trackEvent(true, null, "Close_WhatsNew_PopUp", null);
		}
	}

	@Override
	public void setupRefreshButton()
	{
		// host receives the status changes and presenter the callbacks. Setup uses state 1;
		// updateOverheadValue later gets 1 on refresh and 2 on clean.
		overheadView = (OverheadActionView) rootView.findViewById( R.id.overHeadAction_state );

		if ( overheadView != null )
		{
			overheadView.setName( rootView.getResources().getString( R.string.textView_overhead_action_type2 ) );
			overheadView.setStatusTexts( rootView.getResources().getString( R.string.textView_overhead_state4 ),
					rootView.getResources().getString( R.string.textView_overhead_state5 ),
					rootView.getResources().getString( R.string.textView_overhead_state6 ) );
			overheadView.setStatusListener( host );
			overheadView.setCallback( presenter );
			overheadView.setState( 1 );
		}

		super.setupRefreshButton();
	}

	@Override
	public boolean isRefreshEnabled()
	{
		boolean isEnabled = true;
		
		if ( tileController != null )
		{
			// Selections are cleared even when requestList refuses. selectedIndex and the views
			// are reset only when it accepts.
			deselectAll();
			
			// Refresh goes ahead only when the list accepts the rescan. It also updates the cache list,
			// which onStateChanged leaves out. It then resets the selection count to zero and
			// rebuilds the views.
			if ( tileController.requestList( ListType.WHATSAPPLIST ) == true )
			{
				if ( tileResolver != null )
				{
					tileResolver.setTileState( ScreenType.CACHELIST, tileLevel );

					tileResolver.setTileState( ScreenType.DOWNLOADLIST, tileLevel );
					tileResolver.setTileState( ScreenType.WHATSAPPLIST, tileLevel );
					tileResolver.setTileState( ScreenType.LARGEFILELIST, tileLevel );
					tileResolver.setTileState( ScreenType.UNINSTALLLIST, tileLevel );
					tileResolver.setTileState( ScreenType.STORAGECLEANERLIST, tileLevel );

					tileResolver.updateTileState( ScreenType.STORAGECLEANERTILE, tileLevel );
				}
				
				updateOverheadValue( 1 );
				
				// Zero selected makes onProgressUpdated fall back to the base button text.
				selectedIndex = 0;
				updateViews( true );
			}
			else
			{
				isEnabled = false;
			}
		}
		else
		{
			isEnabled = false;
		}
		
		return isEnabled;
	}
	
	@Override
	public boolean isActionEnabled()
	{
		boolean isEnabled = true;
	
		// animating is set at once, so another tap, a sort or a refresh is refused meanwhile. Each
		// failure branch clears it. The popup path leaves it set until CancelPopupListener or the
		// popup close event clears it.
		if ( animating == false && refreshPending == false && actionRunning == false )
		{
			animating = true;
			
			showWarningPopup( false );

			// Needs a tile controller, at least one item, at least one selection and markSelected
			// accepting the list. markSelected is checked last, so it is not called when an
			// earlier check fails.
			if ( tileController != null && items != null && items.size() > 0 && selectedIndex > 0 && tileController.markSelected( ListType.WHATSAPPLIST ) == true )
			{
				// Example: with 4 items and 4 selected, the warning popup shows; with 4 items and
				// 2 selected, cleaning starts at once with the false flag.
				if ( selectedIndex == items.size() )
				{
					showWarningPopup( true );
				}
				else
				{
					tileLevel = TileState.NORMAL;
					updateOverheadValue( 2 );
					tileController.startCleaning( ListType.WHATSAPPLIST, false, "" );
				}
			}
			else
			{
				animating = false;
				isEnabled = false;
			}
		}
		else
		{
			isEnabled = false;
		}
				
		return isEnabled;
	}
	
	@Override
	public void onItemClick(View view, int position)
	{
		if ( adapter != null )
		{
			// Positions are offset by one, matching the header row that addSortHeader puts above
			// the items.
			ParcelableObject itemPart = (ParcelableObject) adapter.getItem(position - 1);

			if (itemPart != null)
			{
				// Both calls get the inverse of the item's selected flag, the state the tap
				// switches it to.
				moveIndex(!itemPart.isSelected());
				((ItemAdapter) adapter).setItemBackground(position - 1, view, !itemPart.isSelected());
			}
		}
	}
	
	public void setTileController( StorageTileManager tileController )
	{
		this.tileController = tileController;
	}

	@Override
	protected boolean canRefresh()
	{
		boolean canRefresh = true;
		
		// Loads the list only when the rescan requested by isRefreshEnabled has finished. The
		// button text is refreshed either way.
		if ( tileController.isRequested( ListType.WHATSAPPLIST ) == true && tileController.isListPending( ListType.WHATSAPPLIST ) == false )
		{
			loadFiles();
		}
		else
		{
			canRefresh = false;
		}
		
		onProgressUpdated();
		
		return canRefresh;
	}
	
	@Override
	protected void onProgressUpdated()
	{
		ButtonView buttonView = (ButtonView) rootView.findViewById(R.id.buttonview_action_button);

		if ( buttonView != null && adapter != null )
		{
			// The text is chosen by selection count. Example with 5 rows: 0 gives the base text, 1
			// the single-item subtitle, 3 the count subtitle with "3", and 5 the all-items
			// subtitle with "5". The all-items check comes first, so a one-row list with its row
			// selected uses the all-items text.
			if ( adapter.getCount() == 0 )
			{
				setNoResultVisible( true );
				setupButtonText();
			}
			else if ( selectedIndex == 0 )
			{
				setupButtonText();
			}
			else if ( selectedIndex == adapter.getCount() )
			{
				buttonView.setButtonText( rootView.getResources().getString( R.string.button_largefilelist_cleanall ) );
				buttonView.setSubtitleText( String.format( rootView.getResources().getString( R.string.button_largefilelist_cleanall3 ), Integer.toString( selectedIndex ) ) );
			}
			else if ( selectedIndex == 1 )
			{
				buttonView.setButtonText( rootView.getResources().getString( R.string.button_largefilelist_cleanall ) );
				buttonView.setSubtitleText( rootView.getResources().getString( R.string.button_largefilelist_cleanall1 ) );
			}
			else
			{
				buttonView.setButtonText( rootView.getResources().getString( R.string.button_largefilelist_cleanall ) );
				buttonView.setSubtitleText( String.format( rootView.getResources().getString( R.string.button_largefilelist_cleanall2 ), Integer.toString( selectedIndex ) ) );
			}
		}
		else
		{
			// With no button or no adapter yet, the base text is used.
			setupButtonText();
		}
	}
	
	private void loadFiles()
	{
		if ( tileController != null )
		{
			// items is replaced by the tile controller's list. The adapter gets its own list
			// holding the same item objects.
			items = tileController.getListItems( ListType.WHATSAPPLIST );
			
			if ( items != null )
			{
				Activity activity = getActivity();
	
				if ( activity != null && items.size() > 0 )
				{
					// The adapter and sort header are built once; later loads only re-sort.
					if ( adapter == null )
					{
						selectedIndex = items.size();
						
						// Turn off all selections
						for ( ParcelableObject item : (ArrayList<ParcelableObject>)items )
						{
							if ( item.isSelected() )
							{
								item.setSelected( false );
							}
						}
						
						ArrayList<ParcelableObject> _items = new ArrayList<ParcelableObject>( items );
						adapter = new StorageCleanerAdapter(activity, _items, detailClickListener);
						// The default is index 3, size descending, and the header spinner starts
						// at the same index 3.
						setSortMode( 3 );
						applySort();

						// Seven labels, one for each position 0 to 6 that setSortMode maps.
						List<String> sortValues = new ArrayList<String>();
						sortValues.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue19 ) );
						sortValues.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue20 ) );
						sortValues.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue21 ) );
						sortValues.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue22 ) );
						sortValues.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue23 ) );
						sortValues.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue24 ) );
						sortValues.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue35 ) );
						addSortHeader( R.layout.listview_sortheader, sortValues, 3, sortListener );
						setListAdapter(adapter);
					}
					else
					{
						applySort();
					}
					
					setHeaderVisible(true);
				}
				
				// Runs on every load with a non-null list, even an empty one or one loaded with no
				// activity.
				cleanPendingMediaFile();
			}
		}
	}

	void setSortMode(int selectedIndex)
	{
		// A position outside 0 to 6 leaves sortMode unchanged.
		switch (selectedIndex)
		{
			case 0:
				sortMode = SortMode.NAMEUP;
				break;
			case 1:
				sortMode = SortMode.NAMEDOWN;
				break;
			case 2:
				sortMode = SortMode.FILESIZEUP;
				break;
			case 3:
				sortMode = SortMode.FILESIZEDOWN;
				break;
			case 4:
				sortMode = SortMode.DATEUP;
				break;
			case 5:
				sortMode = SortMode.DATEDOWN;
				break;
			case 6:
				sortMode = SortMode.MEDIA;
				break;
		}
	}

	final void applySort()
	{
		if (adapter != null)
		{
			// The sort is applied to items, and colorLargestItem runs after every sort mode.
			switch (sortMode)
			{
				case DATEUP:
					((StorageCleanerAdapter) adapter).sortByDate( true, items );
					break;
				case DATEDOWN:
					((StorageCleanerAdapter) adapter).sortByDate( false, items );
					break;
				case FILESIZEUP:
					((StorageCleanerAdapter) adapter).sortBySize( true, items );
					break;
				case FILESIZEDOWN:
					((StorageCleanerAdapter) adapter).sortBySize( false, items );
					break;
				case NAMEUP:
					((StorageCleanerAdapter) adapter).sortItems( true, items );
					break;
				case NAMEDOWN:
					((StorageCleanerAdapter) adapter).sortItems( false, items );
					break;
				case MEDIA:
					((StorageCleanerAdapter) adapter).sortByType( true, items );
					break;
			}
			
			((StorageCleanerAdapter) adapter).colorLargestItem( items );
		}
	}
	
	final void showWarningPopup( boolean visible )
	{
		if ( popupDialog != null )
		{
			// The warning text is set on every call, including calls that hide the popup.
			popupDialog.setPartText( PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.textView_warning_whatsapppopup_content );
			popupDialog.setVisible( visible );
		}
	}
	
	private void cleanPendingMediaFile()
	{
		if ( tileController != null )
		{
			// Resets the sort order that the detail click listener sets to the tapped row index
			// before it opens the viewer.
			if ( tileController.getSortOrder() > 0 )
			{
				tileController.setSortOrder( 0 );
			}

			// When the viewer has left a pending file, only that file is selected and the normal
			// action path runs. With more than one item, selectedIndex 1 cleans at once; with
			// exactly one item, 1 equals the size, so the warning popup shows.
			if ( tileController.isAutoClean() == true )
			{
				ParcelableFileObject file = tileController.getPendingFile();
				
				if ( file != null )
				{
					selectedIndex = 1;
				
					for ( ParcelableObject item : (ArrayList<ParcelableObject>)items )
					{
						item.setSelected( false );
					}
					
					file.setSelected( true );
					isActionEnabled();
					
					// Turned off after one use, so later loads skip this block.
					tileController.setAutoClean( false );
					
					BaseActivity.trackEvent( true, analyticsCategory, "Clean_MediaViewerFile_" + fragmentId, fragmentId + "_Clean_MediaViewer_Button" );
				}
			}
		}
	}
}
