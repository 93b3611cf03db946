/*
 * Persists one crash timestamp as a long in a private preferences file. Saving commits
 * synchronously, and reading returns 0 when nothing has been stored yet.
 */
package com.telrodor.simplitecapp.data;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashTimestampStore implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private final String prefsName = "EXCEPTIONSHAREDPREFERENCES";
	private final String timestampKey = "LastCrashTimestamp";

	private Context context = null;
	private SharedPreferences prefs = null;

	public CrashTimestampStore(Context context)
	{
		this.context = context;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
	}

	public void saveCrashTimestamp(long timestamp)
	{
		// The preferences handle is fetched lazily on the first save and reused afterwards;
		// getCrashTimestamp fetches it again on every call.
		if (prefs==null)
		{
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}//end-if

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(timestampKey, timestamp);
		editor.commit();
	}// end-saveCrashTimestamp

	public long getCrashTimestamp()
	{
		long timestamp = 0;
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Because of the contains check, a missing key yields 0 instead of any stored value.
		if (prefs.contains(timestampKey))
		{
			timestamp = prefs.getLong(timestampKey, 0);
		}//end-if

		return timestamp;
	}// end-getCrashTimestamp
	
}// end-CrashTimestampStore
