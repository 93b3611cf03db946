package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.CleanCategory;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.BaseListFragment;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.CircularProgressBar;
import com.telrodor.simplitecapp.GUI.ListItemConfig;
import com.telrodor.simplitecapp.GUI.OverheadActionView;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.ParcelableSegmentObject;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.SegmentAdapter;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.Tiles.CleanRequest;
import com.telrodor.simplitecapp.Tiles.ListType;
import com.telrodor.simplitecapp.Tiles.ProgressUpdate;
import com.telrodor.simplitecapp.Tiles.StorageTileManager;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.FileStats;
import com.telrodor.simplitecapp.data.SizeFormatter;
import com.telrodor.simplitecapp.storage.StorageStats;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * List screen summarising five storage lists kept by a StorageTileManager: cache, downloads,
 * WhatsApp, large files and uninstallable apps. The free-storage figures and the circular bar are
 * drawn from the model's storage stats.
 */
public class StorageCleanerFragment extends BaseListFragment
{
    // the model for this fragment
    protected StorageTileManager cleanerModel = null;

    // private member variables
    private long cacheSize = 0;
    /**
     * Like cacheSize, these sizes use 0 for "not read yet", and whatsAppStats uses null. Clearing
     * them makes onStateChanged recalculate the matching segment.
     */
    private long downloadSize = 0;
    private FileStats whatsAppStats = null;
    private long largeFileSize = 0;
    private long uninstallSize = 0;
    /**
     * Start values for the progress3 and progress1 animations. onCreateView and onPause put them
     * back to 100.
     */
    private int startProgress3 = 100;
    private int startProgress1 = 100;

    // popup dialog
    private PopupDialog cachePopup = null;
    private PopupDialog deleteDownloadsPopup = null;
    PopupDialog ratingPopup = null;

    // clean properties
    CleanCategory cleanType = CleanCategory.UNKNOWN;

    // status of the loading of storage info
    private boolean statsLoaded = false;

    // flag indicating a progress animation is running
    boolean progress1Started = false;
    /**
     * Set when animateProgress starts the matching animation. Cleared in onPause, or in onResume
     * when the bar reports a cancelled state.
     */
    boolean progress3Started = false;

    // click listener for the list items
    private View.OnClickListener itemClickListener = new ListItemClickListener(this);


    /**
     * The analytics category set here is passed to the trackEvent calls of this class.
     */
    public StorageCleanerFragment()
    {
        state = ScreenType.STORAGECLEANERLIST;
        layoutResId = R.layout.fragment_segmentlist;
        fragmentId = "StorageCleaner";
        analyticsCategory = "StorageCleaner";
    }


    /**
     * When a model exists, only segments whose list is loading, updating or pending a refresh get
     * the zero placeholder, and the cache, download and large-file sizes are cleared with them.
     * Without a model, the five entries are created once. Their order fixes segment indices 0 to 4
     * as used by updateSegment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // call super
        super.onCreateView(inflater, container, savedInstanceState);

        // get the access to the activity, needed for creating the adapter
        Activity rootActivity = getActivity();

        // check if the model exists
        if (rootActivity != null && cleanerModel != null)
        {
            // define the general content for empty statistics information
            String contentText = new SizeFormatter(0.0F, 1, 1024).getUnit();
            // The unit SizeFormatter reports for zero bytes is mapped to its localized label for
            // the placeholder text.
            contentText = getLocalizedUnit(contentText);

            // check if the cache list is busy or pending for a refresh
            if (cleanerModel.isRunning(ListType.CACHELIST) ||
                cleanerModel.isCleaning(ListType.CACHELIST) ||
                    cleanerModel.isListPending(ListType.CACHELIST) == true)
            {
                // reset the cached size
                cacheSize = 0;

                // check if the adapter exists
                if (adapter != null)
                {
                    // set the initial text in the representing view text
                    ((SegmentAdapter)adapter).updateSegment(0, contentText, "0", "", "", true, true);
                }
            }

            // check if the download list is busy or pending for a refresh
            if (cleanerModel.isRunning(ListType.DOWNLOADLIST) ||
                cleanerModel.isCleaning(ListType.DOWNLOADLIST) ||
                    cleanerModel.isListPending(ListType.DOWNLOADLIST) == true)
            {
                // reset the downloaded size
                downloadSize = 0;

                if (adapter != null)
                {
                    // set the initial text into the representing view
                    ((SegmentAdapter)adapter).updateSegment(1, contentText, "0", "", "", true, true);
                }
            }

            // check if the WhatsApp list is busy or pending for a refresh
            if (cleanerModel.isRunning(ListType.WHATSAPPLIST) ||
                cleanerModel.isCleaning(ListType.WHATSAPPLIST) ||
                    cleanerModel.isListPending(ListType.WHATSAPPLIST) == true)
            {
                if (adapter != null)
                {
                    // set the initial text into the representing view
                    ((SegmentAdapter)adapter).updateSegment(2, contentText, "0", "", "", true, true);
                }
            }

            // check if the large file list is busy or pending for a refresh
            if (cleanerModel.isRunning(ListType.LARGEFILELIST) ||
                cleanerModel.isCleaning(ListType.LARGEFILELIST) ||
                    cleanerModel.isListPending(ListType.LARGEFILELIST) == true)
            {
                // reset the large file size
                largeFileSize = 0;

                if (adapter != null)
                {
                    // set the initial text into the representing view
                    ((SegmentAdapter)adapter).updateSegment(3, contentText, "0", "", "", true, true);
                }
            }

            // check if the uninstall list is busy or pending for a refresh
            if (cleanerModel.isRunning(ListType.UNINSTALLLIST) ||
                cleanerModel.isCleaning(ListType.UNINSTALLLIST) ||
                    cleanerModel.isListPending(ListType.UNINSTALLLIST) == true)
            {
                if (adapter != null)
                {
                    // set the initial text into the representing view
                    ((SegmentAdapter)adapter).updateSegment(4, contentText, "0", "", "", true, true);
                }
            }
        }
        else
        {
            // check if there are no items already created, then we need to create them
            if (items.size() == 0)
            {
                // create an icon for the WhatsApp list item
                Drawable icon = null;
                // WhatsApp's own icon is used when the package is installed. A missing package is
                // caught and the default activity icon is used instead. With a null PackageManager
                // the icon stays null.
                PackageManager pm = rootActivity.getPackageManager();
                if (pm != null)
                {
                    try
                    {
                        // look for WhatsApp application by package name
                        ApplicationInfo applicationInfo = pm.getApplicationInfo("com.whatsapp", 0);
                        if (applicationInfo != null)
                        {
                            icon = pm.getApplicationIcon(applicationInfo);
                        }
                    } catch (PackageManager.NameNotFoundException nameExp)
                    {
                        // App not found!
                        nameExp.printStackTrace();
                    }

                    // check if the icon was found, if not use the default icon
                    if (icon == null)
                    {
                        icon = pm.getDefaultActivityIcon();
                    }
                }


                // create the required objects in the list and combine all together
                items.add(new ParcelableSegmentObject(ContextCompat.getDrawable(TelrodorApp.getApplication(),
                                R.drawable.icon_appcache),
                        "cache", getResources().getString(R.string.textView_android_storage_cleanerlist_header1),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_item_description1),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_unit1),
                        "0", "", "", true, true));

                items.add(new ParcelableSegmentObject(ContextCompat.getDrawable(TelrodorApp.getApplication(),
                                R.drawable.icon_download),
                        "download", getResources().getString(R.string.textView_android_storage_cleanerlist_header2),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_item_description2),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_unit1),
                        "0", "", "", true, true));

                // Third entry, so WhatsApp is segment 2 in every updateSegment call.
                items.add(new ParcelableSegmentObject(icon,
                        "whatsapp", getResources().getString(R.string.textView_android_storage_cleanerlist_header6),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_item_description5),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_unit1),
                        "0", "", "", true, false));

                items.add(new ParcelableSegmentObject(ContextCompat.getDrawable(TelrodorApp.getApplication(),
                                R.drawable.icon_hugefile),
                        "largefile", getResources().getString(R.string.textView_android_storage_cleanerlist_header5),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_item_description4),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_unit1),
                        "0", "", "", true, false));

                // Only the uninstall entry carries a second header. updateUninstallSize later
                // pairs it with the number of entries.
                items.add(new ParcelableSegmentObject(ContextCompat.getDrawable(TelrodorApp.getApplication(),
                                R.drawable.icon_uninstaller),
                        "uninstall", getResources().getString(R.string.textView_android_storage_cleanerlist_header3),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_item_description3),
                        getResources().getString(R.string.textView_android_storage_cleanerlist_unit1),
                        "0", getResources().getString(R.string.textView_android_storage_cleanerlist_header4),
                        "", true, false));

            }
        }

        // get the Item listing configuration, needed for correctly creating the adapter
        ListItemConfig segmentConfig = new ListItemConfig(R.layout.listitem_mainlist,
                R.id.relLayout_listitem, R.id.imageView_listitem_image, -1,
                new CacheHeaderIds(this),
                new CacheDescriptionIds(this),
                R.id.relLayout_listitem_action, R.id.imageButton_listitem_actionimage,
                R.id.progressBar_listitem_actionprogress, R.id.imageView_listitem_details,
                R.id.textView_listitem_contentheader1, R.id.textView_listitem_contentdescription1,
                R.id.textView_listitem_contentheader2, R.id.textView_listitem_contentdescription2,
                R.id.textView_listitem_contentheader3, R.id.textView_listitem_contentdescription3);

        // set the item list
        ArrayList<ParcelableObject> itemList = new ArrayList<ParcelableObject>(items);

        // create the adapter
        adapter = new SegmentAdapter(rootActivity, segmentConfig, itemList, itemClickListener);

        // set column widths
        adapter.setColumnWidths(
                getResources().getDimensionPixelOffset(R.dimen.listitem_min_width1_6),
                getResources().getDimensionPixelOffset(R.dimen.listitem_min_width2_4),
                getResources().getDimensionPixelOffset(R.dimen.listitem_min_width3_4));

        // add the segment header to the list view
        addListHeader(R.layout.listview_segmentheader);

        // set the list adapter in base class
        setListAdapter(adapter);

        // reset start values for the progress bar
        startProgress3 = 100;
        startProgress1 = 100;

        // setup progress bar
        setupProgressBar();


        // create the cache cleaner popup in the container
        ArrayList<PopupPart> defs = new ArrayList<PopupPart>(Arrays.asList(PopupPart.POPUP_HEADERLEFT,
                PopupPart.POPUP_HEADERMIDDLE,
                PopupPart.POPUP_HEADERRIGHT,
                PopupPart.POPUP_CONTENTTOP,
                PopupPart.POPUP_CONTENTTOPMIDDLE,
                PopupPart.POPUP_CONTENTBOTTOM1));
        // The three popups share one container and the same part list. They are created again with
        // every new view, so listeners and texts must be set here each time.
        cachePopup = new PopupDialog(rootActivity, R.id.relLayout_popup_container,
            R.layout.popup_cachecleaner_dialog, this.presenter, defs);

        // set the header text
        cachePopup.setPartText(PopupPart.POPUP_HEADERMIDDLE, R.string.textView_cache_cleaner_popup_header);

        // get the content view for the popup
        View popupView = cachePopup.getContentView();
        if (popupView != null)
        {
            // declare the open of cache list click listener on manual button
            ButtonView openCacheBtn = (ButtonView)popupView.findViewById(R.id.buttonview_manual_btn);
            if (openCacheBtn != null)
            {
                openCacheBtn.setOnClickListener(new OpenCacheListClickListener(this));
            }

            // declare the close popup listener
            ButtonView okBtn = (ButtonView)popupView.findViewById(R.id.buttonview_popup_okbtn);
            if (okBtn != null)
            {
                okBtn.setOnClickListener(new ClosePopupListener(this));
            }
        }

        // create the rating popup in the container
        ArrayList<PopupPart> defsRate = new ArrayList<PopupPart>(Arrays.asList(PopupPart.POPUP_HEADERLEFT,
                PopupPart.POPUP_HEADERMIDDLE,
                PopupPart.POPUP_HEADERRIGHT,
                PopupPart.POPUP_CONTENTTOP,
                PopupPart.POPUP_CONTENTTOPMIDDLE,
                PopupPart.POPUP_CONTENTBOTTOM1));
        // The rating popup gets no text or listeners here. It is only hidden, by onDestroy and by
        // its close key in onEvent.
        ratingPopup = new PopupDialog(rootActivity, R.id.relLayout_popup_container,
                R.layout.popup_rating_dialog, this.presenter, defsRate);


        // create the delete download popup in the container
        ArrayList<PopupPart> defs2 = new ArrayList<PopupPart>(Arrays.asList(PopupPart.POPUP_HEADERLEFT,
                PopupPart.POPUP_HEADERMIDDLE,
                PopupPart.POPUP_HEADERRIGHT,
                PopupPart.POPUP_CONTENTTOP,
                PopupPart.POPUP_CONTENTTOPMIDDLE,
                PopupPart.POPUP_CONTENTBOTTOM1));
        deleteDownloadsPopup = new PopupDialog(rootActivity, R.id.relLayout_popup_container,
                R.layout.popup_deletedownloads_dialog, this.presenter, defs2);

        // set the header text
        deleteDownloadsPopup.setPartText(PopupPart.POPUP_HEADERMIDDLE, R.string.textView_privacy_cleaner_popup_header);

        // set the content text
        deleteDownloadsPopup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.textView_delete_downloadspopup_content);

        // get the content view for the popup
        View deletePopupView = deleteDownloadsPopup.getContentView();
        if (deletePopupView != null)
        {
            // declare the delete downloads button listener
            ButtonView delDownloadBtn = (ButtonView)deletePopupView.findViewById(R.id.buttonview_popup_deldownloadsbutton);
            if (delDownloadBtn != null)
            {
                delDownloadBtn.setOnClickListener(new DownloadListClickListener(this));
            }

            // declare the cancel button listener
            ButtonView cancelBtn = (ButtonView)deletePopupView.findViewById(R.id.buttonview_canceldownloads_btn);
            if (cancelBtn != null)
            {
                cancelBtn.setOnClickListener(new ResetClickListener(this));
            }
        }

        return  rootView;
    }


    /**
     * The resets run before super.onResume. statsLoaded is cleared so the next state change reads
     * storage stats again. The animation flags are cleared only when the bar reports a cancelled
     * state; otherwise they keep their values.
     */
    @Override
    public void onResume()
    {
        // reset the flag for storage statistics
        statsLoaded = false;

        // check if there is a progress bar visible and if it is stopped
        CircularProgressBar circularProgressBar = (CircularProgressBar)rootView.findViewById(R.id.internal_circularprogressbar);
        if (circularProgressBar != null)
        {
            if (circularProgressBar.getCancelState() == true)
            {
                // reset the Progress animation flags
                progress3Started = false;
                progress1Started = false;

                // reset progress bar
                circularProgressBar.resetProgress();
            }
        }

        super.onResume();
    }

    /**
     * Cancels the bar and clears the flags and start values, so the next animation starts from
     * 100. Only the cache and download lists drop their pending action; the other three keep
     * theirs.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // cancel any running progress bar animation
        CircularProgressBar circularProgressBar = (CircularProgressBar)rootView.findViewById(R.id.internal_circularprogressbar);
        if (circularProgressBar != null)
        {
            circularProgressBar.cancelAnimation();
        }

        // reset the Progress animation flags
        progress1Started = false;
        progress3Started = false;

        // reset start values for the progress bar
        startProgress3 = 100;
        startProgress1 = 100;

        if (cleanerModel != null)
        {
            // reset the pending action on lists
            cleanerModel.unmarkSelected(ListType.CACHELIST);
            cleanerModel.unmarkSelected(ListType.DOWNLOADLIST);
        }
    }

    /**
     * Each helper skips a popup that was never created, so this is harmless before onCreateView.
     */
    @Override
    public void onDestroy()
    {
        // call Super
        super.onDestroy();

        // close all opened popups
        setCachePopupVisible(false);
        setDeletePopupVisible(false);
        setRatingPopupVisible(false);
    }

    @Override
    public void onStateChanged(ScreenType state)
    {
        // check if the model exists and the fragment is active
        if (this.cleanerModel != null && this.animationFinished)
        {
            // set tile level depending on the occupied space
            long level = 100 - this.cleanerModel.getAvailableStorage();
            // level is the occupied share of storage. Up to 70 is GOOD, 71 to 90 is NORMAL, and
            // above 90 is BAD. With 25 percent free, level is 75 and the tile becomes NORMAL.
            if (level <= 70)
            {
                tileLevel = TileState.GOOD;
            }
            else if (level <= 90)
            {
                tileLevel = TileState.NORMAL;
            }
            else
            {
                tileLevel = TileState.BAD;
            }

            // check if all the required infomrations are in place, then we are able to set tile level
            if (this.tileResolver != null)
            {
                // All five list screens, the cleaner list and the tile receive the same level
                // here, so they show one shared state.
                this.tileResolver.setTileState(ScreenType.CACHELIST, tileLevel);
                this.tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
                this.tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
                this.tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
                this.tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
                this.tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
                this.tileResolver.updateTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
            }

            // check if the cache list was refreshed and the stats are not already read
            if (this.cleanerModel.isRequested(ListType.CACHELIST) == true &&
                    this.cleanerModel.isRunning(ListType.CACHELIST) == false &&
                    this.cleanerModel.isListPending(ListType.CACHELIST) == false &&
                    this.cleanerModel.isCleaning(ListType.CACHELIST) == false &&
                    this.cacheSize == 0)
            {
                // update the size
                updateCacheSize();
            }

            // check if the download list was refreshed and the stats are not already read
            if (this.cleanerModel.isRequested(ListType.DOWNLOADLIST) == true &&
                    this.cleanerModel.isRunning(ListType.DOWNLOADLIST) == false &&
                    this.cleanerModel.isListPending(ListType.DOWNLOADLIST) == false &&
                    this.cleanerModel.isCleaning(ListType.DOWNLOADLIST) == false &&
                    this.downloadSize == 0)
            {
                // update size
                updateDownloadSize();
            }

            // check if the WhatsApp list was refreshed and the stats are not already read
            if (this.cleanerModel.isRequested(ListType.WHATSAPPLIST) == true &&
                    this.cleanerModel.isRunning(ListType.WHATSAPPLIST) == false &&
                    this.cleanerModel.isListPending(ListType.WHATSAPPLIST) == false &&
                    this.cleanerModel.isCleaning(ListType.WHATSAPPLIST) == false &&
                    this.whatsAppStats == null)
            {
                // update size
                updateWhatsAppSize();
            }

            // check if the large file list was refreshed and the stats are not already read
            if (this.cleanerModel.isRequested(ListType.LARGEFILELIST) == true &&
                    this.cleanerModel.isRunning(ListType.LARGEFILELIST) == false &&
                    this.cleanerModel.isListPending(ListType.LARGEFILELIST) == false &&
                    this.cleanerModel.isCleaning(ListType.LARGEFILELIST) == false &&
                    this.largeFileSize == 0)
            {
                // update size
                updateLargeFileSize();
            }

            // check if the Uninstall file list was refreshed and the stats are not already read
            if (this.cleanerModel.isRequested(ListType.UNINSTALLLIST) == true &&
                    this.cleanerModel.isRunning(ListType.UNINSTALLLIST) == false &&
                    this.cleanerModel.isListPending(ListType.UNINSTALLLIST) == false &&
                    this.cleanerModel.isCleaning(ListType.UNINSTALLLIST) == false &&
                    this.uninstallSize == 0)
            {
                // update size
                updateUninstallSize();
            }

            // update the view of the fragment
            if (this.animationFinished == true)
            {
                updateOverheadTile();
            }

            // check if all the lists are not pending for a refresh
            if (this.cleanerModel.isListPending(ListType.CACHELIST) == false &&
                this.cleanerModel.isListPending(ListType.DOWNLOADLIST) == false &&
                this.cleanerModel.isListPending(ListType.WHATSAPPLIST) == false &&
                this.cleanerModel.isListPending(ListType.LARGEFILELIST) == false &&
                this.cleanerModel.isListPending(ListType.UNINSTALLLIST) == false)
            {
                // reset the Refresh Pending flag
                refreshPending = false;
            }

            // check if the statistics were not yet loaded
            if (statsLoaded == false)
            {
                // refresh the storage info
                refreshStorageInfo();
            }
        }
    }

    /**
     * param must be a ProgressUpdate; any other type throws ClassCastException. A null param is
     * ignored.
     */
    @Override
    public void onDataUpdated(Object param)
    {
        // convert the param to progress update
        ProgressUpdate update = (ProgressUpdate)param;
        if (update != null)
        {
            // check if the overhead action view exists
            if (overheadView != null)
            {
                // set the progress update
                overheadView.setProgressValue(update.getPercent());
            }
        }
    }

    /**
     * Runs when a clean has finished. Only cache and download results recalculate a size and
     * record a clean category. Any other list type reports 0 freed bytes in the overhead result.
     */
    @Override
    public void onDataReceived(Object param)
    {
        // cast the param to clean request
        CleanRequest req = (CleanRequest)param;
        if (req != null)
        {
            long freedBytes = 0;
            // The cache size is summed again before formatting, so the popup shows the freed
            // amount first and the cache still left second. cleanType is kept for the
            // AnimationFinished event, which hands it to AppUtils.loadWithCallback.
            if (req.getListType() == ListType.CACHELIST)
            {
                // update the size first
                updateCacheSize();

                // now get the freed bytes
                freedBytes = req.getFreedBytes();

                // save the cleaned type for late purpose
                cleanType = CleanCategory.CACHE;

                // format the sizes
                SizeFormatter freedFormatter = new SizeFormatter(freedBytes, 1, 1024);
                String cleanedSize = freedFormatter.format();

                // The formatter built for the freed bytes is reused to format the remaining cache
                // size.
                String cacheSizeStr = freedFormatter.format(cacheSize);

                // prepare and set the text in the popup
                String txt = String.format(getResources().getString(R.string.textView_cache_cleaner_popup_content), cleanedSize, cacheSizeStr);
                cachePopup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, txt);
            }
            else if (req.getListType() == ListType.DOWNLOADLIST)
            {
                // update the download size first
                updateDownloadSize();

                // now get the freed bytes
                freedBytes = req.getFreedBytes();

                // save cleanType
                cleanType = CleanCategory.DOWNLOAD;
            }

            // show the overall overhead result
            showOverheadResult(freedBytes, R.string.textView_overhead_result3);

            // Outside an animation, the full state update runs at once. During one, only the
            // storage figures are refreshed, and the list sizes wait for a later state change.
            if (this.animating == false)
            {
                // handle the state change without a target screen
                onStateChanged(ScreenType.NONE);
            }
            else
            {
                // update the storage information
                refreshStorageInfo();
            }
        }
    }

    /**
     * Keys are matched by exact string. AnimationFinished uses the cleanType from the last
     * onDataReceived, which is UNKNOWN if no clean has finished yet. A ClickPopUpItem param that
     * matches none of the three keys does nothing.
     */
    @Override
    public void onEvent(String key, Object param)
    {
        // check if progress animation is finished
        if (key.equals("ProgressAnimationFinished") || key.equals("ColorAnimationFinished"))
        {
            // nothing to do here
        }
        else if (key.equals("AnimationFinished"))
        {
            // now process the download and cache files if available
            AppUtils.loadWithCallback(new ProcessListPopupListener(this), TelrodorApp.getApplication(), cleanType);
        }
        else if (key.equals("ClickPopUpItem"))
        {
            // get the click text and compare
            if (param.equals("2130903102_2131624193"))
            {
                // reset the animating flag
                this.animating = false;

                // reset the pendingAction on download list
                if (this.cleanerModel != null)
                {
                    // Closing the download popup this way also clears the download list's pending
                    // action and the animating flag, so long clicks are accepted again.
                    this.cleanerModel.unmarkSelected(ListType.DOWNLOADLIST);
                }

                // close the download popup
                setDeletePopupVisible(false);

                // track analytics
                BaseActivity.trackEvent(true, null, "Close_StorageCleaner_DownloadPopUp_Clicked",
                        null);
            }
            else if (param.equals("2130903099_2131624193"))
            {
                // close the cache cleaner popup
                setCachePopupVisible(false);

                // track analytics
                BaseActivity.trackEvent(true, null, "Close_StorageCleaner_PopUp_Clicked", null);
            }
            else if (param.equals("2130903104_2131624193"))
            {
                // close the rating popup
                setRatingPopupVisible(false);

                // track analytics
                BaseActivity.trackEvent(true, null, "Close_Rating_PopUp", null);
            }
        }
    }

    /**
     * The overhead view gets its name, status texts and listeners before super.setupRefreshButton,
     * so the base class works on a fully configured view. Status texts go to host and clicks go to
     * presenter.
     */
    @Override
	public void setupRefreshButton()
    {
        // get the reference to overhead view
		overheadView = (OverheadActionView)this.rootView.findViewById(R.id.overHeadAction_state);
		if(overheadView != null)
		{
			// set the action name and status text on the refresh button
			overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type2));
			overheadView.setStatusTexts(rootView.getResources().getString(R.string.textView_overhead_state4),
                    rootView.getResources().getString(R.string.textView_overhead_state5),
                    rootView.getResources().getString(R.string.textView_overhead_state6));

			// set the connected host to get the text events
			// and presenter to get the click events
			overheadView.setStatusListener(host);
			overheadView.setCallback(presenter);

			// set the current state
			overheadView.setState(1);
		}

        // enable the base class to setup the refresh state as well
        super.setupRefreshButton();
    }

    /**
     * Besides answering whether a refresh began, this clears statsLoaded, hides the cache and
     * download popups and asks every list to start refreshing. It returns true if at least one
     * list started. Each started list has its segment blanked and its size set back to "not read".
     */
    @Override
    public boolean isRefreshEnabled()
    {
        boolean refreshing = false;

        // reset the flag for storage statistics
        statsLoaded = false;

        // reset flag for the popups
        setCachePopupVisible(false);
        setDeletePopupVisible(false);

        // track analytics on the refresh storage list
        BaseActivity.trackEvent(true, analyticsCategory, "Refresh_StorageListFragment", "Refresh_StorageListData_Button");

        // check if the model exists
        if (this.cleanerModel != null)
        {
            // check if refresh starts on the cache
            if (this.cleanerModel.requestList(ListType.CACHELIST) == true)
            {
                // reset the cache size
                cacheSize = 0;

                // check if the adapter exists
                if (adapter != null)
                {
                    // reset the information on the adapter
                    ((SegmentAdapter)adapter).updateSegment(0, "", "0", "", "", true, true);
                }

                // enable the flag
                refreshing = true;
            }

            // check if refresh starts on the download list
            if (this.cleanerModel.requestList(ListType.DOWNLOADLIST) == true)
            {
                // reset the download size
                downloadSize = 0;

                // check if the adapter exists
                if (adapter != null)
                {
                    // reset the information on the adapter
                    ((SegmentAdapter)adapter).updateSegment(1, "", "0", "", "", true, true);
                }

                // enable the flag
                refreshing = true;
            }

            // check if refresh starts on the WhatsApp list
            if (this.cleanerModel.requestList(ListType.WHATSAPPLIST) == true)
            {
                // reset the WhatsApp stats
                this.whatsAppStats = null;

                // check if the adapter exists
                if (adapter != null)
                {
                    // reset the information on the adapter
                    ((SegmentAdapter)adapter).updateSegment(2, "", "0", "", "", true, true);
                }

                // enable the flag
                refreshing = true;
            }

            // check if refresh starts on the large file list
            if (this.cleanerModel.requestList(ListType.LARGEFILELIST) == true)
            {
                // reset the complete large file size
                largeFileSize = 0;

                // check if adapter exists
                if (adapter != null)
                {
                    // reset the information on the adapter
                    ((SegmentAdapter)adapter).updateSegment(3, "", "0", "", "", true, true);
                }

                // enable the flag
                refreshing = true;
            }

            // check if refresh starts on the uninstall list
            if (this.cleanerModel.requestList(ListType.UNINSTALLLIST) == true)
            {
                // reset the uninstall size
                uninstallSize = 0;

                // check if adapter exists
                if (adapter != null)
                {
                    // reset the information on the adapter
                    ((SegmentAdapter)adapter).updateSegment(4, "", "0", "", "", true, true);
                }

                // enable the flag
                refreshing = true;
            }

            // check if some lists starts refreshing
            if (refreshing == true)
            {
                // check if all the required infomrations are in place, then we are able to set tile level
                if (this.tileResolver != null)
                {
                    // The current level is pushed again so all screens and the tile agree while
                    // the lists reload.
                    this.tileResolver.setTileState(ScreenType.CACHELIST, tileLevel);
                    this.tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
                    this.tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
                    this.tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
                    this.tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
                    this.tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
                    this.tileResolver.updateTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
                }

                // update the view of the fragment
                updateOverheadTile();
            }
        }

        return refreshing;
    }

    @Override
    public void onItemClick(View view, int index)
    {
        // Clicks are ignored while a clean animation runs. Indices 1 to 5 open the cache,
        // download, WhatsApp, large-file and uninstall lists. Each also resets that entry's size
        // to "not read", so onStateChanged recalculates it when this screen becomes active again.
        if (this.animating == false)
        {
            // check which button is pressed
            if (index == 1)
            {
                // reset the cache size
                cacheSize = 0;

                // track analytics
                BaseActivity.trackEvent(true, analyticsCategory, "Open_CacheFragment", "Open_CacheList_Button");

                // check if the data provider exists
                if (dataProvider != null)
                {
                    dataProvider.onSortChanged(state, ScreenType.CACHELIST);
                }
            }
            else if (index == 2)
            {
                // reset the download size
                downloadSize = 0;

                // track analytics
                BaseActivity.trackEvent(true, analyticsCategory, "Open_DownloadFragment", "Open_DownloadList_Button");

                // check if the data provider exists
                if (dataProvider != null)
                {
                    dataProvider.onSortChanged(state, ScreenType.DOWNLOADLIST);
                }
            }
            else if (index == 3)
            {
                // reset the WhatsApp stats
                whatsAppStats = null;

                // track analytics
                BaseActivity.trackEvent(true, analyticsCategory, "Open_WhatsAppFragment", "Open_WhateAppList_Button");

                // check if data provider exists
                if (dataProvider != null)
                {
                    dataProvider.onSortChanged(state, ScreenType.WHATSAPPLIST);
                }
            }
            else if (index == 4)
            {
                // reset the large file size
                largeFileSize = 0;

                // track analytics
                BaseActivity.trackEvent(true, analyticsCategory, "Open_LargeFileFragment", "Open_LargeFileList_Button");

                // check if data provider exists
                if (dataProvider != null)
                {
                    dataProvider.onSortChanged(state, ScreenType.LARGEFILELIST);
                }
            }
            else if (index == 5)
            {
                // reset the uninstall size
                uninstallSize = 0;

                // track analytics
                BaseActivity.trackEvent(true, analyticsCategory, "Open_UninstallFragment", "Open_UninstallList_Button");

                 // check if data provider exists
                if (dataProvider != null)
                {
                    dataProvider.onSortChanged(state, ScreenType.UNINSTALLLIST);
                }
            }
        }
    }

    /**
     * A long click cleans directly. Index 0 cleans the cache and index 1 asks for confirmation to
     * delete downloads. Nothing happens while animating or while a refresh is pending.
     */
    @Override
    public void onItemLongClick(View view, int index)
    {
        // check first if animating or refresh pending flag is not set
        if (this.animating == false && this.refreshPending == false)
        {
            // firs reset the rest of visible dialogs
            setCachePopupVisible(false);
            setDeletePopupVisible(false);

            // activate the flag for animation
            this.animating = true;

            // animating was set above before any work. reset stays true unless a clean actually
            // started, so an empty or non-cleanable list releases the flag at once.
            boolean reset = true;

            // check if the model already exists
            if (this.cleanerModel != null)
            {
                if (index == 0)
                {
                    // track the analytics
                    BaseActivity.trackEvent(true, analyticsCategory, "Clean_Cache_Data", "Clean_CacheData_StorageCleaner_Button");

                    // check if the cache size is higher then zero and if the
                    // cache list can be cleaned
                    if (this.cacheSize > 0 && this.cleanerModel.markSelected(ListType.CACHELIST))
                    {
                        // clean the cache
                        cleanCache();

                        // avoid resetting the flag, one listener waiting to reset the animating flag
                        reset = false;
                    }
                }
                else if (index == 1)
                {
                    // track the analytics
                    BaseActivity.trackEvent(true, analyticsCategory, "Clean_Download_Data", "Clean_DownloadData_StorageCleaner_Button");

                    // check if the download size is not zero and if the list
                    // can be cleaned
                    if (this.downloadSize > 0 && this.cleanerModel.markSelected(ListType.DOWNLOADLIST))
                    {
                        // clean the download list
                        cleanDownloads();

                        // avoid resetting the flag, one listener waiting to reset the animating flag
                        reset = false;
                    }
                }
            }

            // reset the animating flag
            if (reset == true)
            {
                this.animating = false;
            }

            // reset overhead view refresh button
            if (this.overheadView != null)
            {
                this.overheadView.setState(1);
            }
        }
    }


    public void setCleanerModel(StorageTileManager model)
    {
        cleanerModel = model;
    }



    /*
     * Helper functions
     */
    private void updateCacheSize()
    {
        // check if the model is defined, then get the cache size
        if (this.cleanerModel != null)
        {
            // get the content of the cache list
            ArrayList<ParcelableObject> cache = this.cleanerModel.getListItems(ListType.CACHELIST);
            // A null list leaves cacheSize and the segment unchanged. Every entry is cast to
            // ParcelableCacheObject, so the cache list must hold only that type. Entries of 1,024
            // and 2,048 bytes give 3,072.
            if (cache != null)
            {
                // now calculate the size of each object present in the cache list
                long size = 0;
                for (ParcelableObject rec : cache)
                {
                    size += ((ParcelableCacheObject)rec).getCacheSize();
                }

                // set the cached size
                this.cacheSize = size;

                // set the adapter content
                if (adapter != null)
                {
                    // format the size
                    SizeFormatter formatter = new SizeFormatter(this.cacheSize, 1, 1024);
                    String formattedSize = formatter.getUnit();
                    formattedSize = getLocalizedUnit(formattedSize);

                    // set the initial text in the representing view text
                    ((SegmentAdapter)adapter).updateSegment(0, formattedSize, Float.toString(formatter.getValue()), "", "", false, true);
                }
            }
        }
    }

    /**
     * Same rule as the cache: the sum of all entry sizes, each cast to ParcelableFileObject, goes
     * to segment 1. An empty list stores 0, which onStateChanged still treats as not read.
     */
    private void updateDownloadSize()
    {
        // check if the model is defined, then get the download size
        if (this.cleanerModel != null)
        {
            // get the content of the download list
            ArrayList<ParcelableObject> list = this.cleanerModel.getListItems(ListType.DOWNLOADLIST);
            if (list != null)
            {
                // now calculate the size of each object present in the download list
                long size = 0;
                for (ParcelableObject rec : list)
                {
                    size += ((ParcelableFileObject)rec).getSize();
                }

                // set the download size
                this.downloadSize = size;

                // set the adapter content
                if (adapter != null)
                {
                    // format the size
                    SizeFormatter formatter = new SizeFormatter(this.downloadSize, 1, 1024);
                    String formattedSize = formatter.getUnit();
                    formattedSize = getLocalizedUnit(formattedSize);

                    // set the initial text in the representing view text
                    ((SegmentAdapter)adapter).updateSegment(1, formattedSize, Float.toString(formatter.getValue()), "", "", false, true);
                }
            }
        }
    }

    /**
     * The WhatsApp total goes into a FileStats created on first use. Once it exists, the segment
     * counts as read even at 0 bytes. fileCount is the number of list entries.
     */
    private void updateWhatsAppSize()
    {
         // check if the model is defined, then get WhatsApp folder stats
        if (this.cleanerModel != null)
        {
            // get the content of the WhatsApp list
            ArrayList<ParcelableObject> list = this.cleanerModel.getListItems(ListType.WHATSAPPLIST);
            if (list != null)
            {
                // now calculate the size of each object present in the WhatsApp list
                long size = 0;
                for (ParcelableObject rec : list)
                {
                    size += ((ParcelableFileObject)rec).getSize();
                }

                if (this.whatsAppStats == null)
                {
                    this.whatsAppStats = new FileStats();
                }

                // set the size and the number of files
                this.whatsAppStats.totalBytes = size;
                this.whatsAppStats.fileCount = list.size();

                // set the adapter content
                if (adapter != null)
                {
                    // format the size
                    SizeFormatter formatter = new SizeFormatter(this.whatsAppStats.totalBytes, 1, 1024);
                    String formattedSize = formatter.getUnit();
                    formattedSize = getLocalizedUnit(formattedSize);

                    // set the initial text in the representing view text
                    ((SegmentAdapter)adapter).updateSegment(2, formattedSize, Float.toString(formatter.getValue()), "", "", false, false);
                }
            }
        }
    }

    /**
     * Large-file total for segment 3. As in the other helpers, a null list changes nothing.
     */
    private void updateLargeFileSize()
    {
        // check if the model is defined, then get the large file size
        if (this.cleanerModel != null)
        {
            // get the content of the large file list
            ArrayList<ParcelableObject> list = this.cleanerModel.getListItems(ListType.LARGEFILELIST);
            if (list != null)
            {
                // calculate the complete size of all files in the list
                long size = 0;
                for (ParcelableObject rec : list)
                {
                    size += ((ParcelableFileObject)rec).getSize();
                }

                // set the size
                this.largeFileSize = size;

                // check if the adapter exists
                if (adapter != null)
                {
                    // format the size
                    SizeFormatter formatter = new SizeFormatter(this.largeFileSize, 1, 1024);
                    String formattedSize = formatter.getUnit();
                    formattedSize = getLocalizedUnit(formattedSize);

                    // set the content
                    ((SegmentAdapter)adapter).updateSegment(3, formattedSize, Float.toString(formatter.getValue()), "", "", false, false);
                }
            }
        }
    }

    /**
     * Entries with zero or negative size add nothing to the total, but the count shown beside
     * header4 is list.size(), so it includes them. Sizes 500, 0 and 300 give 800 bytes and a count
     * of 3.
     */
    private void updateUninstallSize()
    {
        // check if the model is defined, then get the Uninstall file size
        if (this.cleanerModel != null)
        {
            // get the content of the Uninstall file list
            ArrayList<ParcelableObject> list = this.cleanerModel.getListItems(ListType.UNINSTALLLIST);
            if (list != null)
            {
                // calculate the complete size of all files in the list
                long size = 0;
                for (ParcelableObject rec : list)
                {
                    // only count entries with a positive size
                    if (((ParcelableUninstallObject)rec).getAppSize() > 0)
                    {
                        size += ((ParcelableUninstallObject)rec).getAppSize();
                    }
                }

                // set the size
                this.uninstallSize = size;

                // check if the adapter exists
                if (adapter != null)
                {
                    // format the size
                    SizeFormatter formatter = new SizeFormatter(this.uninstallSize, 1, 1024);
                    String formattedSize = formatter.getUnit();
                    formattedSize = getLocalizedUnit(formattedSize);

                    // set the content
                    ((SegmentAdapter)adapter).updateSegment(4, formattedSize,
                            Float.toString(formatter.getValue()),
                            getResources().getString(R.string.textView_android_storage_cleanerlist_header4),
                            Integer.toString(list.size()), false, false);
                }
            }
        }
    }

    /**
     * Negative freed byte counts are shown as 0. The result text is set only for a positive string
     * resource id; the progress value is set to 100 either way.
     */
    private void showOverheadResult(long freedBytes, int resultTxtId)
    {
        // check if the results are negative
        if (freedBytes < 0)
        {
            freedBytes = 0;
        }

        if (resultTxtId > 0)
        {
            // format the freed sizes
            SizeFormatter formatter = new SizeFormatter(freedBytes, 1, 1024);
            String txt = String.format(getResources().getString(resultTxtId), formatter.format());

            // show the text in the overhead view
            if (overheadView != null)
            {
                overheadView.setResult(txt, "", 0, 0);
                overheadView.setProgressValue(100);
            }
        }
        else
        {
            overheadView.setProgressValue(100);
        }
    }


    /**
     * Every cache entry is marked for deletion before startCleaning runs, so the whole list is
     * cleaned. The tile level drops to NORMAL before the model starts.
     */
    private void cleanCache()
    {
        // reset the tile result
        this.tileLevel = TileState.NORMAL;

        // update the overhead view state
        updateOverheadValue(2);


        // get the cached files
        ArrayList<ParcelableObject> cache = this.cleanerModel.getListItems(ListType.CACHELIST);
        for (ParcelableObject rec : cache)
        {
            // activate the Mark as delete
            rec.setSelected(true);
        }

        // start delete using the model
        this.cleanerModel.startCleaning(ListType.CACHELIST, true, "");
    }

    /**
     * Downloads are not deleted here. The confirmation popup is shown, and animating stays set
     * until the popup's close key in onEvent clears it.
     */
    private void cleanDownloads()
    {
        // open the popup dialog to state the action
        setDeletePopupVisible(true);
    }


    /**
     * Only the unit2 and unit3 strings map to their own labels. Every other unit falls back to the
     * unit1 label.
     */
    private String getLocalizedUnit(String sizeUnit)
    {
        String translatedUnit = getResources().getString(R.string.textView_android_storage_cleanerlist_unit1);
        if (sizeUnit.equals(getResources().getString(R.string.textView_android_cleaner_unit2)))
        {
            translatedUnit = getResources().getString(R.string.textView_android_storage_cleanerlist_unit2);
        }
        else if (sizeUnit.equals(getResources().getString(R.string.textView_android_cleaner_unit3)))
        {
            translatedUnit = getResources().getString(R.string.textView_android_storage_cleanerlist_unit3);
        }

        return translatedUnit;
    }

    /**
     * Shows the bar at 0 and the three storage lines with a dash until refreshStorageInfo fills in
     * real values. The action button is made INVISIBLE, so it still takes its place in the layout.
     */
    private void setupProgressBar()
    {
        // check if progress bar exists
        CircularProgressBar circularProgressBar = (CircularProgressBar)this.rootView.findViewById(R.id.internal_circularprogressbar);
        if (circularProgressBar != null)
        {
            // load the text sizes
            float titleSize = getResources().getDimension(R.dimen.font_storage_title);
            float subTitle = getResources().getDimension(R.dimen.font_storage_subtitle);

            // set the initial values for the progress bar
            circularProgressBar.setVisibility(View.VISIBLE);
            circularProgressBar.setSubtitleTextSize((int)subTitle);
            circularProgressBar.setTitleTextSize((int)titleSize);
            // Typeface.create falls back to the default family when the named family is not
            // available on the device.
            circularProgressBar.setTitleTypeFace(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            circularProgressBar.setSubtitleTypeFace(Typeface.create("sans-serif-light", Typeface.NORMAL));
            circularProgressBar.setCapStyle(Paint.Cap.ROUND);
            circularProgressBar.setShowDisplayPercentage(true);

            // set the stroke width explicitly
            circularProgressBar.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.storage_stroke_width));

            // initialize the title
            circularProgressBar.setTitle("0");
        }

        // make storage info visible
        LinearLayout linLayout = (LinearLayout)rootView.findViewById(R.id.linLayout_free_storage_container);
        if (linLayout != null)
        {
            // make it visible
            linLayout.setVisibility(View.VISIBLE);
        }

        // make the button invisible
        ButtonView buttonView = (ButtonView)rootView.findViewById(R.id.buttonview_action_button);
        if (buttonView != null)
        {
            buttonView.setVisibility(View.INVISIBLE);
        }

        // set initial values in the storage information
        TextView free1 = (TextView)this.rootView.findViewById(R.id.textView_free_storage1);
        if (free1 != null)
        {
            free1.setText(String.format(getResources().getString(R.string.textView_android_storage_cleaner_free_storage), "-"));
        }
        TextView free2 = (TextView)this.rootView.findViewById(R.id.textView_free_storage2);
        if (free2 != null)
        {
            free2.setText(String.format(getResources().getString(R.string.textView_android_storage_cleaner_free_storage3), "-"));
        }
        TextView free3 = (TextView)this.rootView.findViewById(R.id.textView_free_storage3);
        if (free3 != null)
        {
            free3.setText(String.format(getResources().getString(R.string.textView_android_storage_cleaner_free_storage2), "-"));
        }
    }

    /**
     * All model values are read together. Without a model, stats stays null and nothing on screen
     * changes. The formatter built for the available size also formats the freed size and the
     * block size.
     */
    private void refreshStorageInfo()
    {
        StorageStats stats = null;
        long storageFreed = 0;

        // defined the flag witch show if any action is pending on
        // any of the lists on cleaner fragment
        boolean isAnyListPending = false;
        long freedSize = 0;

        // check if model exists and ger the stats from there
        if (this.cleanerModel != null)
        {
            // check if any lists is pending
            isAnyListPending = this.cleanerModel.isAnyListPending();

            // get the storage stats
            stats = this.cleanerModel.getStorageStats();

            // get the freed storage
            storageFreed = this.cleanerModel.getFreedBytes();

            // get the cleaned sizes
            freedSize = this.cleanerModel.getFreedBytes();
        }

        // check if we got some stats
        if (stats != null)
        {
            // set the flag for storage statistics
            statsLoaded = true;

            // check if we need to animate the progress
            animateProgress(stats.capacity, stats.available, freedSize, R.id.internal_circularprogressbar, isAnyListPending);


            // format the available storage size
            SizeFormatter formatter = new SizeFormatter(stats.available, 1, 1024);
            String availableSize = formatter.format();

            // now display the available storage using the given text
            TextView free1 = (TextView)this.rootView.findViewById(R.id.textView_free_storage1);
            if (free1 != null)
            {
                free1.setText(String.format(getResources().getString(R.string.textView_android_storage_cleaner_free_storage), availableSize));
            }

            // now set the clearned storage size
            TextView free2 = (TextView)this.rootView.findViewById(R.id.textView_free_storage2);
            if (free2 != null)
            {
                // format the freed storage
                if (storageFreed < 0)
                {
                    // A negative freed amount is shown as zero.
                    storageFreed = 0;
                }
                String freedStr = formatter.format(storageFreed);
                free2.setText(String.format(getResources().getString(R.string.textView_android_storage_cleaner_free_storage3), freedStr));
            }

            // now set the storage
            TextView free3 = (TextView)this.rootView.findViewById(R.id.textView_free_storage3);
            if (free3 != null)
            {
                // get the formatted block size
                String blockSize = formatter.format(stats.externalAvailable);
                free3.setText(String.format(getResources().getString(R.string.textView_android_storage_cleaner_free_storage2), blockSize));
            }
        }
    }

    /**
     * id selects the bar in rootView. any is true while some list has a pending action, and it
     * drives both whether progress3 runs and the progress1 colour.
     */
    private void animateProgress(long totalSize, long available, long freedSize, int id, boolean any)
    {
        CircularProgressBar circularProgressBar = (CircularProgressBar)this.rootView.findViewById(id);
        if (circularProgressBar != null)
        {
            // check if the progress1 or progress3 is not running
            if (circularProgressBar.getIsProgress1Running() == false && circularProgressBar.getIsProgress3Running() == false)
            {
                // set the available start value for the progress bar
                int newAvailablePrgVl = 0;
                if (available > 0 && totalSize > 0)
                {
                    // Integer division runs before Math.round, so the percentage is truncated, not
                    // rounded. For example, 3,399 bytes available of 10,000 gives 33. The value
                    // stays 0 when either size is zero or negative, which also keeps the division
                    // from running with a zero divisor.
                    newAvailablePrgVl = Math.round((available * 100) / totalSize);
                }

                // check if the update is pending in the list
                if (!progress3Started && any == true)
                {
                    // set the flag for progress bar is started
                    progress3Started = true;

                    // animate progress3 from the recent value to the one just read
                    circularProgressBar.setProgress3AnimationDuration(2000);

                    // set the clean mode for progress
                    circularProgressBar.setCleanMode(true);
                    circularProgressBar.animateProgress3(startProgress3, newAvailablePrgVl, new Progress3EndListener(this));
                }

                // check if the available size is smaller then the freed size
                if (!progress1Started &&
                        (available < freedSize || startProgress1 == 100))
                {
                    // enable the flag
                    progress1Started = true;

                    // When available is below freedSize, or nothing was cleaned, the model is
                    // given the current available size and the target stays the available
                    // percentage. Otherwise the target becomes the cleaned share: 1,500 bytes
                    // freed of 10,000 gives 15.
                    if (cleanerModel != null &&
                            (available < freedSize || freedSize == 0))
                    {
                        // pass the available size to the model
                        cleanerModel.setSelectedSize(available);
                    }
                    else if (freedSize != 0 && totalSize > 0)
                    {
                        newAvailablePrgVl = Math.round((freedSize * 100) / totalSize);
                    }

                    // set the animation speed
                    circularProgressBar.setProgress1AnimationDuration(2000);

                    // check if any list is pending then the progress has to be blue colored
                    if (any == true)
                    {
                        // set the animation type before starting it
                        circularProgressBar.setCleanedColor(false);
                    }
                    else
                    {
                        circularProgressBar.setCleanedColor(true);
                    }
                    circularProgressBar.animateProgress1(startProgress1, newAvailablePrgVl, new Progress1EndListener(this));
                }
            }
        }
    }

    void setCachePopupVisible(boolean set)
    {
        // check if the cache popup is created
        if (cachePopup != null)
        {
            cachePopup.setVisible(set);
        }
    }

    void setDeletePopupVisible(boolean set)
    {
        // check if the delete popup is created
        if (deleteDownloadsPopup != null)
        {
            deleteDownloadsPopup.setVisible(set);
        }
    }

    private void setRatingPopupVisible(boolean set)
    {
        // check if rating popup is already created
        if (ratingPopup != null)
        {
            ratingPopup.setVisible(set);
        }
    }

    /**
     * onCreateView calls this before setListAdapter, because on older platform versions a ListView
     * accepts header views only before its adapter is set. Only listview_segmentheader is
     * inflated.
     */
    private void addListHeader(int id)
    {
        // get the activity
        Activity rootActivity = getActivity();
        if (rootActivity != null)
        {
            // get the list view reference
            ListView list = (ListView)this.rootView.findViewById(R.id.listView_content);
            // An id of -1 means no header is added.
            if (list != null && id != -1)
            {
                // prepare the inflater for new content
                LayoutInflater headerInflater = (LayoutInflater)rootActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                // load the content inside the inflater
                View headerView = null;
                if (id == R.layout.listview_segmentheader)
                {
                    headerView = headerInflater.inflate(R.layout.listview_segmentheader, null);
                }

                // now add the view into header
                list.addHeaderView(headerView);
            }
        }

    }
}
