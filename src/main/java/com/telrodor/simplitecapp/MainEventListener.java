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
			if (activity.privacyCleanManager != null) activity.privacyCleanManager.handleEvent(event, arg);
			// Set up privacy tile
			activity.notifyStateChanged(ScreenType.TILECONTAINER, ScreenType.PRIVACYCLEANERTILE);// Set up list backend
			// The shared privacy list is set up before the source-specific list. The browser and
			// GPS init branches follow the same order.
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.PRIVACYCLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.CALLLIST);
		}
		// Privacy objects from init browser init
		else if (event.equals("InitBrowserObjects")) // Adjust screens only
		{
			if (activity.privacyCleanManager != null) activity.privacyCleanManager.handleEvent(event, arg);
			// Set up privacy tile
			activity.notifyStateChanged(ScreenType.TILECONTAINER, ScreenType.PRIVACYCLEANERTILE);// Set up list backend
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.PRIVACYCLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.ACTIVEBROWSERLIST);
		}
		// Privacy objects from init gps init
		else if (event.equals("InitGPSObjects")) // Adjust screens only
		{
			if (activity.privacyCleanManager != null) activity.privacyCleanManager.handleEvent(event, arg);
			// Set up privacy tile
			activity.notifyStateChanged(ScreenType.TILECONTAINER, ScreenType.PRIVACYCLEANERTILE);// Set up list backend
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.PRIVACYCLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.GPSDATALIST);
		}
		// Storage statistics
		else if (event.equals("StorageInfo"))
		{
			if (activity.storageTileManager != null) activity.storageTileManager.handleEvent(event, arg);			
			// Set up main storage tile
			activity.notifyStateChanged(ScreenType.TILECONTAINER, ScreenType.STORAGECLEANERTILE);// Set up list backends
			// StorageInfo sets up every storage list backend. The per-source init events below set
			// up only the shared list and their own.
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.CACHELIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.DOWNLOADLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.WHATSAPPLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.LARGEFILELIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.UNINSTALLLIST);
		}
		// Storage objects from init cache init
		else if (event.equals("InitCacheObjects"))
		{
			if (activity.storageTileManager != null) activity.storageTileManager.handleEvent(event, arg);			
			// Set up list backends
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.CACHELIST);
		}
		// Storage objects from init download init
		else if (event.equals("InitDownloadObjects"))
		{
			if (activity.storageTileManager != null) activity.storageTileManager.handleEvent(event, arg);			
			// Set up list backends
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.DOWNLOADLIST);
		}
		// Storage objects from init whatsapp
		else if (event.equals("WhatsAppFileObjects"))
		{
			if (activity.storageTileManager != null) activity.storageTileManager.handleEvent(event, arg);			
			// Set up list backends
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.WHATSAPPLIST);
		}
		// Storage objects from init large files
		else if (event.equals("InitLargeFileObjects"))
		{
			if (activity.storageTileManager != null) activity.storageTileManager.handleEvent(event, arg);			
			// Set up list backends
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.LARGEFILELIST);
		}
		// Storage objects from init uninstall init
		else if (event.equals("InitUninstallObjects"))
		{
			if (activity.storageTileManager != null) activity.storageTileManager.handleEvent(event, arg);			
			// Set up list backends
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.STORAGECLEANERLIST);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.UNINSTALLLIST);
		}
		// Boost objects from init process
		else if (event.equals("SetShortProcessObjects"))
		{
			if (activity.boosterController != null) activity.boosterController.handleEvent(event, arg);			
			// Set up main boost tile
			activity.notifyStateChanged(ScreenType.TILECONTAINER, ScreenType.SYSTEMBOOSTERTILE);// Set up list backend
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.SYSTEMBOOSTERLIST);
		}
		// Start of mobile sync# relay events
		else if (event.equals("MobileSyncInit") ||
				 event.equals("MobileSyncInitFailed"))
		{
			// Both a successful and a failed init reach the listener and set up the sync tile and
			// details screen.
			if (activity.mobileSyncManager != null) activity.mobileSyncManager.onMobileSyncEvent(event, arg);
			// Set up main sync tile
			activity.notifyStateChanged(ScreenType.TILECONTAINER, ScreenType.MOBILESYNCTILE);
			activity.notifyStateChanged(ScreenType.NONE, ScreenType.MOBILESYNCDETAILS);
		}
		// Mobile sync# relay events to tile and details screen
		else if (event.equals("SendMailFinished") ||
				 event.equals("StartFailed") ||
				 event.equals("ServersFound"))
		{
			// Of these three events, only ServersFound reaches the sync listener. All three are
			// dispatched to the tile container and the details screen.
			if (activity.mobileSyncManager != null && event.equals("ServersFound"))
				activity.mobileSyncManager.onMobileSyncEvent(event, arg);
			activity.dispatchEvent(ScreenType.TILECONTAINER, event, arg);
			activity.dispatchEvent(ScreenType.MOBILESYNCDETAILS, event, arg);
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
			if (activity.mobileSyncManager != null && event.equals("TransferFinished"))
				activity.mobileSyncManager.setTransferFinished(true);			
			activity.dispatchEvent(ScreenType.TILECONTAINER, event, arg);
			activity.dispatchEvent(ScreenType.MOBILESYNCDETAILS, event, arg);
		}
		// Forward uninstall message to listener
		else if (event.equals("UninstallApp"))
		{
			if (activity.storageTileManager != null) activity.storageTileManager.handleEvent(event, arg);			
		}
		// Root check result
		else if (event.equals("IsRooted"))
		{
			// The cast unboxes arg, so a non-Boolean value throws ClassCastException. Tracking
			// happens only for true.
			if (arg != null)
			{
				activity.rooted = (boolean)arg;
				if ((boolean)arg == true)
					BaseActivity.trackEvent(true, "SystemTracking", "Is_Rooted", "");
			}
		}
		// CleanMaster result
		else if (event.equals("IsCleanMasterInstalled"))
		{
			if (arg != null)
			{
				activity.cleanMasterInstalled = Boolean.TRUE.equals(arg);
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
				switch (progress.getType())
				{
					case CALLLIST: // Call list update
						activity.updateData(ScreenType.CALLLIST, arg); // Forward to list
						activity.updateData(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
						break;
					case BROWSERLIST: // Browser data update
						// Browser progress goes to the active browser list screen.
						activity.updateData(ScreenType.ACTIVEBROWSERLIST, arg); // Forward to list
						activity.updateData(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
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
						activity.updateData(ScreenType.CACHELIST, arg); // Forward to list
						activity.updateData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case DOWNLOADLIST: // Download list update
						activity.updateData(ScreenType.DOWNLOADLIST, arg); // Forward to list
						activity.updateData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case WHATSAPPLIST: // WhatsApp list update
						activity.updateData(ScreenType.WHATSAPPLIST, arg); // Forward to list
						activity.updateData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case LARGEFILELIST: // Large file update
						activity.updateData(ScreenType.LARGEFILELIST, arg); // Forward to list
						activity.updateData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case UNINSTALLLIST: // Update uninstall data
						activity.updateData(ScreenType.UNINSTALLLIST, arg); // Forward to list
						activity.updateData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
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
						activity.updateData(ScreenType.SYSTEMBOOSTERLIST, arg);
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
				switch (result.getType())
				{
					case CALLLIST: // Call list update
						activity.deliverData(ScreenType.CALLLIST, arg); // Forward to list
						activity.deliverData(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
						break;
					case BROWSERLIST: // Browser data update
						activity.deliverData(ScreenType.ACTIVEBROWSERLIST, arg); // Forward to list
						activity.deliverData(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
						break;
					case GPSDATALIST: // GPS data update
						activity.deliverData(ScreenType.GPSDATALIST, arg); // Forward to list
						activity.deliverData(ScreenType.PRIVACYCLEANERLIST, arg); // Forward to cleaner list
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
						activity.deliverData(ScreenType.CACHELIST, arg); // Forward to list
						activity.deliverData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case DOWNLOADLIST: // Download list update
						activity.deliverData(ScreenType.DOWNLOADLIST, arg); // Forward to list
						activity.deliverData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case WHATSAPPLIST: // WhatsApp list update
						activity.deliverData(ScreenType.WHATSAPPLIST, arg); // Forward to list
						activity.deliverData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case LARGEFILELIST: // Large file update
						activity.deliverData(ScreenType.LARGEFILELIST, arg); // Forward to list
						activity.deliverData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
						break;
					case UNINSTALLLIST: // Update uninstall data
						activity.deliverData(ScreenType.UNINSTALLLIST, arg); // Forward to list
						activity.deliverData(ScreenType.STORAGECLEANERLIST, arg); // Forward to cleaner list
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
						activity.deliverData(ScreenType.SYSTEMBOOSTERLIST, arg);
						break;
					default:
						break;
				}
			}
		}
	}
}
