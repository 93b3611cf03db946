package com.telrodor.simplitecapp;

import android.os.Binder;

///<summary>Service binder to provide service</summary>
public class ServiceBinder extends Binder
{
	// Data
	final MainAppService service;
	
	public ServiceBinder(MainAppService service)
	{
		this.service = service;
	}

	///<summary>Provides the service.</summary>
	public MainAppService getService()
	{
		// Returns the instance given at construction; callers reach it only through a local bind
		// in the same process.
		return service;
	}
}
