package com.telrodor.simplitecapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galtalor.Tiles.MobileSync.TelrodorServiceBinder;

///<summary>Service connection class to bind and activate mobile sync service</summary>
class MobileSyncServiceConnection implements ServiceConnection
{
	// Data
	final MainFirebaseMessagingService service;
	
	///<summary>Constructor, stores the owner object.</summary>
	MobileSyncServiceConnection(MainFirebaseMessagingService service)
	{
		this.service = service;
	}
	
	///<summary>Called when the mobile sync service is connected. Activates background task processing.</summary>
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		// The cast holds only for a local TelrodorServiceBinder; any other IBinder throws
		// ClassCastException.
		TelrodorServiceBinder syncBinder = (TelrodorServiceBinder)binder;
		service.mobileSync = syncBinder.getService();
		// mobileSync is assigned first, so it is already set on the owner when its tasks start.
		service.mobileSync.scheduleSync(1000L);
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
	}
}
