package com.telrodor.simplitecapp;

import com.telrodor.simplitecapp.data.BackgroundTask;

///<summary>Class to implement service action tasks.</summary>
class ServiceActionTask extends BackgroundTask
{
	// Data
	final MainAppService service;
	
	public ServiceActionTask(MainAppService service, ServiceAction action)
	{
		// The enum ordinal is the task type. Execute maps it back through ServiceAction.values(),
		// so the constants must keep their order.
		super(action.ordinal());
		this.service = service;
	}

	///<summary>Executes the background task actions.</summary>
	@Override
	public void execute()
	{
		// Should the task still run?
		if (isStopped() == false)
		{
			// A type outside the enum range throws ArrayIndexOutOfBoundsException.
			switch (ServiceAction.values()[getType()])
			{
				case CHECKFORNEWSFEEDS: // Check for news feeds
					service.checkForNewsFeeds();
					break;
				case CLEANCACHE: // Clean cache
					waitFor(5000, 125); // Wait before cleanup
					service.cleanCache();
					break;
				default:
					break;
			}
		}
	}
}
