package com.telrodor.simplitecapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

///<summary>Service connection class to bind app service</summary>
class AppServiceConnection implements ServiceConnection
{
	// Data
	final MainActivity activity;
	
	AppServiceConnection(MainActivity activity)
	{
		this.activity = activity;
	}
	
	///<summary>Called when the MainAppService is connected. Activates background task processing.</summary>
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// The cast holds only for a ServiceBinder from the same process; any other IBinder throws
		// ClassCastException.
		ServiceBinder binder = (ServiceBinder)service;
		activity.appService = binder.getService();
		// appService is assigned first, so it is already set on the activity when the tasks start.
		activity.appService.startTasks(5000L);
	}

	///<summary>Called when the MainAppService is disconnected</summary>
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
	}
}
