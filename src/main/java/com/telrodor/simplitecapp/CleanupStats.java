/*
 * Holds mutable progress, flags, per-category cleanup counters, timing values and text for a
 * cleanup run; ResultCallback takes the first element of a list of these and hands it to the
 * activity's checkWhatsNew. Most fields are plain values behind getters and setters, while tick,
 * the two increment methods and incrementCategory raise counters in place. No method synchronizes,
 * so callers sharing one object across threads must order their own access.
 */
package com.telrodor.simplitecapp;

public class CleanupStats
{
	// Data
	private int progress = 0;
	/**
	 * enabled, active and autoClean start as true and the rest start at zero, false or an empty
	 * string, so a fresh object reads as enabled and active before any setter runs.
	 */
	private boolean enabled = true;
	private boolean active = true;
	private int boostCount = 0;
	private int downloadCount = 0;
	private int cacheCount = 0;
	private int privacyCount = 0;
	private long ticks = 0;
	private boolean paused = false;
	private String label = "";
	private int dismissCount = 0;
	private int skipCount = 0;
	private long startTime = 0;
	private long endTime = 0;
	private long timestamp = 0;
	private boolean autoClean = true; 
	private String message = "";

	public int getProgress()
	{
		return progress;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public int getBoostCount()
	{
		return boostCount;
	}

	public void setBoostCount(int boostCount)
	{
		this.boostCount = boostCount;
	}

	public int getDownloadCount()
	{
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount)
	{
		this.downloadCount = downloadCount;
	}

	public int getCacheCount()
	{
		return cacheCount;
	}

	public void setCacheCount(int cacheCount)
	{
		this.cacheCount = cacheCount;
	}

	public int getPrivacyCount()
	{
		return privacyCount;
	}

	public void setPrivacyCount(int privacyCount)
	{
		this.privacyCount = privacyCount;
	}

	public long getTicks()
	{
		return ticks;
	}

	public void setTicks(long ticks)
	{
		this.ticks = ticks;
	}
	
	/**
	 * Adds exactly one per call; after setTicks(0) and three tick calls, getTicks returns 3.
	 */
	public void tick()
	{
		ticks += 1;
	}

	public boolean isPaused()
	{
		return paused;
	}

	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public int getDismissCount()
	{
		return dismissCount;
	}
	
	/**
	 * Raises dismissCount by one in place, so repeated calls accumulate unless setDismissCount
	 * overwrites the value.
	 */
	public void incrementDismissCount()
	{
		dismissCount++;
	}

	public void setDismissCount(int dismissCount)
	{
		this.dismissCount = dismissCount;
	}
	
	public int getSkipCount()
	{
		return skipCount;
	}
	
	public void incrementSkipCount()
	{
		skipCount++;
	}

	public void setSkipCount(int skipCount)
	{
		this.skipCount = skipCount;
	}
	
	public long getStartTime()
	{
		return startTime;
	}
	
	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}	

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}
	
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public boolean isAutoClean()
	{
		return autoClean;
	}

	public void setAutoClean(boolean autoClean)
	{
		this.autoClean = autoClean;
	}
	
	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	///<summary>Increments the count of the specified CleanCategory.</summary>
	public int incrementCategory(CleanCategory category)
	{
		// count stays 0 when the category has no case, as with UNKNOWN, and no counter changes
		// then.
		int count = 0;
		// A null category throws NullPointerException here, since a switch on an enum reads its
		// ordinal.
		switch (category)
		{
			case BOOST:
				// Pre-increment stores and returns the new value: with boostCount at 2, BOOST
				// makes it 3 and returns 3.
				count = ++boostCount;
				break;
			case DOWNLOAD:
				count = ++downloadCount;
				break;
			case CACHE:
				count = ++cacheCount;
				break;
			case PRIVACY:
				count = ++privacyCount;
				break;
			default:
				break;
		}
		return count;
	}
}
