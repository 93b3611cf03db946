package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.Tiles.CleanProgress;
import com.telrodor.simplitecapp.Tiles.CleanRequest;
import com.telrodor.simplitecapp.Tiles.CleanResult;
import com.telrodor.simplitecapp.Tiles.ProcessResult;
import com.telrodor.simplitecapp.Tiles.ProgressUpdate;
import com.telrodor.simplitecapp.Tiles.ScanResult;
import com.telrodor.simplitecapp.callback.MainThreadBus;

///<summary>Event listener that forwards app events to the listeners and screens of the main activity.</summary>
public class MainEventListener extends MainThreadBus
{
	// Data
	final MainActivity activity;
	
	public MainEventListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	///<summary>Event handling override</summary>
	@Override
	public void onEvent(String event, Object arg)
	{
		// Privacy objects from init call init
		if (event.equals("InitCallObjects")) // Adjust screens only
		{
			// Events match by exact name. A null event throws NullPointerException and unknown
			// names are ignored. Each branch hands the event to its listener first and skips that
			// listener when it is null.
			if (activity.homeListener != null) activity.homeListener.onEvent(event, arg);
			// Set up privacy tile
			activity.setUpScreen(ScreenType.TILECONTAINER, ScreenType.PRIVACYCLEANERTILE);// Set up list backend
			// The shared privacy list is set up before the source-specific list. The browser and
			// GPS init branches follow the same order.
			activity.setUpScreen(ScreenType.NONE, ScreenType.PRIVACYCLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.CALLLIST);
		}
		// Privacy objects from init browser init
		else if (event.equals("InitBrowserObjects")) // Adjust screens only
		{
			if (activity.homeListener != null) activity.homeListener.onEvent(event, arg);
			// Set up privacy tile
			activity.setUpScreen(ScreenType.TILECONTAINER, ScreenType.PRIVACYCLEANERTILE);// Set up list backend
			activity.setUpScreen(ScreenType.NONE, ScreenType.PRIVACYCLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.ACTIVEBROWSERLIST);
		}
		// Privacy objects from init gps init
		else if (event.equals("InitGPSObjects")) // Adjust screens only
		{
			if (activity.homeListener != null) activity.homeListener.onEvent(event, arg);
			// Set up privacy tile
			activity.setUpScreen(ScreenType.TILECONTAINER, ScreenType.PRIVACYCLEANERTILE);// Set up list backend
			activity.setUpScreen(ScreenType.NONE, ScreenType.PRIVACYCLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.GPSDATALIST);
		}
		// Storage statistics
		else if (event.equals("StorageInfo"))
		{
			if (activity.storageListener != null) activity.storageListener.onEvent(event, arg);			
			// Set up main storage tile
			activity.setUpScreen(ScreenType.TILECONTAINER, ScreenType.STORAGECLEANERTILE);// Set up list backends
			// StorageInfo sets up every storage list backend. The per-source init events below set
			// up only the shared list and their own.
			activity.setUpScreen(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.CACHELIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.DOWNLOADLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.WHATSAPPLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.LARGEFILELIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.UNINSTALLLIST);
		}
		// Storage objects from init cache init
		else if (event.equals("InitCacheObjects"))
		{
			if (activity.storageListener != null) activity.storageListener.onEvent(event, arg);			
			// Set up list backends
			activity.setUpScreen(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.CACHELIST);
		}
		// Storage objects from init download init
		else if (event.equals("InitDownloadObjects"))
		{
			if (activity.storageListener != null) activity.storageListener.onEvent(event, arg);			
			// Set up list backends
			activity.setUpScreen(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.DOWNLOADLIST);
		}
		// Storage objects from init whatsapp
		else if (event.equals("WhatsAppFileObjects"))
		{
			if (activity.storageListener != null) activity.storageListener.onEvent(event, arg);			
			// Set up list backends
			activity.setUpScreen(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.WHATSAPPLIST);
		}
		// Storage objects from init large files
		else if (event.equals("InitLargeFileObjects"))
		{
			if (activity.storageListener != null) activity.storageListener.onEvent(event, arg);			
			// Set up list backends
			activity.setUpScreen(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.LARGEFILELIST);
		}
		// Storage objects from init uninstall init
		else if (event.equals("InitUninstallObjects"))
		{
			if (activity.storageListener != null) activity.storageListener.onEvent(event, arg);			
			// Set up list backends
			activity.setUpScreen(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.setUpScreen(ScreenType.NONE, ScreenType.UNINSTALLLIST);
		}
		// Boost objects from init process
		else if (event.equals("SetShortProcessObjects"))
		{
			if (activity.boostListener != null) activity.boostListener.onEvent(event, arg);			
			// Set up main boost tile
			activity.setUpScreen(ScreenType.TILECONTAINER, ScreenType.SYSTEMBOOSTERTILE);// Set up list backend
			activity.setUpScreen(ScreenType.NONE, ScreenType.SYSTEMBOOSTERLIST);
		}
		// Start of mobile sync# relay events
		else if (event.equals("MobileSyncInit") ||
				 event.equals("MobileSyncInitFailed"))
		{
			// Both a successful and a failed init reach the listener and set up the sync tile and
			// details screen.
			if (activity.mobileSyncListener != null) activity.mobileSyncListener.onEvent(event, arg);
			// Set up main sync tile
			activity.setUpScreen(ScreenType.TILECONTAINER, ScreenType.MOBILESYNCTILE);
			activity.setUpScreen(ScreenType.NONE, ScreenType.MOBILESYNCDETAILS);
		}
		// Mobile sync# relay events to tile and details screen
		else if (event.equals("SendMailFinished") ||
				 event.equals("StartFailed") ||
				 event.equals("ServersFound"))
		{
			// Of these three events, only ServersFound reaches the sync listener. All three are
			// dispatched to the tile container and the details screen.
			if (activity.mobileSyncListener != null && event.equals("ServersFound"))
				activity.mobileSyncListener.onEvent(event, arg);
			activity.dispatch(ScreenType.TILECONTAINER, event, arg);
			activity.dispatch(ScreenType.MOBILESYNCDETAILS, event, arg);
		}
		// Mobile sync# relay events to tile and details screen
		else if (event.equals("FilesEnumerated") ||
				 event.equals("ConnectionLost") ||
				 event.equals("ConnectionEstablishedLost") ||
				 event.equals("UpdateTransferState") ||
				 event.equals("TransferFinished"))
		{
			// For TransferFinished the listener only gets a finished flag, never the event itself.
			// The screens get every event in this group.
			if (activity.mobileSyncListener != null && event.equals("TransferFinished"))
				activity.mobileSyncListener.setTransferFinished(true);			
			activity.dispatch(ScreenType.TILECONTAINER, event, arg);
			activity.dispatch(ScreenType.MOBILESYNCDETAILS, event, arg);
		}
		// Forward uninstall message to listener
		else if (event.equals("UninstallApp"))
		{
			if (activity.storageListener != null) activity.storageListener.onEvent(event, arg);			
		}
		// Root check result
		else if (event.equals("IsRooted"))
		{
			// The cast unboxes arg, so a non-Boolean value throws ClassCastException. Tracking
			// happens only for true.
			if (arg != null)
			{
				activity.rooted = true;
				if ((boolean)arg == true)
					BaseActivity.trackEvent(true, "SystemTracking", "Is_Rooted", "");
			}
		}
		// CleanMaster result
		else if (event.equals("IsCleanMasterInstalled"))
		{
			if (arg != null)
			{
				activity.cleanMasterInstalled = true;
				String cls = arg.getClass().getSimpleName();
				// The class-name check guards the cast, so a non-Boolean argument skips tracking
				// instead of throwing.
				if (cls.equals("Boolean"))
				{
					boolean cleanMasterInstalled = (boolean)arg;
					if (cleanMasterInstalled == true)
						BaseActivity.trackEvent(true, "SystemTracking", "Is_CleanMaster_Installed", "");
				}
			}
		}
		// Update privacy progress
		else if (event.equals("PrivacyProgressUpdate"))
		{
			// A null argument is ignored; any type other than CleanProgress throws
			// ClassCastException. Only call and browser lists are forwarded, each to its own list
			// and then to the shared privacy list.
			CleanProgress progress = (CleanProgress)arg;
			if (progress != null)
			{
				switch (progress.getListType())
				{
					case CALLLIST: // Call list update
						activity.updateProgress(ScreenType.CALLLIST, arg); // Forward to list
						activity.updateProgress(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
						break;
					case BROWSERLIST: // Browser data update
						// Browser progress goes to the active browser list screen.
						activity.updateProgress(ScreenType.ACTIVEBROWSERLIST, arg); // Forward to list
						activity.updateProgress(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
						break;
					default:
						break;
				}
			}
		}
		// Update storage progress
		else if (event.equals("StorageProgressUpdate"))
		{
			// Each storage update goes to its own list and then to the shared storage list. A null
			// argument is ignored.
			ProgressUpdate progress = (ProgressUpdate)arg;
			if (progress != null)
			{
				switch (progress.getListType())
				{
					case CACHELIST: // Cache data update
						activity.updateProgress(ScreenType.CACHELIST, arg); // Forward to list
						activity.updateProgress(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case DOWNLOADLIST: // Download list update
						activity.updateProgress(ScreenType.DOWNLOADLIST, arg); // Forward to list
						activity.updateProgress(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case WHATSAPPLIST: // WhatsApp list update
						activity.updateProgress(ScreenType.WHATSAPPLIST, arg); // Forward to list
						activity.updateProgress(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case LARGEFILELIST: // Large file update
						activity.updateProgress(ScreenType.LARGEFILELIST, arg); // Forward to list
						activity.updateProgress(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case UNINSTALLLIST: // Update uninstall data
						activity.updateProgress(ScreenType.UNINSTALLLIST, arg); // Forward to list
						activity.updateProgress(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
					default:
						break;
				}
			}
		}
		// Process progress update
		else if (event.equals("ProgressUpdate"))
		{
			ProcessResult result = (ProcessResult)arg;
			if (result != null)
			{
				switch (result.getListType())
				{
					// Only process list results reach the booster list; other list types are
					// dropped.
					case PROCESSLIST:
						activity.updateProgress(ScreenType.SYSTEMBOOSTERLIST, arg);
						break;
					default:
						break;
				}
			}
		}
		// Update privacy data after cleanup
		else if (event.equals("PrivacyCleanFinished"))
		{
			// Call, browser and GPS results refresh their own list and then the shared privacy
			// list.
			CleanResult result = (CleanResult)arg;
			if (result != null)
			{
				switch (result.getListType())
				{
					case CALLLIST: // Call list update
						activity.refresh(ScreenType.CALLLIST, arg); // Forward to list
						activity.refresh(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
						break;
					case BROWSERLIST: // Browser data update
						activity.refresh(ScreenType.ACTIVEBROWSERLIST, arg); // Forward to list
						activity.refresh(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
						break;
					case GPSDATALIST: // GPS data update
						activity.refresh(ScreenType.GPSDATALIST, arg); // Forward to list
						activity.refresh(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
						break;
					default:
						break;
				}
			}
		}
		// Update storage data after cleanup
		else if (event.equals("StorageCleanFinished"))
		{
			// This branch expects a CleanRequest, not a CleanResult; any other type throws
			// ClassCastException.
			CleanRequest request = (CleanRequest)arg;
			if (request != null)
			{
				switch (request.getListType())
				{
					case CACHELIST: // Cache data update
						activity.refresh(ScreenType.CACHELIST, arg); // Forward to list
						activity.refresh(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case DOWNLOADLIST: // Download list update
						activity.refresh(ScreenType.DOWNLOADLIST, arg); // Forward to list
						activity.refresh(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case WHATSAPPLIST: // WhatsApp list update
						activity.refresh(ScreenType.WHATSAPPLIST, arg); // Forward to list
						activity.refresh(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case LARGEFILELIST: // Large file update
						activity.refresh(ScreenType.LARGEFILELIST, arg); // Forward to list
						activity.refresh(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case UNINSTALLLIST: // Update uninstall data
						activity.refresh(ScreenType.UNINSTALLLIST, arg); // Forward to list
						activity.refresh(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
					default:
						break;
				}
			}
		}
		// Boost cleanup finished
		else if (event.equals("CleanFinished"))
		{
			// Only process list results refresh the booster list; other list types are dropped.
			ScanResult result = (ScanResult)arg;
			if (result != null)
			{
				switch (result.getListType())
				{
					case PROCESSLIST: // Update booster list
						activity.refresh(ScreenType.SYSTEMBOOSTERLIST, arg);
						break;
					default:
						break;
				}
			}
		}
	}
}
