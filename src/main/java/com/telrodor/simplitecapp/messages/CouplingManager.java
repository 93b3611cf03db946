/*
 * Handles messages from remote devices that ask to pair with this one, and runs the storage scans
 * and cleanups those devices ask for. handleRequest answers each incoming SyncMessage by checking
 * coupledDevices and pendingDevices, rate-limiting coupling and solve requests by timestamp, and
 * then either replying through sendMessage or starting a SCAN or CLEAN CommandTask. Before a scan
 * or clean task starts, the requested tiles are marked in scanAllowedTiles or cleanAllowedTiles.
 * An unknown sender triggers a DatabaseHelper lookup of stored decisions, and
 * CouplingPromptListener answers from that lookup or shows an overlay popup. buildTileInfo and
 * cleanTile read the StorageScanner created by initialize, so sizes and counts are filled only
 * after initialize has run.
 */
package com.telrodor.simplitecapp.messages;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.OverlayLayout;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.GUI.PopupPart;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.MainActivity;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableCacheObject;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.ParcelableFileObject;
import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageScanner;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;
import com.telrodor.simplitecapp.storage.StorageStats;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Most fields are package-private so that the listener and handler classes in this package, such
 * as CouplingPromptListener, can read and change the shared coupling state directly.
 */
public class CouplingManager
{
	// Tiles that are marked for a scanning operation.
	public List scanAllowedTiles = new ArrayList();
	// Tiles that are marked for a cleaning operation.
	public List cleanAllowedTiles = new ArrayList();
	
	// Holds already permitted devices.
	public List coupledDevices = new ArrayList();
	
	// Holds devices that have disallowed further pestering.
	public List pendingDevices = new ArrayList();
	
	// Helpers for communication.
	private CommandTask task = null;
	/**
	 * Created in initialize with a CommandHandler on this manager, and stopped and dropped in
	 * release.
	 */
	MobileSyncClient connector = null;
	UdpSender session = null;
	private StorageScanner storageCleaner = null;
	/**
	 * Created lazily by whichever of handleRequest, declineCoupling or requestCoupling needs it
	 * first, always with the MOBILECLEAN table and the value 5.
	 */
	DatabaseHelper messenger = null;
	
	// Android specifics for popups and messaging.
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder notificationBuilder = null;
	private PowerManager powerManager = null;
	private PopupDialog popup = null;
	OverlayLayout overlayView = null;
	
	/**************************************************/
	// Currently connected device properties.
	String localDeviceId = "";
	/**
	 * Copied into the payload of every request that handleRequest answers.
	 */
	String deviceToken = "";
	/**
	 * True while a coupling prompt waits for an answer. It is cleared by rejectPendingRequest, by
	 * CouplingPromptListener when a stored decision answers the request, by requestCoupling when
	 * given no context, and by the 30-second timeout in handleRequest.
	 */
	boolean couplingBusy= false;
	String popupDeviceId = "";
	// Address of the device whose coupling request waits for the user's answer.
	String pendingAddress = "";
	/**
	 * Time in milliseconds of the last coupling prompt that was started; -1 means no prompt is
	 * being timed.
	 */
	long lastCouplingRequestTime = -1;
	/**
	 * Time in milliseconds of the last accepted solve request; -1 means none, so the next solve
	 * request may clean at once.
	 */
	private long lastSolveRequestTime = -1;
	
	/*****************************************************
	 * INITIALIZE AND RELEASE RESOURCES.
	 *****************************************************/
	
	/**
	 * Initializes the communication channels and the storage scanner.
	 */
	public void initialize()
	{
		// Initialize connector.
		connector = new MobileSyncClient(TelrodorApp.getContext(), new CommandHandler(this));
		
		// Open until closed up.
		if (task == null)
		{
			// The listener task is created only when none exists, so calling initialize again
			// keeps the running listener. It is started without a handler.
			task = new CommandTask(this,Command.LISTENER,null);
			task.start(null);
		}
		
		// Initialize other connecting devices.
		session = new UdpSender();
		
		// Scanner.
		storageCleaner = new StorageScanner(TelrodorApp.getContext());
	}

	/**
	 * Stops the listener task and the connector and empties both device lists, so after a new
	 * initialize every sender is checked against the stored decisions again.
	 */
	public void release()
	{
		// Close the task gracefully.
		if (task != null)
		{
			task.stop();
			task = null;
		}
		// Close listener.
		if (connector != null)
		{
			connector.stopListening();
			connector = null;
		}
		// Release other.
		if (session != null)
		{
			session = null;
		}
		if (coupledDevices != null && !coupledDevices.isEmpty())
		{
			coupledDevices.clear();
		}
		if (pendingDevices != null && !pendingDevices.isEmpty())
		{
			pendingDevices.clear();
		}
	}

	/**
	 * Marks the requested tiles for scanning and starts a scan task, or replies busy if no tile
	 * could be marked.
	 *
	 * @param request Message whose target holds the tile or the child tiles to scan.
	 */
	
	public void requestScan(SyncMessage request)
	{
		// Reply busy unless at least one requested tile could be marked.
		boolean bReplyBusy = true;
		
		// A target other than STORAGECLEANER only has its child tiles marked, never its own
		// category. For example, a CACHE target with no children marks nothing and gets a BUSY
		// reply.
		if (request != null && request.target != null)
		{
			CleanCategory scanThis = request.target.getCategory();
			if (scanThis != CleanCategory.STORAGECLEANER)
			{
				// Mark the child tiles.
				List subSubTiles = request.target.getChildren();
				if (subSubTiles != null && !subSubTiles.isEmpty())
				{
					Iterator iSubType = subSubTiles.iterator();
					while (iSubType.hasNext())
					{
						CleanTarget subTarget = (CleanTarget)iSubType.next();
						CleanCategory allowThis = subTarget.getCategory();
						if (allowThis != CleanCategory.STORAGECLEANER)
						{
							// One newly marked child is enough to start the scan; children that
							// were already marked, or that are STORAGECLEANER themselves, are
							// skipped.
							if (markTileRequested(scanAllowedTiles, allowThis) && bReplyBusy) bReplyBusy = false;
						}
					}
				}
			}
			else
			{
				// Permit scanning.
				if (markTileRequested(scanAllowedTiles, scanThis))
				{
					bReplyBusy = false;
				}
			}
		}
		
		// Check if we are busy scanning at the moment.
		if (bReplyBusy)
		{
			// Report busy.
			request.messageType = MessageType.BUSY;
			// The request object itself becomes the reply: only its type and sender id are
			// changed.
			request.senderId = localDeviceId;
			sendMessage(request);
		}
		else
		{
			// Start the scan task.
			new CommandTask(this,Command.SCAN,request).start(new CommandHandler(this));
		}
	}

	/**
	 * Marks the requested tiles for cleaning and starts a clean task, or replies busy if no tile
	 * could be marked.
	 *
	 * @param request Message whose target holds the tile or the child tiles to clean.
	 */
	
	public void requestClean(SyncMessage request)
	{
		// Reply busy unless at least one requested tile could be marked.
		boolean bReplyBusy = true;
		
		// Same marking rules as requestScan, applied to cleanAllowedTiles. A tile already marked
		// for cleaning counts as busy.
		if (request != null && request.target != null)
		{
			CleanCategory cleanThis = request.target.getCategory();
			if (cleanThis != CleanCategory.STORAGECLEANER)
			{
				// Mark the child tiles.
				List subSubTiles = request.target.getChildren();
				if (subSubTiles != null && !subSubTiles.isEmpty())
				{
					Iterator iSubType = subSubTiles.iterator();
					while (iSubType.hasNext())
					{
						CleanTarget subTarget = (CleanTarget)iSubType.next();
						CleanCategory allowThis = subTarget.getCategory();
						if (allowThis != CleanCategory.STORAGECLEANER)
						{
							if (markTileRequested(cleanAllowedTiles, allowThis) && bReplyBusy) bReplyBusy = false;
						}
					}
				}
			}
			else
			{
				// Permit cleaning.
				if (markTileRequested(cleanAllowedTiles, cleanThis))
				{
					bReplyBusy = false;
				}
			}
		}
		
		// Check if we are busy cleaning at the moment.
		if (bReplyBusy)
		{
			// Report busy.
			request.messageType = MessageType.BUSY;
			request.senderId = localDeviceId;
			sendMessage(request);
		}
		else
		{
			// Start the clean task.
			new CommandTask(this,Command.CLEAN,request).start(new CommandHandler(this));
		}
	}

	/*****************************************************
	 * FUNCTIONS.
	 *****************************************************/
	CleanTarget buildTileInfo(CleanCategory category)
	{
		// Builds the report for one tile. STORAGECLEANER recurses to build its three children:
		// CACHE, DOWNLOADS and the backup-file category.
		CleanTarget info = new CleanTarget();
		
		info.setCategory(category);
		switch (category)
		{
			case STORAGECLEANER:
				info.addChild(buildTileInfo(CleanCategory.CACHE));
				info.addChild(buildTileInfo(CleanCategory.DOWNLOADS));
				info.addChild(buildTileInfo(CleanCategory.WHATSAPP));
				break;
			
			case STORAGELEVEL:
				// One percentage fills three fields. For example, 85 gives size 85, flags 85 and
				// level NORMAL's ordinal.
				long percent = getStorageUsedPercent();
				info.setSize(toIntValue(percent));
				info.setLevel(getStorageLevel(percent).ordinal());
				info.setFlags(toIntValue(percent));
				break;
			
			case CACHE:
				if (storageCleaner != null)
				{
					PackageManager manager = TelrodorApp.getContext().getPackageManager();
					if (manager != null)
					{
						// Every installed application is passed to the scanner, and the cache
						// count and total size come from the results of that scan.
						List<ApplicationInfo> pkgs = manager.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
						if (pkgs != null && !pkgs.isEmpty())
						{
							storageCleaner.scanPackageCaches(pkgs);
							
							ArrayList cacheObjects = storageCleaner.getCacheObjects();
							long size = 0;
							
							// Update list info.
							info.setCount(cacheObjects.size());
							Iterator iUpdate = cacheObjects.iterator();
							while (iUpdate.hasNext())
							{
								ParcelableObject pObj = (ParcelableObject)iUpdate.next();
								ParcelableCacheObject pCache = (ParcelableCacheObject)pObj;
								size += pCache.getCacheTotal();
							}
							// The long sum is clamped to fit the int field. For example,
							// 3221225472 bytes are reported as 2147483647.
							info.setSize((int)Math.min(size, Integer.MAX_VALUE));
						}
					}
				}
				break;
			
			case DOWNLOADS:
				if (storageCleaner != null)
				{
					// Refreshes the download list before it is read, so the count and size
					// describe the current files.
					storageCleaner.refreshDownloads();
					
					ArrayList downloadFiles = storageCleaner.getDownloadFiles();
					long size = 0;
					
					// Update list info.
					info.setCount(downloadFiles.size());
					Iterator iUpdate = downloadFiles.iterator();
					while (iUpdate.hasNext())
					{
						ParcelableObject pObj = (ParcelableObject)iUpdate.next();
						ParcelableFileObject pFile = (ParcelableFileObject)pObj;
						size += pFile.getSize();
					}
					info.setSize((int)Math.min(size, Integer.MAX_VALUE));
				}
				
				break;
			
			case WHATSAPP:
				if (storageCleaner != null)
				{
					// The backup files are rescanned before they are counted and summed, in the
					// same way as downloads.
					storageCleaner.scanWhatsAppBackups();
					
					ArrayList backupFiles = storageCleaner.getWhatsAppFiles();
					long size = 0;
					
					// Update list info.
					info.setCount(backupFiles.size());
					Iterator iUpdate = backupFiles.iterator();
					while (iUpdate.hasNext())
					{
						ParcelableObject pObj = (ParcelableObject)iUpdate.next();
						ParcelableFileObject pFile = (ParcelableFileObject)pObj;
						size += pFile.getSize();
					}
					info.setSize((int)Math.min(size, Integer.MAX_VALUE));
				}
				
				break;
			
			default:
				break;
		}
		
		return info;
	}
	
	public boolean isCoupled()
	{
		// True only while the listener task exists and is neither finished nor stopped.
		boolean coupled = !(task == null || task.isFinished() || task.isStopped());
		if (coupled)
		{
			// The listening state of the connector does not change the result.
			if (connector != null && connector.isListening())
			{
			}
		}
		return coupled;
	}
	
	public void showTopLevelPopup(Context context,String senderDeviceId)
	{
		showPopupDialog(context,senderDeviceId);
	}
	
	/*****************************************************
	 * Clean the given tile and report its new state.
	 *****************************************************/
	CleanTarget cleanTile(CleanCategory category)
	{
		// Deletes what the scanner's lists currently hold; it does not rescan first, so it removes
		// what the last buildTileInfo for the same category found. STORAGECLEANER recurses in the
		// order CACHE, DOWNLOADS, backups, and gets back one fresh report per child.
		CleanTarget info = new CleanTarget();
		
		info.setCategory(category);
		switch (category)
		{
			case STORAGECLEANER:
				info.addChild(cleanTile(CleanCategory.CACHE));
				info.addChild(cleanTile(CleanCategory.DOWNLOADS));
				info.addChild(cleanTile(CleanCategory.WHATSAPP));
				break;
			
			case CACHE:
				if (storageCleaner != null)
				{
					final ArrayList cacheFiles = storageCleaner.getCacheObjects();
					Iterator iRemove = cacheFiles.iterator();
					while (iRemove.hasNext())
					{
						ParcelableCacheObject obj = (ParcelableCacheObject)iRemove.next();
						String[] paths = obj.getCachePaths();
						// One app may have several cache directories; a null array or an empty
						// path is skipped.
						if (paths != null)
						{
							// Remove all cache paths for the app.
							for (String path : paths)
							{
								if (path != null && !path.isEmpty())
								{
									File f = new File(path);
									storageCleaner.deleteDirectory(f);
								}
							}
						}
					}
					// Update the numbers again, free space.
					storageCleaner.freeStorage(TelrodorApp.getContext());
					// Rescanning after the deletes lets the reply report what is left. If the
					// scanner is missing, only the category is set in the result.
					info = buildTileInfo(category);
				}
				break;
			
			case DOWNLOADS:
				if (storageCleaner != null)
				{
					final ArrayList downloadFiles = storageCleaner.getDownloadFiles();
					Iterator iRemove = downloadFiles.iterator();
					while (iRemove.hasNext())
					{
						ParcelableFileObject obj = (ParcelableFileObject)iRemove.next();
						// getDetail supplies the path passed to deleteFile for each listed file.
						storageCleaner.deleteFile(obj.getDetail());
					}
					// Update the numbers again.
					info = buildTileInfo(category);
				}
				break;
			
			case WHATSAPP:
				if (storageCleaner != null)
				{
					final ArrayList backupFiles = storageCleaner.getWhatsAppFiles();
					Iterator iRemove = backupFiles.iterator();
					while (iRemove.hasNext())
					{
						ParcelableFileObject obj = (ParcelableFileObject)iRemove.next();
						storageCleaner.deleteFile(obj.getDetail());
					}
					// Update the numbers again.
					info = buildTileInfo(category);
				}
				break;
			
			default:
				break;
		}
		
		return info;
	}
	
	/*****************************************************/
	
	/**
	 * Perform operations specified by message.
	 * @param request Received message to handle and answer.
	 */
	final void handleRequest(SyncMessage request)
	{
		// A null message is ignored without any reply.
		if (request == null) return;
		
		// For all responses, we will need the device token.
		request.payload = deviceToken;
		
		switch (request.messageType)
		{
			case REQUESTIDENTIFICATION:
				request.messageType = MessageType.DELIVERIDENTIFICATION;
				request.senderId = localDeviceId;
				sendMessage(request);
				break;
			
			case REQUESTCOUPLING:
				// The sender wants to be connected.
				// If already connected, return PERMITCOUPLINGREQUEST.
				// Else, if not already a pending device, that allows pestering, construct a request
				// so the user has the opportunity to allow or reject the device.
				if (coupledDevices.contains(request.senderId))
				{
					// Already coupled, do not need more coupling.
					request.messageType = MessageType.PERMITCOUPLINGREQUEST;
					// The reply to an already coupled sender carries this device's Firebase
					// instance token, if one is available.
					request.senderId = localDeviceId;
					FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
					if (instance != null)
					{
						request.token = instance.getToken();
					}
					
					sendMessage(request);
				}
				else
				{
					// Senders in pendingDevices have a stored decision that is neither permitted
					// nor enabled, so they are rejected without a prompt.
					if (!pendingDevices.contains(request.senderId))
					{
						// A previous coupling request older than 30 seconds no longer blocks a new one.
						if (lastCouplingRequestTime > 0)
						{
							long currentTime = System.currentTimeMillis();
							// For example, with a prompt started at t=0, a request at t=10s finds
							// 10000 ms elapsed, keeps couplingBusy true and gets BUSY. A request
							// at t=40s finds 40000 > 30000, which clears the flag and starts a new
							// prompt. While the time is -1, the flag keeps whatever value it had.
							if ((currentTime - lastCouplingRequestTime) > 30000)
							{
								couplingBusy = false;
								lastCouplingRequestTime = -1;
							}
							else
							{
								couplingBusy = true;
							}
						}
						if (!couplingBusy)
						{
							couplingBusy = true;
							lastCouplingRequestTime = System.currentTimeMillis();
							// Saved so that rejectPendingRequest can address its reply without the
							// original message.
							pendingAddress = request.address;
							// Perform prompt for coupling (monitor if never ask again).
							if (messenger == null)
							{
								// The table is ensured once, before the first load through this
								// helper.
								messenger = new DatabaseHelper(TelrodorApp.getContext());
								messenger.ensureTable(PageType.MOBILECLEAN, 5);
							}
							// The stored decisions go to CouplingPromptListener, which either
							// answers from them or shows the overlay. couplingBusy stays true
							// until one of those paths clears it.
							messenger.loadAll(new CouplingPromptListener(this, request), PageType.MOBILECLEAN, 5);
						}
						else
						{
							request.messageType = MessageType.BUSY;
							request.senderId = localDeviceId;
							sendMessage(request);
						}
					}
					else
					{
						// We have decided to reject this attempt and do not want any new requests.
						request.messageType = MessageType.REJECTCOUPLINGREQUEST;
						request.senderId = localDeviceId;
						sendMessage(request);
					}
				}
				break;
			
			case REQUESTCHECK:
				// Scan for information and send back.
				if (coupledDevices.contains(request.senderId))
				{
					// Only coupled senders may trigger a scan; all others get
					// REJECTCOUPLINGREQUEST.
					requestScan(request);
				}
				else
				{
					request.messageType = MessageType.REJECTCOUPLINGREQUEST;
					request.senderId = localDeviceId;
					sendMessage(request);
				}
				break;
			
			case REQUESTSOLVE:
				// Clean up, at most once every 20 seconds.
				if (coupledDevices.contains(request.senderId))
				{
					if (lastSolveRequestTime > 0)
					{
						long nowTime = System.currentTimeMillis();
						// For example, after a clean at t=0, a request at t=15s finds 15000, not
						// over 20000, and gets BUSY. One at t=25s resets the time and cleans
						// again.
						if (nowTime - lastSolveRequestTime > 20000)
						{
							lastSolveRequestTime = -1;
						}
					}
					
					if (lastSolveRequestTime <= 0)
					{
						// The time is recorded before requestClean runs, so the window also starts
						// when requestClean itself replies BUSY.
						lastSolveRequestTime = System.currentTimeMillis();
						requestClean(request);
					}
					else
					{
						// A clean was started recently.
						request.messageType = MessageType.BUSY;
						request.senderId = localDeviceId;
						sendMessage(request);
					}
				}
				else
				{
					request.messageType = MessageType.REJECTCOUPLINGREQUEST;
					request.senderId = localDeviceId;
					sendMessage(request);
				}
				break;
			
			default:
				// Undefined.
				break;
		}
	}
	
	/*****************************************************
	 * Operations.
	 *****************************************************/
	public void sendMessage(SyncMessage response)
	{
		// Send the reply.
		new CommandTask(this, Command.SENDMESSAGE, response).start(null);
	}
	
	/*****************************************************/
	private boolean markTileRequested(List allowedTiles, CleanCategory allowThis)
	{
		// Returns true only when allowThis was not yet in the list. Marking a sub-tile also adds
		// STORAGECLEANER, and marking STORAGECLEANER adds all five sub-tiles. For example, on an
		// empty list, CACHE gives [CACHE, STORAGECLEANER] and true, and a later STORAGECLEANER
		// returns false. Other categories are added on their own.
		boolean marked = false;
		if (!allowedTiles.contains(allowThis) && !allowedTiles.contains(allowThis))
		{
			marked = true;
			allowedTiles.add(allowThis);
			// Also mark the parent or child tiles.
			switch (allowThis)
			{
				case CACHE:
				case DOWNLOADS:
				case WHATSAPP:
				case LARGEFILES:
				case UNINSTALLER:
					if (!allowedTiles.contains(CleanCategory.STORAGECLEANER))
					{
						allowedTiles.add(CleanCategory.STORAGECLEANER);
					}
					break;
				
				case STORAGECLEANER:
					if (!allowedTiles.contains(CleanCategory.CACHE))
					{
						allowedTiles.add(CleanCategory.CACHE);
					}
					if (!allowedTiles.contains(CleanCategory.DOWNLOADS))
					{
						allowedTiles.add(CleanCategory.DOWNLOADS);
					}
					if (!allowedTiles.contains(CleanCategory.WHATSAPP))
					{
						allowedTiles.add(CleanCategory.WHATSAPP);
					}
					if (!allowedTiles.contains(CleanCategory.LARGEFILES))
					{
						allowedTiles.add(CleanCategory.LARGEFILES);
					}
					if (!allowedTiles.contains(CleanCategory.UNINSTALLER))
					{
						allowedTiles.add(CleanCategory.UNINSTALLER);
					}
					break;
			}
		}
		else
		{
			marked = false;
		}
		
		return marked;
	}
	
	void removeTileDependencies(List allowedTiles, CleanCategory allowThis)
	{
		// Nothing happens if allowThis is not marked.
		if (allowedTiles.contains(allowThis))
		{
			// Also, remove tiles that no longer interfere.
			switch (allowThis)
			{
				case CACHE:
				case DOWNLOADS:
				case WHATSAPP:
				case LARGEFILES:
				case UNINSTALLER:
					// This runs while allowThis is still in the list, so the parent goes only when
					// some other sub-tile is already absent. For example, [CACHE, STORAGECLEANER]
					// minus CACHE drops both and leaves an empty list. With all five sub-tiles
					// marked, removing CACHE keeps STORAGECLEANER.
					if (!allowedTiles.contains(CleanCategory.CACHE) || !allowedTiles.contains(CleanCategory.DOWNLOADS)
							|| !allowedTiles.contains(CleanCategory.WHATSAPP) || !allowedTiles.contains(CleanCategory.LARGEFILES)
							|| !allowedTiles.contains(CleanCategory.UNINSTALLER))
					{
						allowedTiles.remove(CleanCategory.STORAGECLEANER);
					}
					break;
				
				case STORAGECLEANER:
					// Removing the parent also removes every sub-tile before the parent itself is
					// removed.
					allowedTiles.remove(CleanCategory.CACHE);
					allowedTiles.remove(CleanCategory.DOWNLOADS);
					allowedTiles.remove(CleanCategory.WHATSAPP);
					allowedTiles.remove(CleanCategory.LARGEFILES);
					allowedTiles.remove(CleanCategory.UNINSTALLER);
					break;
			}
			
			allowedTiles.remove(allowThis);
		}
	}
	
	/*****************************************************/
	void showNotification(String title,String body)
	{
		// The manager and builder are created once and reused; later calls only change the title
		// and text.
		if (notificationManager == null) notificationManager = (NotificationManager)TelrodorApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationBuilder == null)
		{
			Intent muqMsg = new Intent(TelrodorApp.getContext(), MainActivity.class);
			TaskStackBuilder muqNotify = TaskStackBuilder.create(TelrodorApp.getContext());
			muqNotify.addParentStack(MainActivity.class);
			muqNotify.addNextIntent(muqMsg);
			
			// Tapping the notification opens MainActivity with its parent stack rebuilt.
			PendingIntent showPendingIntent = muqNotify.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

			Bitmap icon = BitmapFactory.decodeResource(TelrodorApp.getContext().getResources(), R.drawable.app_icon_notification);
			int mLargeIconHeight =
					(int)TelrodorApp.getContext().getResources().getDimension(android.R.dimen.notification_large_icon_height);
			int mLargeIconWidth =
					(int)TelrodorApp.getContext().getResources().getDimension(android.R.dimen.notification_large_icon_width);
			// Scales the app icon to the platform's large-icon width and height.
			Bitmap largeIcon = Bitmap.createScaledBitmap(icon, mLargeIconWidth, mLargeIconHeight, false);
			
			notificationBuilder= new NotificationCompat.Builder(TelrodorApp.getContext())
					.setLargeIcon(largeIcon)
					.setSmallIcon(R.drawable.app_icon_small)
					.setAutoCancel(true)
					.setContentIntent(showPendingIntent);
		}
		
		// Set title and text.
		notificationBuilder.setContentTitle(title).setContentText(body);
		// Show the notification.
		notificationManager.notify(0, notificationBuilder.build());
	}
	
	private void showPopupDialog(Context context,String deviceId)
	{
		// Any open popup is dismissed first, so each call builds a new dialog for the given
		// device.
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}
		
		// Fill popup if a refresh is required.
		if (popup == null)
		{
			popupDeviceId = deviceId;
			// The popup parts that the dialog fills for this layout.
			ArrayList occupiedParts = new ArrayList(Arrays.asList(new PopupPart[]
					{
							PopupPart.POPUP_HEADERLEFT,
							PopupPart.POPUP_HEADERMIDDLE,
							PopupPart.POPUP_HEADERRIGHT,
							PopupPart.POPUP_CONTENTTOP,
							PopupPart.POPUP_CONTENTTOPMIDDLE,
							PopupPart.POPUP_CONTENTBOTTOM1
					}
			));
			popup = new PopupDialog(context,R.id.relLayout_popup_container,R.layout.popup_toplevel_intern,new CommandHandler(this),occupiedParts);
			// Fill popup content.
			View popupView = popup.getContentView();
			if (popupView != null)
			{
				ButtonView connect = (ButtonView) popupView.findViewById(R.id.buttonview_popup_deltoplevelbutton);
				if (connect != null)
				{
					connect.setButtonText(context.getResources().getString(R.string.button_allow_text));
					// Both button handlers get this manager, the context and the device id, so
					// they can act on the pending request.
					connect.setOnClickListener(new ConnectRunnable(this, context, deviceId));
				}
				ButtonView disable = (ButtonView) popupView.findViewById(R.id.buttonview_disabletoplevel_btn);
				if (disable != null)
				{
					disable.setOnClickListener(new DisconnectRunnable(this,context,deviceId));
				}
			}
		}
		else
		{
			updatePopup(true,deviceId);
		}
	}
	
	void showOverlayPopup(String deviceId)
	{
		// Check if we can draw.
		Context applicationContext = TelrodorApp.getContext();
		// From API 23 on, drawing over other apps needs the user's permission.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(applicationContext))
		{
			// Ask permission.
			SharedPreferences prefs = applicationContext.getSharedPreferences("SHOWPOPUP",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("deviceId",deviceId);
			// commit writes the preferences synchronously, so the device id is stored before the
			// activity is launched.
			editor.commit();
			
			Intent launchIntent = applicationContext.getPackageManager().getLaunchIntentForPackage("com.fsecure.booster.speedup.clean.optimize");
			applicationContext.startActivity(launchIntent);
		}
		else
		{
			
			// A translucent phone-type window, notified of touches outside it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
			
			params.gravity = Gravity.CENTER;
			
			WindowManager wm = ((WindowManager) applicationContext.getSystemService(applicationContext.WINDOW_SERVICE));
			
			if (overlayView != null)
			{
				// Removes the previous overlay, so that at most one is attached to the window
				// manager.
				wm.removeViewImmediate(overlayView);
				overlayView = null;
			}
			overlayView = new OverlayLayout(applicationContext);
			
			LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(applicationContext.LAYOUT_INFLATER_SERVICE);
			View v0 = inflater.inflate(R.layout.popup_toplevel, null);
			
			// Adjust layout size.
			RelativeLayout contentView = (RelativeLayout) v0.findViewById(R.id.POPUP_CONTENT);
			if (contentView != null)
			{
				ViewGroup.LayoutParams parms = contentView.getLayoutParams();
				if (parms != null)
				{
					// Sets the content height from the popup_content2 dimension.
					parms.height = applicationContext.getResources().getDimensionPixelOffset(R.dimen.popup_content2);
				}
			}
			
			// Apply text.
			ButtonView connect = (ButtonView) v0.findViewById(R.id.buttonview_popup_deltoplevelbutton);
			if (connect != null)
			{
				connect.setButtonText(applicationContext.getResources().getString(R.string.button_allow_text));
				connect.setOnClickListener(new DismissAndConnect(this, wm, applicationContext, deviceId));
			}
			ButtonView disable = (ButtonView) v0.findViewById(R.id.buttonview_disabletoplevel_btn);
			if (disable != null)
			{
				disable.setOnClickListener(new DismissAndDisconnect(this, wm, applicationContext, deviceId));
			}
			RelativeLayout overlayCLose = (RelativeLayout) v0.findViewById(R.id.relLayout_closebtn);
			if (overlayCLose != null)
			{
				overlayCLose.setOnClickListener(new CloseButtonClickListener(this,wm));
			}
			TextView header = (TextView) v0.findViewById(R.id.textView_popup_headertext2);
			if (header != null)
			{
				header.setText(applicationContext.getResources().getString(R.string.mobileclean_popup_header));
			}
			TextView content = (TextView) v0.findViewById(R.id.POPUP_CONTENTTOPMIDDLE);
			if (content != null)
			{
				// The device id is formatted into the content string.
				content.setText(String.format(applicationContext.getResources().getString(R.string.mobileclean_popup_content), deviceId));
			}
			
			// Close the popup on a touch outside of it.
			if (!"alphabrand".equals("betabrand"))
			{
				RelativeLayout relLayoutButtons = (RelativeLayout) v0.findViewById(R.id.relLayout_transparent);
				if (relLayoutButtons != null)
				{
					// Touches on the transparent area are passed to OutsideTouchListener, which
					// has the window manager.
					relLayoutButtons.setOnTouchListener(new OutsideTouchListener(this,wm));
				}
			}
			
			overlayView.addView(v0);
			overlayView.setFocusableInTouchMode(true);
			// The overlay takes focus in touch mode so that BackKeyListener can receive the back
			// key.
			overlayView.setOnKeyListener(new BackKeyListener(this,wm));
			
			// The view is attached only after all listeners and texts are set.
			wm.addView(overlayView, params);
			
			// Vibration for 1 sec
			Vibrator v ;
			v= (Vibrator) applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
			if(v != null)
				v.vibrate(1000);
		}
	}
	
	void updatePopup(boolean bShow,String deviceId)
	{
		if (popup != null)
		{
			if (bShow)
			{
				// Hides the popup before refreshing its texts; it is shown again below.
				if (popup.isVisible()) popup.setVisible(false);
				
				// Refresh text and show.
				String headerText = TelrodorApp.getContext().getResources().getString(R.string.mobileclean_popup_header);
				popup.setPartText(PopupPart.POPUP_HEADERMIDDLE, headerText);
				String contentText = String.format(TelrodorApp.getContext().getResources().getString(R.string.mobileclean_popup_content),deviceId);
				popup.setPartText(PopupPart.POPUP_CONTENTTOPMIDDLE, contentText);
			}
			popup.setVisible(bShow);
		}
		
		// Hiding also dismisses the popup and drops it, so the next showPopupDialog builds a new
		// one.
		if (!bShow && popup != null) { popup.dismiss(); popup = null; }
	}
	
	public static TileState getStorageLevel(long storageUsed)
	{
		TileState level = TileState.BAD;
		// Up to 70 is GOOD, 71 to 90 is NORMAL and anything higher is BAD. For example, 85 gives
		// NORMAL, and the fallback 0 gives GOOD.
		if (storageUsed <= 70) { level = TileState.GOOD; } else if (storageUsed <= 90) { level = TileState.NORMAL; }
		return level;
	}
	
	// Get the used storage in percent.
	private long getStorageUsedPercent()
	{
		// Returns 0 when the scanner is missing, its scan throws, or capacity or available space
		// is not positive.
		long utilized = 0;
		
		StorageStats calculated = null;
		if (storageCleaner != null)
		{
			try
			{
				calculated = storageCleaner.getScanResult();
			} catch (Exception e) { }
			
			if (calculated != null)
			{
				// Internal.
				if (calculated.capacity > 0 && calculated.available > 0)
				{
					// The long division truncates before Math.round. For example, 30 of 128 units
					// available gives 3000/128 = 23, and 100 - 23 = 77 percent used.
					long useThis = Math.round((calculated.available * 100) / calculated.capacity);
					useThis = 100 - useThis;
					utilized = useThis;
				}
				
				long ourBytes = calculated.capacity - calculated.available;
			}
		}
		return utilized;
	}
	
	public static int toIntValue(long value)
	{
		// A narrowing cast; values outside the int range wrap, while percentages from 0 to 100 are
		// unchanged.
		int tooIntValue = (int)value;
		return tooIntValue;
	}
	
	/*****************************************************/
	final void rejectPendingRequest()
	{
		// Reject the request and notify the sender.
		SyncMessage reply = new SyncMessage();
		// A new message is sent to pendingAddress, because the original request is not kept.
		// lastCouplingRequestTime is left as it is, so a request within 30 seconds of the prompt
		// still gets BUSY.
		reply.messageType = MessageType.REJECTCOUPLINGREQUEST;
		reply.senderId = localDeviceId;
		reply.address = pendingAddress;
		sendMessage(reply);
		couplingBusy = false;
	}
	
	final void declineCoupling(Context baseContext,String id)
	{
		// Without a context, the stored decision is not updated, but the pending sender is still
		// rejected.
		if (baseContext != null)
		{
			// Initialize database.
			if (messenger == null)
			{
				messenger = new DatabaseHelper(baseContext);
				messenger.ensureTable(PageType.MOBILECLEAN, 5);
			}
			// DenyCouplingListener receives the stored decisions along with the device id.
			messenger.loadAll(new DenyCouplingListener(this,id), PageType.MOBILECLEAN, 5);
			// Track that the user chose to never show the coupling popup again.
			BaseActivity.trackEvent(true, "StorageCleaner", "NeverEver_Show_CouplingPopUp", "NeverEverShow_CouplingPopUp_Button");
		}
		rejectPendingRequest();
	}
	
	final void requestCoupling(Context baseContext,String id)
	{
		// With a context, couplingBusy stays set here. Without one, the flag is only cleared and
		// no reply is sent.
		if (baseContext != null)
		{
			// Initialize database.
			if (messenger == null)
			{
				messenger = new DatabaseHelper(baseContext);
				messenger.ensureTable(PageType.MOBILECLEAN, 5);
			}
			// PermitCouplingListener receives the stored decisions along with the device id.
			messenger.loadAll(new PermitCouplingListener(this,id), PageType.MOBILECLEAN, 5);
			// Track that the user allowed the coupling.
			BaseActivity.trackEvent(true, "StorageCleaner", "Allow_MobileClean_Coupling", "Clean_Coupling_TopLevelButton");
		}
		else
		{
			couplingBusy = false;
		}
	}
}
