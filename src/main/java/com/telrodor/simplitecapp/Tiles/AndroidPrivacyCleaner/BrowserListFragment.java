/*
 * Shows the privacy-cleaner items of one browser package and drives cleaning them. setTile
 * supplies the PrivacyCleanManager and takes its label as the package; canRefresh then loads that
 * package's items through loadBrowserList, which builds the BrowserListAdapter and sort header on
 * the first non-empty load and only re-sorts after that. isRefreshEnabled asks the manager for a
 * new clean-list request, and isActionEnabled starts the clean task, whose progress and result
 * come back through onDataUpdated and onDataReceived. selectedIndex, compared with the item count,
 * decides between cleaning all items or some of them and picks the action button texts in
 * onProgressUpdated. A popup with two buttons is built in onCreateView and hidden in onDestroy.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.ItemAdapter;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.SortMode;
import com.telrodor.simplitecapp.GUI.SortedListFragment;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.Tiles.CleanProgress;
import com.telrodor.simplitecapp.Tiles.CleanResult;
import com.telrodor.simplitecapp.Tiles.PrivacyCleanManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowserListFragment extends SortedListFragment
{
	/**
	 * Manager for the browser clean list; null until setTile, and the lifecycle, back, refresh and
	 * action handlers that check it do nothing while it is null.
	 */
	protected PrivacyCleanManager tile = null;
	/**
	 * Package of the browser, copied from the manager's label in setTile; while it is empty
	 * canRefresh returns false, and onDataReceived only handles results whose target equals it.
	 */
	private String browserPackage = "";

	private PopupDialog cleanPopup = null;
	
	/**
	 * Created on the first finished progress animation for the matching package, then reused for
	 * later loads.
	 */
	DatabaseHelper adLoader = null;
	
	/**
	 * The fragment id and analytics category are joined into the event names sent by the sort
	 * spinner listener.
	 */
	public BrowserListFragment()
	{
		this.state = ScreenType.ACTIVEBROWSERLIST;
		this.layoutResId = R.layout.fragment_detaillist;
		
		this.fragmentId = "BrowserList";
		this.analyticsCategory = "PrivacyCleaner";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		setNoResultText(R.string.textView_browserlist_no_founds);
		
		final Activity activity = getActivity();
		// Without an activity no popup is built and cleanPopup stays null, which onDestroy and
		// setPopupVisible both check for.
		if (activity != null)
		{
			cleanPopup = new PopupDialog(activity, R.id.relLayout_popup_container, R.layout.popup_chromemanual_dialog, this.presenter, new ArrayList<>(Arrays.asList(PopupPart.POPUP_HEADERLEFT, PopupPart.POPUP_HEADERMIDDLE, PopupPart.POPUP_HEADERRIGHT, PopupPart.POPUP_CONTENTTOP, PopupPart.POPUP_CONTENTTOPMIDDLE, PopupPart.POPUP_CONTENTBOTTOM1)));
			cleanPopup.setPartText(PopupPart.POPUP_HEADERMIDDLE, R.string.textView_privacy_cleaner_chromepopup_header);
			cleanPopup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.chrome_manual_clean);
			
			View popupRoot = cleanPopup.getContentView();
			if (popupRoot != null)
			{
				// Each button is looked up on its own and wired only if the popup layout contains
				// it.
				ButtonView buttonView = (ButtonView) popupRoot.findViewById(R.id.buttonview_popup_chromebutton);
				if (buttonView != null)
				{
					buttonView.setOnClickListener(new FragmentRefreshCallback(this));
				}
				
				buttonView = (ButtonView) popupRoot.findViewById(R.id.buttonview_disablechrome_btn);
				if (buttonView != null)
				{
					buttonView.setOnClickListener(new ListTableCallback(this, activity));
				}
			}
		}
		
		return rootView;
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		
		if (tile != null)
		{
			// Removes the selection mark on the browser list when the fragment pauses;
			// isActionEnabled sets it again before a clean.
			tile.unmarkSelected(CleanListType.BROWSERLIST);
		}
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		if (cleanPopup != null)
		{
			cleanPopup.setVisible(false);
		}
	}
	
	@Override
	public void onStateChanged(ScreenType newState) 
	{
		// State changes are ignored until a manager has been set.
		if (tile != null)
		{
			super.onStateChanged(newState);
		}
	}
	
	@Override
	public boolean canGoBack() 
	{		
		// Back navigation is allowed only when the list is initialized and no request is pending;
		// the action button texts are refreshed before true is returned.
		if ((tile != null) && tile.isInitialized(CleanListType.BROWSERLIST) && !tile.isRequested(CleanListType.BROWSERLIST))
		{
			onProgressUpdated();
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onDataUpdated(Object data) 
	{
		// The data must be a CleanProgress, otherwise the cast throws ClassCastException.
		CleanProgress progress = (CleanProgress)data;
		if ((progress != null) && (overheadView != null))
		{
			overheadView.setProgressValue(progress.getProgress());
		}			
	}
	
	@Override
	public void onDataReceived(Object data) 
	{
		String result = "";
		CleanResult scanResult = (CleanResult)data;
		// Results for another package are ignored. A cleaned count of 1 uses the singular text; a
		// count of 3 formats the plural text with "3".
		if ((scanResult != null) && scanResult.getTarget().equals(this.browserPackage))
		{
			if (scanResult.getCleanedCount() == 1)
			{
				result = rootView.getResources().getString(R.string.textView_overhead_result4);
			}
			else
			{
				result = String.format(rootView.getResources().getString(R.string.textView_overhead_result5), Integer.toString(scanResult.getCleanedCount()));
			}
			
			// The text is stored on the result and also shown in the overhead progress, with both
			// numeric values set to 0.
			scanResult.setDetail(result);
			
			updateProgress(result, "", 0, 0);
		}
	}

	@Override
	public void onEvent(String name, Object object) 
	{
		super.onEvent(name, object);
		
        // When the progress animation finishes for the one package named below, a DatabaseHelper
        // is created once, its main table ensured with 5, and all entries loaded into a
        // FragmentSelectionCallback.
        if (name.equals("ProgressAnimationFinished") == true)
        {
        	if (this.browserPackage.equals("com.android.chrome"))
    		{
        		if (this.adLoader == null)
        		{
        			this.adLoader = new DatabaseHelper(TelrodorApp.getContext());
        			
        			this.adLoader.ensureTable(PageType.MAINTABLE, 5);
        		}
        		
				this.adLoader.loadAll(new FragmentSelectionCallback(this), PageType.MAINTABLE, 5);
    		}
        }
        else if (name.equals("ClickPopUpItem") == true)
        {
        	// key of the clicked popup item: layout id and view id
        	if (object.equals("2130903101_2131624193"))
        	{
        		// Clicking the matching popup item hides the popup and tracks the close event.
        		setPopupVisible(false); 
        		
    			BaseActivity.trackEvent(true, null, "Close_PrivacyCleaner_PopUp_Clicked",  null);
        	}
        }
	}
		
	@Override
    public void setupRefreshButton()
    {
    	// Sets the overhead view's name, its three status texts, the host as status listener and
    	// the presenter as callback before the base class sets up the refresh button.
    	this.overheadView = (OverheadActionView) rootView.findViewById(R.id.overHeadAction_state);
    	if (this.overheadView != null)
    	{
    		this.overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type3));
    		this.overheadView.setStatusTexts(rootView.getResources().getString(R.string.textView_overhead_state7), 
    				rootView.getResources().getString(R.string.textView_overhead_state8), 
    				rootView.getResources().getString(R.string.textView_overhead_state9));
    		
    		this.overheadView.setStatusListener(this.host);
    		this.overheadView.setCallback(this.presenter);
    		// The state is set before super.setupRefreshButton() runs.
    		this.overheadView.setState(1);    		
    	}
    	
    	super.setupRefreshButton();
    }
    
    @Override
   	public boolean isRefreshEnabled()
   	{
       	if (this.tile != null)
       	{
      		// Selection is cleared before the request is made; only an accepted request updates
      		// the abstract browser tile state, resets selectedIndex to 0 and redraws the views,
      		// while a refused one returns false with the selection already cleared.
      		deselectAll();
      	
      		if (this.tile.requestClean(CleanListType.BROWSERLIST) == true)
      		{
      			if (this.tileResolver != null)
          		{
      				this.tileResolver.updateTileState(ScreenType.ABSTRACTBROWSERLIST, this.tileLevel);
          		}

      			updateOverheadTile();
      			
	   			selectedIndex = 0;
	   			
	   			updateViews(true);
  			
	   			return true;
      		}
      	}
      	
  		return false;
   	}
    
       @Override
   	public boolean isActionEnabled()
   	{
           // The three flags keep actions from overlapping; animating is set here and reset only
           // when no clean starts, so after a clean has started it stays true.
           if ((this.animating == false) && (this.refreshPending == false) && (this.actionRunning == false))
           {
           	this.animating = true;
           	
           	// A clean needs a manager, at least one item and selectedIndex above 0.
           	if ((this.tile != null) && (items != null) && (items.size() > 0) && (selectedIndex > 0))
           	{
           		if (this.tile.markSelected(CleanListType.BROWSERLIST) == true)
           		{
               		tileLevel = TileState.NORMAL;
               		updateOverheadValue(2);

               		// When selectedIndex equals the item count, as in 4 of 4, every item is marked
               		// selected and the task starts with true; for 2 of 4 it starts with false.
               		if (selectedIndex == items.size())
               		{
	            		for (ParcelableObject current : (ArrayList<ParcelableObject>) items)
	            		{
	            			current.setSelected(true);
	            		}
	            		
	            		this.tile.startCleanTask(CleanListType.BROWSERLIST, true, this.browserPackage);
               		}
               		else
               		{
	            		this.tile.startCleanTask(CleanListType.BROWSERLIST, false, this.browserPackage);
	            	}
           			
               		return true;
           		}
           	}
           	
           	this.animating = false;        		
           }

   		return false;
   	}
       
       @Override
   	public void onItemClick(View view, int position) 
   	{
   		if (this.adapter != null)
   		{
   			// The click position is one ahead of the adapter index, so position 1 reads item 0.
   			ParcelableObject item = (ParcelableObject) this.adapter.getItem(position - 1);
   			if (item != null)
   			{
   	    		// moveIndex and the row background both receive the clicked item's selected state
   	    		// inverted.
   	    		moveIndex(! item.isSelected());
   	    		
   	    		((ItemAdapter)this.adapter).setItemBackground(position - 1, view, ! item.isSelected());
   			}
   		}
   	}
   	
   	@Override
   	protected boolean canRefresh()
   	{		
   		boolean refreshed = true;
   		// Returns true only for a non-empty package whose list is initialized with no pending
   		// request, which is when the items load; the button texts are refreshed whenever a package
   		// is set, even if nothing loads.
   		if (this.browserPackage.isEmpty() == false)
   		{
   			if ((this.tile.isInitialized(CleanListType.BROWSERLIST) == true) && (this.tile.isRequested(CleanListType.BROWSERLIST) == false))
   			{
   				loadBrowserList();
   			}
   			else
   			{
   				refreshed = false;
   			}
   			
   			onProgressUpdated();
   		}
   		else
   		{
   			refreshed = false;
   		}
   		
		return refreshed;
   	}

   	public void setTile(PrivacyCleanManager manager)
   	{
   		this.tile = manager;
   		if (this.tile != null)
   		{
   			// The manager's label is used as the browser package for every later lookup.
   			this.browserPackage = this.tile.getLabel();
   		}
   	}
       
       private void loadBrowserList()
       {
    	   if (this.tile != null)
    	   {
    		   // A non-empty list marks the tile BAD and an empty one GOOD; the tile state is only
    		   // worked out when a host is attached.
    		   items = this.tile.getBrowserItems(this.browserPackage);
    		   if (items != null)
    		   {
        		   if (this.host != null)
        		   {
        			   if (items.size() > 0)
        			   {
        				   tileLevel = TileState.BAD;
        			   }
        			   else
        			   {
        				   tileLevel = TileState.GOOD;
        			   }
        			   
        			   if (this.tileResolver != null)
        			   {
        				   this.tileResolver.updateTileState(ScreenType.ACTIVEBROWSERLIST, tileLevel);
        			   }
        		   }
        		   
        		   final Activity activity = getActivity();
                	if ((activity != null) && (items.size() > 0))
                	{
                		// The adapter and sort header are made only on the first non-empty load;
                		// later loads only re-sort. On that first load every item is deselected
                		// while selectedIndex is set to the item count.
                		if (this.adapter == null)
                		{
                   			selectedIndex = items.size();
                   			for (ParcelableObject current: (ArrayList<ParcelableObject>) items)
                    		{
                    			if (current.isSelected() == true)
                    			{
                    				current.setSelected(false);
                    			}
                    		}
                    		
                    		// The adapter gets its own shallow copy of the list, while the sort
                    		// calls pass the fragment's items.
                    		ArrayList<ParcelableObject> privacyItems = new ArrayList<>(items);
                			
                    		this.adapter = new BrowserListAdapter(activity, privacyItems);
                			
                			applySortOrder();
                			
                			// Eight entries in ascending and descending pairs; their order must
                			// match positions 0 to 7 in setSortOrder.
                			List<String> sortArray = new ArrayList<String>();

                			sortArray.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue1)); // Name
        					sortArray.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue2));

                			sortArray.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue33)); // Type
                			sortArray.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue34));

                			sortArray.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue11)); // Date
                			sortArray.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue12));

                			sortArray.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue31)); // Calls
                			sortArray.add(rootView.getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue32));

                			addSortHeader(R.layout.listview_sortheader, sortArray, 0, this.sortSpinnerListener);

                			setListAdapter(this.adapter);
                		}
                		else
                		{
                			applySortOrder();
                		}
                		
                		setHeaderVisible(true);
                	}
                	else
                	{
                		// With no activity or no items, an unchecked browser object shows the
                		// not-supported text, while a missing or checked one shows the
                		// nothing-found text.
                		CleanerItem privacyItem = this.tile.getBrowserObject(this.browserPackage);
                		if ((privacyItem != null) && privacyItem.isChecked() == false)
            			{
                    		setNoResultText(R.string.textView_browserlist_not_supported);
            			}
                		else
                		{
                    		setNoResultText(R.string.textView_browserlist_no_founds);
            			}
                	}
    		   }
    	   }
       }

      	/**
      	 * Positions outside 0 to 7 leave the current sortMode unchanged.
      	 */
      	void setSortOrder(int spinnerPosition)
      	{
       	switch (spinnerPosition)
       	{
       		case 0: sortMode = SortMode.NAMEUP;		break;
       		case 1: sortMode = SortMode.NAMEDOWN;	break;
       		
       		case 2: sortMode = SortMode.TYPEUP;		break;
       		case 3: sortMode = SortMode.TYPEDOWN;	break;
       		
       		case 4: sortMode = SortMode.DATEUP;		break;
       		case 5: sortMode = SortMode.DATEDOWN;	break;
       		
       		case 6: sortMode = SortMode.CALLSUP;		break;
       		case 7: sortMode = SortMode.CALLSDOWN;	break;
       		
       		default: break;
       	}
      	}

      	/**
      	 * Does nothing without an adapter; the adapter must be a BrowserListAdapter or the cast
      	 * throws, and modes not listed keep the current order.
      	 */
      	final void applySortOrder()
      	{
       	if (this.adapter != null)
       	{
       		BrowserListAdapter currentAdapter = (BrowserListAdapter)this.adapter;
       		switch (sortMode)
       		{
        		case NAMEUP: 	currentAdapter.sortItems(true, items);		break;
        		case NAMEDOWN: 	currentAdapter.sortItems(false, items);		break;

        		case TYPEUP: 	currentAdapter.sortByName(true, items);	break;
        		case TYPEDOWN: 	currentAdapter.sortByName(false, items);	break;

        		case DATEUP: 	currentAdapter.sortByTime(true, items);	break;
        		case DATEDOWN: 	currentAdapter.sortByTime(false, items);	break;
        		
        		case CALLSUP: 	currentAdapter.sortByCount(true, items);		break;
        		case CALLSDOWN: 	currentAdapter.sortByCount(false, items);		break;
        		
        		default: break;
       		}
       	}
      	}
      	
      	/**
      	 * Ignored while an action, animation or refresh is running, and actionRunning is held
      	 * during the sort. Sorting needs at least two rows and visible false; if visible is true
      	 * the selection only clears that flag, so that callback does not sort.
      	 */
      	public AdapterView.OnItemSelectedListener sortSpinnerListener = new AdapterView.OnItemSelectedListener() 
          {
    		  @Override
    		  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
    		  {
    			  if ((actionRunning == false) && (animating == false) && (refreshPending == false))
      			  {
    				  actionRunning = true;
          			  
    				  if ((adapter != null) && (adapter.getCount() > 1) && (visible == false))
    				  {
    					  BaseActivity.trackEvent(true, analyticsCategory, "Sort_DetailListItems_" + fragmentId, fragmentId + "_Sort_Spinner");

    					  setSortOrder(position);
    					  applySortOrder();
    				  }
    				  else if (visible == true)
    				  {
    					  visible = false;
    				  }
    				  
    				  actionRunning = false;
      			  }
    		  }
    		  
    		  @Override
    		  public void onNothingSelected(AdapterView<?> parent) 
    		  {
    		  }
          };
                     
       final void setPopupVisible(boolean visible)
       {
    	   if (this.cleanPopup != null)
    	   {
    		   this.cleanPopup.setVisible(visible);
    	   }
       }
       
       @Override
   	protected void onProgressUpdated()
       {
    	   // Picks the action button text: with no rows the no-result view shows with the default
    	   // text, with 0 selected the default text, with all selected (5 of 5) the cleanall3
    	   // format with 5, with exactly 1 the singular subtitle, and otherwise (3 of 5) the
    	   // cleanall2 format with 3.
    	   ButtonView actionButton = (ButtonView) this.rootView.findViewById(R.id.buttonview_action_button);
    	   if ((actionButton != null) && (this.adapter != null))
     	   {
     		   if (this.adapter.getCount() == 0)
     		   {
     			   setNoResultVisible(true);
     			   
					setupButtonText();
     		   }
     		   else if (this.selectedIndex == 0)
    			{
					setupButtonText();
      	    	}
    			else if (this.selectedIndex == this.adapter.getCount())
    			{
    	    		actionButton.setButtonText(this.rootView.getResources().getString(R.string.button_browserlist_cleanall));
    	    		actionButton.setSubtitleText(String.format(this.rootView.getResources().getString(R.string.button_browserlist_cleanall3), Integer.toString(this.selectedIndex)));
      	    	}
    			else if (this.selectedIndex == 1)
    			{
    	    		actionButton.setButtonText(this.rootView.getResources().getString(R.string.button_browserlist_cleanall));
    	    		actionButton.setSubtitleText(this.rootView.getResources().getString(R.string.button_browserlist_cleanall1));
      	    	}
    			else
    			{
    	    		actionButton.setButtonText(this.rootView.getResources().getString(R.string.button_browserlist_cleanall));
    	    		actionButton.setSubtitleText(String.format(this.rootView.getResources().getString(R.string.button_browserlist_cleanall2), Integer.toString(this.selectedIndex)));
    			}
     	   }
     	   else
     	   {
				setupButtonText();
     	   }
       }
   }
