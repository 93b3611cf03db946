/*
 * Holds one notification's text, icon resource, file paths, mime type, retry settings, channel,
 * creation time and NotificationState as plain fields with getters and setters. No method checks
 * or links these values, so limits such as retryCount against maxRetries, or the order of states,
 * rest with the callers.
 */
package com.telrodor.simplitecapp;

public class PendingNotification
{
	// Data
	private int notificationId = 0;
	private String title = "";
	private String body = "";
	private int iconResId = 0;
	private String path = "";
	private String mimeType = "";
	/**
	 * retryCount and maxRetries both start at 1, and nothing here keeps retryCount at or below
	 * maxRetries.
	 */
	private int retryCount = 1;
	private int maxRetries = 1;
	private String channel = "";
	private String extra = "";
	/**
	 * thumbnail is the only field that starts null; getThumbnail returns the stored array itself,
	 * so a caller changing its bytes changes this object's thumbnail too.
	 */
	private byte[] thumbnail = null;
	private String localPath = "";
	private long createdAt = 0;
	/**
	 * New objects start in DOWNLOADED, and setState accepts any constant, or null, in any order.
	 */
	private NotificationState state = NotificationState.DOWNLOADED;

	public int getNotificationId()
	{
		return notificationId;
	}

	public void setNotificationId(int notificationId)
	{
		this.notificationId = notificationId;
	}

	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}
	
	public int getIconResId()
	{
		return iconResId;
	}
	
	public void setIconResId(int iconResId)
	{
		this.iconResId = iconResId;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}
	
	public int getMaxRetries()
	{
		return maxRetries;
	}
	
	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}
	
	public int getRetryCount()
	{
		return retryCount;
	}
	
	public void setMaxRetries(int maxRetries)
	{
		this.maxRetries = maxRetries;
	}
	
	public String getChannel()
	{
		return channel;
	}
	
	public void setChannel(String channel)
	{
		this.channel = channel;
	}
	
	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public byte[] getThumbnail()
	{
		return thumbnail;
	}
	
	public void setThumbnail(byte[] thumbnail)
	{
		this.thumbnail = thumbnail;
	}
	
	public String getLocalPath()
	{
		return localPath;
	}

	public void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}
	
	public long getCreatedAt()
	{
		return createdAt;
	}
	
	public void setCreatedAt(long createdAt)
	{
		this.createdAt = createdAt;
	}

	public NotificationState getState()
	{
		return state;
	}

	public void setState(NotificationState state)
	{
		this.state = state;
	}
}
