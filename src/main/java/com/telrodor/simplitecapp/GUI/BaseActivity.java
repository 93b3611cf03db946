/*
 * Base activity that installs a crash handler for the whole process and sends analytics events.
 * Its constructor makes a CrashHandler the default uncaught-exception handler for all threads,
 * wrapping whichever handler was current before the first instance. It also creates the
 * CrashTimestampStore that the handler reads. trackEvent either sends an event at once through
 * sendEvent or, when deferred, loads stored rows through DatabaseHelper and lets TrackingCallback
 * decide whether to send.
 */
package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.os.Bundle;

import com.telrodor.simplitecapp.data.CrashTimestampStore;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
	CrashTimestampStore sessionTimer = null;
	protected String name = "";
	protected Activity activity = null;
	/**
	 * Static, so only the first construction records the handler; otherwise a later instance would
	 * capture the previous CrashHandler and nest it.
	 */
	private static boolean defaultHandlerCaptured = false;
	private static Thread.UncaughtExceptionHandler defaultHandler = null;
	
	public BaseActivity() {
		// Each instance wraps the default handler that was current before the first instance was constructed.
		if (!defaultHandlerCaptured) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			defaultHandlerCaptured = true;
		}
		// Each construction replaces the handler, so the most recently constructed activity is the
		// one a crash will finish.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultHandler));
		
		activity = this;
		sessionTimer = new CrashTimestampStore(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * A null category drops the event on both paths, before any database work is done.
	 */
	public static void trackEvent(boolean deferred, String category, String action, String label) {
		if (category != null) {
			if (deferred == false) {
				sendEvent(category, action, label);
			}
			else {
				// Send the event only after the stored settings confirm it
				DatabaseHelper database = new DatabaseHelper(TelrodorApp.getContext());
				database.ensureTable(PageType.MAINTABLE, 5);
				database.loadAll(new TrackingCallback(category, action, label), PageType.MAINTABLE, 5);
			}
		}		
	}
	
	/**
	 * Package-private so TrackingCallback can call it once the deferred check passes.
	 */
	static void sendEvent(String category, String action, String label) {
		if (category != null) {
			TelrodorApp.getInstance().getTracker(TrackerType.APP_TRACKER).send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		}		
	}
}
