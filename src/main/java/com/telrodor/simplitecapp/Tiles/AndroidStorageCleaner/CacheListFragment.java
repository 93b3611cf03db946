/*
 * Runs the cache list screen of the storage cleaner. It takes cache entries from a
 * StorageTileManager given through setStorageController, shows them in a sortable CacheListAdapter
 * and lets the user clean all or some of them. isActionEnabled starts the clean, onDataUpdated
 * moves the progress bar, and onDataReceived takes the finished CleanRequest, writes the freed
 * size into the cleaner popup and reloads the list. The popup appears when the
 * "ProgressAnimationFinished" event arrives. selectedIndex is used as the count of selected rows
 * and picks both the clean mode and the action button text.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.telrodor.simplitecapp.GUI.SortMode;
import com.telrodor.simplitecapp.GUI.SortedListFragment;
import com.telrodor.simplitecapp.MainAppService;
import com.telrodor.simplitecapp.Tiles.CleanRequest;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.ProgressUpdate;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.SizeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheListFragment extends SortedListFragment
{

    /**
     * Source of list items, ready and cleaning state, and freed-byte totals; it stays null until
     * setStorageController, and while it is null canGoBack and isRefreshEnabled return false.
     */
    protected StorageTileManager tileController = null;
    private PopupDialog cacheCleanerPopup = null;
    private PopupDialog manualCachePopup = null;
    /**
     * Records the last visibility passed to setCleanerPopupVisible, so onEvent only closes this
     * popup on a click while it is marked as shown.
     */
    private boolean cleanerPopupShown = false;
    private boolean manualPopupShown = false;
    /**
     * Entry handled when an activity result with request code 0 comes back; its cache total is
     * read before and after deletion.
     */
    ParcelableCacheObject cacheObject = null;
    Fragment fragment = null;
    private MainAppService appService = null;
    private ServiceConnection serviceConnection = null;

    /**
     * Both listeners keep this fragment: the sort listener goes to the sort header built in
     * loadCacheList, and the click listener goes to each CacheListAdapter.
     */
    public AdapterView.OnItemSelectedListener sortListener = new CacheSortListener( this );
    public View.OnClickListener itemClickListener = new CacheDetailClickListener( this );

    /**
     * Sets the base class fields for screen type, layout, fragment id and the analytics category
     * that onEvent passes to trackEvent.
     */
    public CacheListFragment()
    {
        super();

        fragment = this;
        state = ScreenType.CACHELIST;
        layoutResId = R.layout.fragment_detaillist;
        fragmentId = "CacheList";
        analyticsCategory = "StorageCleaner";
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The base call builds rootView, which this method returns; the popups are created only
        // when the fragment is attached to an activity.
        super.onCreateView( inflater, container, savedInstanceState );
        setNoResultText( R.string.textView_cachelist_no_founds );

        // create popups
        Activity activity = getActivity();
        if (activity != null)
        {
            ArrayList<PopupPart> parts;

            // Each popup is built only once, when its field is still null, so a recreated view
            // reuses the same dialogs and listeners.
            if ( cacheCleanerPopup == null )
            {
                // init cache cleaner popup
                parts = new ArrayList<>( Arrays.asList( new PopupPart[]{PopupPart.POPUP_HEADERLEFT, PopupPart.POPUP_HEADERMIDDLE, PopupPart.POPUP_HEADERRIGHT,
                                                                        PopupPart.POPUP_CONTENTTOP, PopupPart.POPUP_CONTENTTOPMIDDLE, PopupPart.POPUP_CONTENTBOTTOM1 } ) );
                // The middle content part is left empty here and filled with the freed and
                // remaining sizes in onDataReceived.
                cacheCleanerPopup = new PopupDialog( activity, R.id.relLayout_popup_container, R.layout.popup_cachecleaner_dialog, presenter, parts );
                cacheCleanerPopup.setPartText( PopupPart.POPUP_HEADERMIDDLE, R.string.textView_cache_cleaner_popup_header );

                View popupRoot = cacheCleanerPopup.getContentView();

                if ( popupRoot != null )
                {
                    // The manual button opens the manual-cleaning info, and the OK button closes
                    // this popup.
                    ButtonView view = (ButtonView)popupRoot.findViewById( R.id.buttonview_manual_btn );

                    if ( view != null )
                    {
                        view.setOnClickListener( new ManualInfoListener( this ) );
                    }

                    view = (ButtonView)popupRoot.findViewById( R.id.buttonview_popup_okbtn );

                    if ( view != null )
                    {
                        view.setOnClickListener( new CloseCacheCleanerListener( this ) );
                    }
                }
            }

            if ( manualCachePopup == null )
            {
                // init manual cache popup
                parts = new ArrayList<>( Arrays.asList( new PopupPart[]{PopupPart.POPUP_HEADERLEFT, PopupPart.POPUP_HEADERMIDDLE, PopupPart.POPUP_HEADERRIGHT, PopupPart.POPUP_CONTENTTOP, PopupPart.POPUP_CONTENTTOPMIDDLE, PopupPart.POPUP_CONTENTBOTTOM1} ) );
                // Shown once after an automatic refresh (see loadCacheList) and closed by its own
                // OK button or by a matching popup click in onEvent.
                manualCachePopup = new PopupDialog( activity, R.id.relLayout_popup_container, R.layout.popup_cachemanual_dialog, presenter, parts );
                manualCachePopup.setPartText( PopupPart.POPUP_HEADERMIDDLE, R.string.textView_privacy_cleaner_popup_header );
                manualCachePopup.setPartText( PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.textView_cache_manual_popup_content );

                View popupRoot = manualCachePopup.getContentView();

                if ( popupRoot != null )
                {
                    ButtonView view = (ButtonView)popupRoot.findViewById( R.id.buttonview_popup_okbtn );

                    if ( view != null )
                    {
                        view.setOnClickListener( new CloseManualListener( this ) );
                    }
                }
            }
        }

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (tileController != null)
        {
            // Undoes the markSelected call made in isActionEnabled when the screen is left.
            tileController.unmarkSelected( ListType.CACHELIST );
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Hides both popups so that neither stays on screen after the fragment is gone.
        if ( cacheCleanerPopup != null )
        {
            cacheCleanerPopup.setVisible( false );
        }

        if ( manualCachePopup != null )
        {
            manualCachePopup.setVisible( false );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 is handled, and the tile level is recomputed even when no cache
        // object or controller is set.
        if ( requestCode == 0 )
        {
            if ( cacheObject != null )
            {
                // Read before deleteCacheObject, which refreshes the total. Example: 5,000,000
                // before and 1,200,000 after adds 3,800,000.
                long sizeBefore = cacheObject.getCacheTotal();

                if ( tileController != null )
                {
                    tileController.deleteCacheObject( cacheObject );

                    // add the difference to the freed bytes
                    final long difference = sizeBefore - cacheObject.getCacheTotal();
                    tileController.addFreedBytes( difference );

                }
            }

            onStateChanged( ScreenType.NONE );
        }
    }

    @Override
    public void onStateChanged( ScreenType newState )
    {
        // Nothing runs, super included, until the controller exists and the animation has
        // finished.
        if ( tileController != null && animationFinished )
        {
            long availableStorage = tileController.getAvailableStorage();
            // Available storage is used as a percentage: 30 available gives 70 used and GOOD, 25
            // gives 75 and NORMAL, 5 gives 95 and BAD.
            final long usedStorage = 100 - availableStorage;

            if ( usedStorage <= 70 )
            {
                tileLevel = TileState.GOOD;
            }
            else if ( usedStorage <= 90 )
            {
                tileLevel = TileState.NORMAL;
            }
            else
            {
                tileLevel = TileState.BAD;
            }

            // The same level is written to all six storage list screens, and the storage cleaner
            // tile is then updated.
            if ( host != null && tileResolver != null )
            {
                tileResolver.setTileState( ScreenType.CACHELIST, tileLevel );
                tileResolver.setTileState( ScreenType.DOWNLOADLIST, tileLevel );
                tileResolver.setTileState( ScreenType.WHATSAPPLIST, tileLevel );
                tileResolver.setTileState( ScreenType.LARGEFILELIST, tileLevel );
                tileResolver.setTileState( ScreenType.UNINSTALLLIST, tileLevel );
                tileResolver.setTileState( ScreenType.STORAGECLEANERLIST, tileLevel );
                tileResolver.updateTileState( ScreenType.STORAGECLEANERTILE, tileLevel );
            }

            super.onStateChanged( newState );
        }
    }

    @Override
    public boolean canGoBack()
    {
        boolean goBack = true;

        if ( tileController != null )
        {
            // Going back is blocked while the list is still loading or cleaning; otherwise the
            // button text is refreshed first.
            if ( !tileController.isReady( ListType.CACHELIST ) || tileController.isCleaning( ListType.CACHELIST ) )
            {
                goBack = false;
            }
            else
            {
                onProgressUpdated();
            }
        }
        else
        {
            goBack = false;
        }

        return goBack;
    }

    @Override
    public void onDataUpdated( Object data )
    {
        // The data must be a ProgressUpdate (or null), otherwise the cast throws; its percent
        // drives the overhead progress bar.
        ProgressUpdate update = (ProgressUpdate)data;

        if ( update != null && overheadView != null )
        {
            overheadView.setProgressValue( (double) update.getPercent() );
        }
    }

    @Override
    public void onDataReceived( Object data )
    {
        // This stays empty when the data is null, so updateProgress still runs with an empty
        // message and the list still reloads.
        String progressMessage = "";
        CleanRequest cleaningRequest = (CleanRequest)data;

        if ( cleaningRequest != null )
        {
            if ( adapter != null )
            {
                // The list is re-sorted before the freed size is read, so the order matches the
                // current sort mode after a clean.
                sortList();
            }

            long deletedBytes = cleaningRequest.getFreedBytes();
            SizeFormatter sizeFormatter = new SizeFormatter( deletedBytes, 1, 1024 );

            // create string information about deleted size
            progressMessage = String.format( getResources().getString( R.string.textView_overhead_result11 ), sizeFormatter.format() );
            // The message is stored on the request as well as being shown through updateProgress
            // below.
            cleaningRequest.setMessage( progressMessage );

            // modify cache cleaner popup content
            if ( cacheCleanerPopup != null )
            {
                ArrayList<ParcelableObject> objects;
                // Sums the cache totals of the items that remain; for example, items of 2,000 and
                // 3,000 bytes show 5,000 as still present.
                long currentSize = 0;

                if ( tileController != null )
                {
                    objects = tileController.getListItems( ListType.CACHELIST );

                    if ( objects != null )
                    {
                        for ( ParcelableObject object : objects )
                        {
                            // This local variable shadows the cacheObject field, which is not
                            // changed here.
                            ParcelableCacheObject cacheObject = (ParcelableCacheObject)object;
                            currentSize += cacheObject.getCacheTotal();
                        }
                    }
                }

                String deleted = sizeFormatter.format();
                String current = sizeFormatter.format( currentSize );

                // The popup text gets the freed size first and the remaining size second, both
                // formatted by the same SizeFormatter.
                String text = String.format( getResources().getString( R.string.textView_cache_cleaner_popup_content ), deleted, current );

                cacheCleanerPopup.setPartText( PopupPart.POPUP_CONTENTTOPMIDDLE, text );
            }
        }

        // Runs for null data too, resetting the progress values and reloading the list from the
        // controller.
        updateProgress( progressMessage, "", 0, 0 );
        loadCacheList();
    }

    @Override
    public void onEvent( String name, Object data )
    {
        // The base handler runs first; name must be non-null because equals is called on it.
        super.onEvent( name, data );

        if ( name.equals( "ClickPopUpItem" ) )
        {
            // A click closes a popup only when that popup's flag is set and the data equals that
            // popup's identifier string, compared as written.
            if ( cleanerPopupShown && ( data.equals( "2130903099_2131624193" ) ) )
            {
                BaseActivity.trackEvent( true, analyticsCategory, "Close_CacheCleaner_PopUp", "Close_CacheDataManual_PopUpButton" );
                setCleanerPopupVisible( false );
            }
            else if ( manualPopupShown && ( data.equals( "2130903100_2131624193" ) ) )
            {
                BaseActivity.trackEvent( true, analyticsCategory, "Close_CacheManual_PopUp", "Close_ManualInfo_PopUpButton" );
                setManualPopupVisible( false );
            }
        }
        else if ( name.equals( "ProgressAnimationFinished" ) )
        {
            // The cleaner popup, whose text onDataReceived has already set, is shown only after
            // the progress animation ends.
            setCleanerPopupVisible( true );
        }
    }

    @Override
    public void setupRefreshButton()
    {
        // The overhead view is set up with its texts, listeners and state 1 before the base method
        // runs.
        overheadView = (OverheadActionView)rootView.findViewById(R.id.overHeadAction_state);

        if ( overheadView != null )
        {
            overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type2));
            overheadView.setStatusTexts( rootView.getResources().getString(R.string.textView_overhead_state4), rootView.getResources().getString(R.string.textView_overhead_state5), rootView.getResources().getString(R.string.textView_overhead_state6));
            overheadView.setStatusListener( host );
            overheadView.setCallback( presenter );
            overheadView.setState( 1 );
        }

        super.setupRefreshButton();
    }

    @Override
    public boolean isRefreshEnabled()
    {
        boolean click = true;

        if ( tileController != null )
        {
            // The selection is cleared before the list is requested, so a refused request still
            // leaves nothing selected.
            deselectAll();

            // A refused request returns false and skips the tile update and the view reset.
            if ( !tileController.requestList( ListType.CACHELIST ) )
            {
                click = false;
            }
            else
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

                // After a successful request the overhead goes back to state 1 and selectedIndex
                // goes back to zero.
                updateOverheadValue( 1 );
                selectedIndex = 0;
                updateViews( true );
            }
        }
        else
        {
            click = false;
        }

        return click;
    }

    @Override
    public boolean isActionEnabled()
    {
        boolean click = false;

        // Starts only when no animation, refresh or clean is running; animating is set at once to
        // block a second start.
        if ( !animating && !refreshPending && !actionRunning )
        {
            animating = true;

            // Both popups are hidden before any clean, including attempts that do not start.
            setCleanerPopupVisible(false);
            setManualPopupVisible( false );

            // Needs at least one selected row; every path that does not start a clean sets
            // animating back to false.
            if ( tileController != null && items != null && items.size() > 0 && selectedIndex > 0 )
            {
                if ( tileController.markSelected( ListType.CACHELIST ) )
                {
                    tileLevel = TileState.NORMAL;

                    updateOverheadValue( 2 );

                    // When every row is selected, each item is flagged and the whole list is
                    // cleaned; for example, 4 of 4 cleans all, while 2 of 4 cleans only the marked
                    // items.
                    if ( selectedIndex == items.size() )
                    {
                        // clean whole list
                        for ( ParcelableObject object : items )
                        {
                            object.setSelected( true );
                        }

                        tileController.startCleaning( ListType.CACHELIST, true, "" );
                    }
                    else
                    {
                        // clean marked items
                        tileController.startCleaning( ListType.CACHELIST, false, "" );
                    }

                    click = true;
                }
                else
                {
                    animating = false;
                }
            }
            else
            {
                animating = false;
            }
        }

        return click;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        if ( adapter != null )
        {
            // The click position is one ahead of the adapter index, so position 1 is adapter item
            // 0.
            ParcelableObject object = (ParcelableObject)adapter.getItem( position - 1 );

            if ( object != null )
            {
                // moveIndex and the row background both get the opposite of the selection state
                // read here.
                moveIndex( !object.isSelected() );

                ItemAdapter adapter = (ItemAdapter)this.adapter;
                adapter.setItemBackground( position - 1, view, !object.isSelected() );
            }
        }
    }

    @Override
    protected boolean canRefresh()
    {
        boolean click = true;

        // The tile manager is used without a null check here, so it must be set before a refresh
        // can reach this method.
        if ( !tileController.isReady( ListType.CACHELIST ) || tileController.isCleaning( ListType.CACHELIST ) )
        {
            click = false;
        }
        else
        {
            // The list loads only when it is ready and not cleaning, but the button text is
            // updated in both cases.
            loadCacheList();
        }

        onProgressUpdated();

        return click;
    }

    public void setStorageController( StorageTileManager controller )
    {
        // Must be called before the screen can refresh, clean or go back; until then those paths
        // return false or do nothing.
        tileController = controller;
    }

    private void loadCacheList()
    {
        if ( tileController != null )
        {
            // items is replaced by the controller's current list on each call; a null list skips
            // the adapter and auto-refresh steps.
            items = tileController.getListItems( ListType.CACHELIST );

            if ( items != null )
            {
                Activity activity = getActivity();

                if ( activity != null && items.size() > 0 )
                {
                    // The adapter and sort header are built only on the first load with items;
                    // later loads only re-sort.
                    if ( adapter == null )
                    {
                        // Because selectedIndex starts at the item count, the button shows
                        // clean-all and isActionEnabled cleans the whole list, setting each flag
                        // only then; the flags themselves are cleared here.
                        selectedIndex = items.size(); // All cache files should be already selected
                        for( ParcelableObject object : items )
                        {
                            if ( object.isSelected() == true )
                            {
                                object.setSelected( false );
                            }
                        }

                        // The adapter gets its own copy of the list, while the sort calls are
                        // passed items.
                        final ArrayList<ParcelableObject> list = new ArrayList<>( items );
                        adapter = new CacheListAdapter( activity, list, itemClickListener );
                        // Index 2 (CACHESIZEDOWN) matches the default position 2 given to the sort
                        // header below.
                        setSortOrder( 2 );
                        sortList();

                        // The five options, in this order, match indexes 0 to 4 in setSortOrder.
                        List<String> sortOptions = new ArrayList<>();
                        sortOptions.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue1 ) );
                        sortOptions.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue2 ) );
                        sortOptions.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue3 ) );
                        sortOptions.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue15 ) );
                        sortOptions.add( getResources().getString( R.string.spinner_android_cleaner_popup_sortvalue17 ) );
                        addSortHeader( R.layout.listview_sortheader, sortOptions, 2, sortListener );

                        setListAdapter( adapter );
                    }
                    else
                    {
                        sortList();
                    }

                    setHeaderVisible( true );
                }

                if ( tileController != null )
                {
                    // The auto-refresh flag is used once: it is cleared and the manual popup is
                    // shown.
                    if ( tileController.isAutoRefresh() )
                    {
                        tileController.setAutoRefresh( false );
                        setManualPopupVisible( true );
                    }
                }
            }

        }
    }

    // maps the index of the sort header entry to the sort mode
    void setSortOrder( int index )
    {
        // Any index outside 0 to 4 leaves sortMode unchanged; for example, 3 selects
        // MEMORYSIZEDOWN.
        switch( index )
        {
            case 0:
            {
                sortMode = SortMode.NAMEUP;
                break;
            }

            case 1:
            {
                sortMode = SortMode.NAMEDOWN;
                break;
            }

            case 2:
            {
                sortMode = SortMode.CACHESIZEDOWN;
                break;
            }

            case 3:
            {
                sortMode = SortMode.MEMORYSIZEDOWN;
                break;
            }

            case 4:
            {
                sortMode = SortMode.TOTALSIZEDOWN;
                break;
            }
        }
    }

    final void sortList()
    {
        if ( adapter != null )
        {
            CacheListAdapter detailAdapter = (CacheListAdapter)adapter;

            // Each mode calls one adapter sort with an ascending or descending flag, and
            // highlightExtremes then runs on the sorted items.
            switch( sortMode )
            {
                case NAMEUP:
                {
                    detailAdapter.sortItems( true, items );
                    break;
                }

                case NAMEDOWN:
                {
                    detailAdapter.sortItems( false, items );
                    break;
                }

                case CACHESIZEUP:
                {
                    detailAdapter.sortBySize( true, items );
                    break;
                }

                case CACHESIZEDOWN:
                {
                    detailAdapter.sortBySize( false, items );
                    break;
                }

                case MEMORYSIZEUP:
                {
                    detailAdapter.sortByDate( true, items );
                    break;
                }

                case MEMORYSIZEDOWN:
                {
                    detailAdapter.sortByDate( false, items );
                    break;
                }

                case TOTALSIZEUP:
                {
                    detailAdapter.sortByCount( true, items );
                    break;
                }

                case TOTALSIZEDOWN:
                {
                    detailAdapter.sortByCount( false, items );
                    break;
                }

            }

            ((CacheListAdapter) adapter).highlightExtremes( items );
        }
    }

    final void setCleanerPopupVisible( boolean visible )
    {
        // The flag changes only when the popup exists, so it stays false if the view was never
        // created with an activity.
        if ( cacheCleanerPopup != null )
        {
            cleanerPopupShown = visible;
            cacheCleanerPopup.setVisible( visible );
        }
    }

    final void setManualPopupVisible( boolean visible )
    {
        if ( manualCachePopup != null )
        {
            manualPopupShown = visible;
            manualCachePopup.setVisible( visible );
        }
    }

    @Override
    protected void onProgressUpdated()
    {
        ButtonView action = (ButtonView)rootView.findViewById( R.id.buttonview_action_button );

        if ( action != null && adapter != null )
        {
            // Button text follows the selection count: with 10 rows, 0 selected gives the default
            // text, 10 gives clean-all with 10, 1 gives the single-item subtitle, and 3 gives the
            // count subtitle with 3.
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
                action.setButtonText( rootView.getResources().getString( R.string.button_cachelist_cleanall ) );
                action.setSubtitleText( String.format( rootView.getResources().getString( R.string.button_cachelist_cleanall3 ), Integer.toString( selectedIndex ) ) );
            }
            else if ( selectedIndex == 1 )
            {
                action.setButtonText( rootView.getResources().getString( R.string.button_cachelist_cleanall ) );
                action.setSubtitleText( rootView.getResources().getString( R.string.button_cachelist_cleanall1 ) );
            }
            else
            {
                action.setButtonText( rootView.getResources().getString( R.string.button_cachelist_cleanall ) );
                action.setSubtitleText( String.format( rootView.getResources().getString( R.string.button_cachelist_cleanall2 ), Integer.toString( selectedIndex ) ) );
            }
        }
        else
        {
            // With no action button or adapter yet, the default button text is used.
            setupButtonText();
        }
    }
}
