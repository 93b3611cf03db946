package com.telrodor.simplitecapp;

import java.util.ArrayList;

import com.telrodor.simplitecapp.callback.MainThreadBus;

///<summary>Class for cleanup result callback to animate progress view.</summary>
class ResultCallback extends MainThreadBus
{
	// Data
	final MainActivity activity;
	final String key;
	
	ResultCallback(MainActivity activity, String key)
	{
		this.activity = activity;
		this.key = key;
	}

	///<summary>Event handling override</summary>
	@Override
	@SuppressWarnings("unchecked")
	public void onEvent(String event, Object arg)
	{
		// Unchecked cast; a non-list argument throws ClassCastException here. Only the first entry
		// is checked: null, an empty list or a false result all fade out the progress view.
		ArrayList<CleanupStats> data = (ArrayList<CleanupStats>)arg;
		if (data == null || data.isEmpty() || activity.checkWhatsNew(data.get(0), key) == false) // Fade out progress view
			activity.animateAlpha(activity.splashHelper, 1.0f, 0.0f, 250, 3000);
	}
}
