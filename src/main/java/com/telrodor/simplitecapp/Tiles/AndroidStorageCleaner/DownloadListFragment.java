/*
 * Shows the storage cleaner's download list and drives its selection, sorting and deletion through
 * a StorageTileManager given by setTileController. canRefresh loads the controller's list into a
 * StorageCleanerAdapter on first use and only re-sorts it later, while isRefreshEnabled requests a
 * new scan whose progress and result onDataUpdated and onDataReceived show in the overhead view.
 * isActionEnabled marks the selected items and either starts cleaning or, when all items are
 * selected, opens the confirmation dialog whose delete button runs DeleteConfirmListener. The
 * animating flag, set when an action starts, rejects overlapping actions.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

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

public class DownloadListFragment extends SortedListFragment
{
	/**
	 * Null until setTileController is called; most methods check it and skip their work while it
	 * is missing.
	 */
	protected StorageTileManager tileController = null;
	/**
	 * Created in onCreateView only when an activity is attached, so every use checks for null.
	 */
	private PopupDialog deleteDialog = null;

	public AdapterView.OnItemSelectedListener sortListener = new DownloadSortSpinnerListener(this);
	public View.OnClickListener itemClickListener = new DetailButtonClickListener(this);

	/**
	 * fragmentId and analyticsCategory set here also build the event names sent in
	 * cleanMediaViewerFile.
	 */
	public DownloadListFragment()
	{
		state = ScreenType.DOWNLOADLIST;
		layoutResId = R.layout.fragment_detaillist;
		fragmentId = "DownloadList";
		analyticsCategory = "StorageCleaner";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		setNoResultText(R.string.textView_downloadlist_no_founds);

		Activity activity = getActivity();
		if (activity != null)
		{
			// The dialog is built from six popup parts; only the middle header and the
			// upper-middle content receive text, here and in setDeleteDialogVisible.
			ArrayList<PopupPart> dialogParts = new ArrayList<>(Arrays.asList(PopupPart.POPUP_HEADERLEFT,
																			 PopupPart.POPUP_HEADERMIDDLE,
																			 PopupPart.POPUP_HEADERRIGHT,
																			 PopupPart.POPUP_CONTENTTOP,
																			 PopupPart.POPUP_CONTENTTOPMIDDLE,
																			 PopupPart.POPUP_CONTENTBOTTOM1));

			deleteDialog = new PopupDialog(activity, R.id.relLayout_popup_container, R.layout.popup_deletedownloads_dialog, presenter, dialogParts);
			deleteDialog.setPartText(PopupPart.POPUP_HEADERMIDDLE, R.string.textView_privacy_cleaner_popup_header);

			// Wiring is skipped when the content view or a button is absent, leaving that button
			// without a listener.
			View dialog = deleteDialog.getContentView();
			if (dialog != null)
			{
				ButtonView deleteButton = (ButtonView)dialog.findViewById(R.id.buttonview_popup_deldownloadsbutton);
				if (deleteButton != null)
					deleteButton.setOnClickListener(new DeleteConfirmListener(this));

				ButtonView cancelButton = (ButtonView)dialog.findViewById(R.id.buttonview_canceldownloads_btn);
				if (cancelButton != null)
					cancelButton.setOnClickListener(new DownloadListResetCallback(this));
			}
		}

		return rootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Releasing the marks on pause keeps items marked by isActionEnabled from staying marked
		// while the screen is away.
		if (tileController != null)
			tileController.unmarkSelected(ListType.DOWNLOADLIST);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (deleteDialog != null)
			deleteDialog.setVisible(false);
	}

	@Override
	public void onStateChanged(ScreenType state)
	{
		// Runs only once a controller is set and the animation has finished; otherwise even
		// super.onStateChanged is skipped.
		if (tileController != null && animationFinished)
		{
			// percentage of storage in use
			long availableSpace = 100 - tileController.getAvailableStorage();
			// With 25 available, use is 75, which falls between 71 and 90 and gives NORMAL; 70 or
			// less gives GOOD and above 90 gives BAD.
			if (availableSpace <= 70)
				tileLevel = TileState.GOOD;
			else if (availableSpace <= 90)
				tileLevel = TileState.NORMAL;
			else
				tileLevel = TileState.BAD;

			if (tileResolver != null)
			{
				// The same level goes to this screen and to each storage-cleaner screen so their
				// tiles agree.
				tileResolver.setTileState(this.state, tileLevel);
				tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
				tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
				tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
				tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
				tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
				tileResolver.setTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
			}

			super.onStateChanged(state);
		}
	}

	@Override
	public boolean canGoBack()
	{
		boolean result = true;

		// Leaving is blocked while the controller is absent, not ready or cleaning; otherwise the
		// action button text is refreshed before returning true.
		if (tileController == null || !tileController.isReady(ListType.DOWNLOADLIST) || tileController.isCleaning(ListType.DOWNLOADLIST))
			result = false;
		else
			onProgressUpdated();

		return result;
	}

	@Override
	public void onDataUpdated(Object data)
	{
		ProgressUpdate progressUpdate = (ProgressUpdate)data;
		if (progressUpdate != null && overheadView != null)
			overheadView.setProgressValue((double) progressUpdate.getPercent());
	}

	@Override
	public void onDataReceived(Object data)
	{
		String resultText = "";

		CleanRequest scanResult = (CleanRequest)data;
		if (scanResult != null)
		{
			// The total adds the items still listed to the selected count, so 3 remaining with 2
			// selected passes 3 and 5 to the result string.
			int totalCount = scanResult.getItemCount() + scanResult.getSelectedCount();
			resultText = String.format(getResources().getString(R.string.textView_overhead_result7), Integer.toString(scanResult.getItemCount()), Integer.toString(totalCount));
			scanResult.setMessage(resultText);
		}

		updateProgress(resultText, "", 0, 0);
	}

	@Override
	public void onEvent(String event, Object data)
	{
		super.onEvent(event, data);

		// Other popup clicks are left to the base handler called above.
		if (event.equals("ClickPopUpItem"))
		{
			// cancel button of the delete-downloads popup
			if (data.equals("2130903102_2131624193"))
			{
				// Clearing animating lets isActionEnabled run again, and the marks it set are
				// released before the dialog closes.
				animating = false;
				if (tileController != null)
					tileController.unmarkSelected(ListType.DOWNLOADLIST);

				setDeleteDialogVisible(false);
				BaseActivity.trackEvent(true, null, "Close_Download_PopUp", null);
			}
		}
	}

	@Override
	public void setupRefreshButton()
	{
		// The overhead view gets its name, three status texts and both listeners before the base
		// setup runs, and starts in state 1.
		overheadView = (OverheadActionView)rootView.findViewById(R.id.overHeadAction_state);
		if (overheadView != null)
		{
			overheadView.setName(rootView.getResources().getString(R.string.textView_overhead_action_type2));
			overheadView.setStatusTexts(rootView.getResources().getString(R.string.textView_overhead_state4),
										rootView.getResources().getString(R.string.textView_overhead_state5),
										rootView.getResources().getString(R.string.textView_overhead_state6));
			overheadView.setStatusListener(host);
			overheadView.setCallback(presenter);
			overheadView.setState(1);
		}

		super.setupRefreshButton();
	}

	@Override
	public boolean isRefreshEnabled()
	{
		boolean result = true;

		if (tileController != null)
		{
			// Selections are cleared before the new scan is requested, whether or not the request
			// is accepted.
			deselectAll();

			// A refused request returns false and leaves tile states, overhead value and selection
			// count untouched.
			if (!tileController.requestList(ListType.DOWNLOADLIST))
				result = false;
			else
			{
				if (tileResolver != null)
				{
					tileResolver.setTileState(ScreenType.CACHELIST, tileLevel);
					tileResolver.setTileState(ScreenType.DOWNLOADLIST, tileLevel);
					tileResolver.setTileState(ScreenType.WHATSAPPLIST, tileLevel);
					tileResolver.setTileState(ScreenType.LARGEFILELIST, tileLevel);
					tileResolver.setTileState(ScreenType.UNINSTALLLIST, tileLevel);
					tileResolver.setTileState(ScreenType.STORAGECLEANERLIST, tileLevel);
					tileResolver.setTileState(ScreenType.STORAGECLEANERTILE, tileLevel);
				}

				updateOverheadValue(1);

				selectedIndex = 0;
				updateViews(true);
			}
		}
		else
			result = false;

		return result;
	}

	@Override
	public boolean isActionEnabled()
	{
		boolean result = true;

		// A running animation, pending refresh or running action rejects the call without side
		// effects.
		if (animating || refreshPending || actionRunning)
			result = false;
		else
		{
			// animating is set before any work so a repeated tap is refused; the branch that
			// starts nothing sets it back to false.
			animating = true;
			setDeleteDialogVisible(false);

			// Needs a controller, a non-empty list, at least one selected item and a successful
			// markSelected. With 5 items, selecting all 5 opens the confirmation dialog; selecting
			// 3 starts cleaning at once with the false flag.
			if (tileController != null && items != null && items.size() > 0 && selectedIndex > 0 && tileController.markSelected(ListType.DOWNLOADLIST))
			{
				if (selectedIndex == items.size())
					setDeleteDialogVisible(true);
				else
				{
					tileLevel = TileState.NORMAL;

					updateOverheadValue(2);
					tileController.startCleaning(ListType.DOWNLOADLIST, false, "");
				}
			}
			else
			{
				animating = false;
				result = false;
			}
		}

		return result;
	}

	@Override
	public void onItemClick(View view, int position)
	{
		if (adapter != null)
		{
			// position is shifted down by one before the lookup, so row position 1 maps to adapter
			// item 0.
			ParcelableObject item = (ParcelableObject)adapter.getItem(position - 1);
			if (item != null)
			{
				moveIndex(!item.isSelected());
				((ItemAdapter) adapter).setItemBackground(position - 1, view, !item.isSelected());
			}
		}
	}

	public void setTileController(StorageTileManager controller)
	{
		tileController = controller;
	}

	/**
	 * Dereferences tileController without a null check, so it must be set first. The list loads
	 * only when the controller is ready and not cleaning, but the button text is refreshed either
	 * way.
	 */
	@Override
	protected boolean canRefresh()
	{
		boolean result = true;

		if (!tileController.isReady(ListType.DOWNLOADLIST) || tileController.isCleaning(ListType.DOWNLOADLIST))
			result = false;
		else
			loadDownloads();

		onProgressUpdated();
		return result;
	}

	/**
	 * Picks the action button text from the selection count; the checks run in order, so one
	 * selected out of one item gets the all-selected text, not the single-item text. Without a
	 * button or adapter only the default text is set.
	 */
	@Override
	protected void onProgressUpdated()
	{
		ButtonView actionButton = (ButtonView)rootView.findViewById(R.id.buttonview_action_button);
		if (actionButton != null && adapter != null)
		{
			if (adapter.getCount() == 0)
			{
				setNoResultVisible(true);
				setupButtonText();
			}
			else if (selectedIndex == 0)
				setupButtonText();
			else if (selectedIndex == adapter.getCount())
			{
				actionButton.setButtonText(rootView.getResources().getString(R.string.button_downloadlist_cleanall));
				actionButton.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_downloadlist_cleanall3), Integer.toString(selectedIndex)));
			}
			else if (selectedIndex == 1)
			{
				actionButton.setButtonText(rootView.getResources().getString(R.string.button_downloadlist_cleanall));
				actionButton.setSubtitleText(rootView.getResources().getString(R.string.button_downloadlist_cleanall1));
			}
			else
			{
				actionButton.setButtonText(rootView.getResources().getString(R.string.button_downloadlist_cleanall));
				actionButton.setSubtitleText(String.format(rootView.getResources().getString(R.string.button_downloadlist_cleanall2), Integer.toString(selectedIndex)));
			}

		}
		else
			setupButtonText();
	}

	/**
	 * Replaces items with the controller's current list; a null list skips everything, including
	 * cleanMediaViewerFile.
	 */
	private void loadDownloads()
	{
		if (tileController != null)
		{
			items = tileController.getListItems(ListType.DOWNLOADLIST);

			if (items != null)
			{
                Activity activity = getActivity();
                if (activity != null && items.size() > 0)
                {
                    // The adapter and sort header are built only on the first non-empty load;
                    // later loads only re-sort.
                    if (adapter == null)
                    {
                        selectedIndex = items.size();

                        for (final ParcelableObject PA : (ArrayList<ParcelableObject>)items) {
                            if(PA.isSelected())
                                PA.setSelected(false);
                        }
                        ArrayList copy = new ArrayList(items);

                        adapter = new StorageCleanerAdapter(activity, copy, itemClickListener);

                        // Sort order 3 is FILESIZEDOWN, matching the default index 3 given to
                        // addSortHeader.
                        setSortOrder(3);
                        sortItems();

                        List sortOptions = new ArrayList();
                        sortOptions.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue19));
                        sortOptions.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue20));
                        sortOptions.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue21));
                        sortOptions.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue22));
                        sortOptions.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue23));
                        sortOptions.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue24));
                        sortOptions.add(getResources().getString(R.string.spinner_android_cleaner_popup_sortvalue35));
                        addSortHeader(R.layout.listview_sortheader, sortOptions, 3, sortListener);
                        setListAdapter(adapter);
                    }
                    else
                        sortItems();

                    setHeaderVisible(true);
                }
                // Runs on every non-null load, even when the list is empty or no activity is
                // attached.
                cleanMediaViewerFile();
            }
		}
	}

	/**
	 * Values outside 0 to 6 leave sortMode as it was.
	 */
	void setSortOrder(int type)
	{
		switch (type)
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

	/**
	 * Sorts items with the StorageCleanerAdapter method for the current mode, then colors the
	 * largest item; nothing happens before the adapter exists.
	 */
	final void sortItems()
	{
		if (adapter != null)
		{
			StorageCleanerAdapter cleanerAdapter = (StorageCleanerAdapter)adapter;

			switch (sortMode)
			{
				case NAMEUP:
					cleanerAdapter.sortItems(true, items);
					break;
				case NAMEDOWN:
					cleanerAdapter.sortItems(false, items);
					break;
				case FILESIZEUP:
					cleanerAdapter.sortBySize(true, items);
					break;
				case FILESIZEDOWN:
					cleanerAdapter.sortBySize(false, items);
					break;
				case DATEUP:
					cleanerAdapter.sortByDate(true, items);
					break;
				case DATEDOWN:
					cleanerAdapter.sortByDate(false, items);
					break;
				case MEDIA:
					cleanerAdapter.sortByType(true, items);
					break;
			}

			((StorageCleanerAdapter)adapter).colorLargestItem(items);
		}
	}

	/**
	 * The content text is set again on each call, before the visibility changes.
	 */
	final void setDeleteDialogVisible(boolean state)
	{
		if (deleteDialog != null)
		{
			deleteDialog.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, R.string.textView_delete_downloadspopup_content);
			deleteDialog.setVisible(state);
		}
	}

	/**
	 * Resets the controller's sort order to 0 when it is positive, then handles a pending
	 * auto-clean file: each item is deselected, the pending file object is selected with
	 * selectedIndex 1, and isActionEnabled runs. With more than one item cleaning starts at once;
	 * with a single item the confirmation dialog opens instead.
	 */
	private void cleanMediaViewerFile()
	{
		if(tileController != null)
		{
			if(tileController.getSortOrder() > 0)
				tileController.setSortOrder(0);

			if(tileController.isAutoClean())
			{
				ParcelableFileObject fileObject = tileController.getPendingFile();
				if(fileObject != null)
				{
					selectedIndex = 1;

					for (final ParcelableObject PA : (ArrayList<ParcelableObject>)items)
						PA.setSelected(false);

					fileObject.setSelected(true);
					isActionEnabled();
					// Clearing the flag keeps the pending file from being handled again on the
					// next load.
					tileController.setAutoClean(false);

					BaseActivity.trackEvent(true, analyticsCategory, "Clean_MediaViewerFile_" + fragmentId, fragmentId + "_Clean_MediaViewer_Button");
				}
			}
		}
	}
}
